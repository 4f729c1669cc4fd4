/*
 * Shows devices as expandable groups with one child row per channel. The constructor precomputes
 * group titles and child labels from StreamData.DeviceList into arrays indexed by group position.
 * The group count and getGroup, however, come from the records list passed in, so both lists must
 * hold the same devices in the same order. Row views are built fresh on each call.
 */
package com.ValraRa.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ValraRa.R;
import com.ValraRa.StreamData;

import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private List<DeviceInfo> records;
	private String[] groups;
	private String[][] children;
	private int[] childrenCount;
	private LayoutInflater inflater;

	public MyExpandableAdapter(Activity a, List<DeviceInfo> records) {
		this.inflater = LayoutInflater.from(a);
		this.records = records;
		// All three arrays are sized from StreamData.DeviceList when the adapter is built. Later
		// changes to that list are not reflected until a new adapter is created.
		groups = new String[StreamData.DeviceList.size()];
		childrenCount = new int[StreamData.DeviceList.size()];
		// Each group holds at most 64 child labels. A MaxChannel above 64 throws
		// ArrayIndexOutOfBoundsException below, and a non-numeric one throws
		// NumberFormatException.
		children = new String[StreamData.DeviceList.size()][64];
		for (int i = 0; i < StreamData.DeviceList.size(); i++) {
			String Sn = StreamData.DeviceList.get(i).getSn();
			// Falls back to the series only when the display name is null; an empty name is kept
			// as it is.
			if (Sn != null) {
				groups[i] = StreamData.DeviceList.get(i).getSn();

			} else {
				groups[i] = StreamData.DeviceList.get(i).getSe();
			}
			childrenCount[i] = Integer.parseInt(StreamData.DeviceList.get(i)
					.getMC());
			for (int j = 0; j < Integer.parseInt(StreamData.DeviceList.get(i)
					.getMC()); j++) {
				// The default label is the channel string, two spaces, and the 1-based number. A
				// stored name replaces it when the channels list has more than j entries. For
				// example, MaxChannel "4" with two stored names gives those two names, then
				// default labels for channels 3 and 4.
				children[i][j] = a.getString(R.string.channel) + "  " + (j + 1);
				if (StreamData.DeviceList.get(i).getChannels() != null
						&& StreamData.DeviceList.get(i).getChannels().size() > j) {
					children[i][j] = StreamData.DeviceList.get(i).getChannels()
							.get(j);
				}
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenCount[groupPosition];
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View nView = inflater.inflate(R.layout.childlistitem, null);
		TextView mTextView = (TextView) nView.findViewById(R.id.cTextView);
		TextView tvnumber = (TextView) nView.findViewById(R.id.tvnumber);
		mTextView.setText(getChild(groupPosition, childPosition).toString());
		// The number shown is the 1-based channel position.
		tvnumber.setText((childPosition + 1) + "");
		return nView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return records.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return records.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View nView = inflater.inflate(R.layout.devicelist_item, null);
		TextView itemtitle = (TextView) nView.findViewById(R.id.itemtitle);
		TextView itemaddress = (TextView) nView.findViewById(R.id.itemAddress);
		ImageView itemImage = (ImageView) nView.findViewById(R.id.itemicon);
		// Title and address are read from StreamData.DeviceList, not from records.
		DeviceInfo record = StreamData.DeviceList.get(groupPosition);
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getSe());
		// The icon background switches between two drawables depending on whether the group is
		// expanded.
		if (isExpanded) {
			itemImage.setBackgroundResource(R.drawable.button_background_g1);
		} else {
			itemImage.setBackgroundResource(R.drawable.button_background_g2);
		}
		return nView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while the device list keeps its order.
		return true;
	}
}
