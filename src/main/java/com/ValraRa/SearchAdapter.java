/*
 * Adapter over a fixed array of search results, one row per recording with its start and end time,
 * its channel and its size. The two static time formatters are also used by VodPreview, so both
 * screens show times in the same form. The array is held as given and never changed here.
 */
package com.ValraRa;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RalroVio.FileInfoSearchRet;

/**
 * Rows of a record search: start and end time, channel and size of each recording found.
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private FileInfoSearchRet[] records;

	public SearchAdapter(Context context, FileInfoSearchRet[] records) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}

	@Override
	public int getCount() {
		// records must be non-null; an empty array gives an empty list.
		return records.length;
	}

	@Override
	public Object getItem(int position) {
		return records[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View nView = convertView;
		// Rows are reused through convertView, so every text view is set again on each call to
		// avoid showing another record's values.
		if (nView == null) {
			// Inflating with a null parent drops the row layout's own layout parameters.
			nView = inflater.inflate(R.layout.ac_search_record_item, null);
		}
		FileInfoSearchRet record = records[position];
		TextView tvStart = (TextView) nView.findViewById(R.id.tvStart);
		TextView tvEnd = (TextView) nView.findViewById(R.id.tvEnd);
		TextView tvChannel = (TextView) nView.findViewById(R.id.tvChannel);
		TextView tvSize = (TextView) nView.findViewById(R.id.tvSize);
		// Each label is the string resource followed by two spaces and the formatted time.
		tvStart.setText(context.getString(R.string.start_time) + "  " + GetStartTime(record));
		tvEnd.setText(context.getString(R.string.end_time) + "  " + GetEndTime(record));
		// channels are zero-based, shown from CH01 as in AcSearchRecord
		tvChannel.setText(context.getString(R.string.channel_CH)
				+ (record.getChannel() + 1 > 9 ? "" : "0") + (record.getChannel() + 1));
		// Turns the byte count into a short size with a unit, such as kilobytes or megabytes,
		// formatted for the context's locale.
		tvSize.setText(Formatter.formatFileSize(context, record.getFileSize()));
		return nView;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String GetStartTime(FileInfoSearchRet record) {
		// Fields are printed as stored, zero-padded: hour 9, minute 3, second 7 print as 09:03:07,
		// and months appear as 1 to 12 with no shift.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", record.getStart_year(),
				record.getStart_month(), record.getStart_day(), record.getStart_hour(),
				record.getStart_min(), record.getStart_sec());
	}

	public static String GetEndTime(FileInfoSearchRet record) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", record.getEnd_year(),
				record.getEnd_month(), record.getEnd_day(), record.getEnd_hour(),
				record.getEnd_min(), record.getEnd_sec());
	}
}
