/*
 * Feeds a flat list of devices to a list view, one row per DeviceInfo. Each row shows the display
 * name, the series, and an icon chosen by channel count. Rows are read directly from the records
 * list passed in, and each call builds a new row view.
 */
package com.ValraRa.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValraRa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
	private List<DeviceInfo> records;
	private LayoutInflater inflater;
	private int isEdit;

	private final int FAVORITE = 3;
	private final int DEVICELIST = 1;
	private final int EDITFAVORITE = 2;

	HashMap<Integer, View> views;

	private int mChannel = 0;

	public MyListAdapter(Activity c, List<DeviceInfo> records) {
		this.inflater = LayoutInflater.from(c);
		this.records = records;
	}

	public MyListAdapter(Activity c, List<DeviceInfo> records, int edit) {
		this.inflater = LayoutInflater.from(c);
		this.records = records;
		this.isEdit = edit;
	}

	@Override
	public int getCount() {
		return records.size();

	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View nView;
		ArrayList<DeviceInfo> records = (ArrayList<DeviceInfo>) this.records;

		// A new row is inflated on every call; convertView is not reused.
		nView = inflater.inflate(R.layout.devicelist_item_new, null);

		TextView itemtitle = (TextView) nView.findViewById(R.id.itemtitle_new);
		TextView itemaddress = (TextView) nView
				.findViewById(R.id.itemAddress_new);
		RelativeLayout deleteBtn = (RelativeLayout) nView
				.findViewById(R.id.mylistItem_new);

		ImageView ib = (ImageView) nView.findViewById(R.id.itemselected_new);
		// The selection image is made visible on every row, whatever the row's state.
		ib.setVisibility(View.VISIBLE);
		ImageView itemImage = (ImageView) nView.findViewById(R.id.itemicon_new);
		DeviceInfo record = (DeviceInfo) getItem(position);
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getSe());
		// The icon is picked by exact MaxChannel text: "4", "8", "16" and "24" map to their own
		// icons. Any other value, such as "12", falls through to the 32-channel icon. getMC must
		// be non-null here.
		if (record.getMC().equalsIgnoreCase("4")) {
			itemImage.setBackgroundResource(R.drawable.dvr_4);
		} else if (record.getMC().equalsIgnoreCase("16")) {
			itemImage.setBackgroundResource(R.drawable.dvr_16);
		} else if (record.getMC().equalsIgnoreCase("32")) {
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		} else if (record.getMC().equalsIgnoreCase("8")) {
			itemImage.setBackgroundResource(R.drawable.dvr_8);
		} else if (record.getMC().equalsIgnoreCase("24")) {
			itemImage.setBackgroundResource(R.drawable.dvr_24);
		} else if (record.getMC().equalsIgnoreCase("24")) {
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		} else {
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		}

		return nView;
	}
}
