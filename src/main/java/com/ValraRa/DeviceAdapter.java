/*
 * Row adapter for the devices saved on the phone, drawn straight from the list it is given.
 * ShowEditState and ShowFinishState switch every row at once by flipping isEdit and redrawing. In
 * edit state, edit sends AcLogin an AcDeviceInfo request for that row's index, and delete removes
 * the row and rewrites the device XML from the list that is left.
 */
package com.ValraRa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ValraRa.Device.DeviceInfo;
import com.ValraRa.Device.SaveRecord;

import java.util.ArrayList;

/**
 * 自定义设备列表. In edit state each row shows an edit button (opens AcDeviceInfo for that row)
 * and a delete button (removes the row and saves the device XML).
 */
public class DeviceAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so a delete here also changes the caller's list and the XML
	 * written from it.
	 */
	private ArrayList<DeviceInfo> list;
	private Context context;
	private boolean isEdit = false;

	public DeviceAdapter(ArrayList<DeviceInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void ShowEditState() {
		isEdit = true;
		// notifyDataSetChanged makes the list call getView again, which is how the new state
		// reaches rows already on screen.
		notifyDataSetChanged();
	}

	public void ShowFinishState() {
		isEdit = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's own button visibility.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_device_item, parent, false);
		TextView tvCaption = (TextView) view.findViewById(R.id.tvCaption);
		Button btnEdit = (Button) view.findViewById(R.id.edit);
		Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		tvCaption.setText(list.get(position).ShowName);
		if (isEdit) {
			btnEdit.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
		}
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AcDeviceInfo.class);
				intent.putExtra("isAddByDevice", true);
				// position is final, so each handler keeps its own row: the second row sends Param
				// 1, as DeviceInfoTest checks.
				intent.putExtra("Param", position);
				((Activity) context).startActivityForResult(intent, AcLogin.EDIT_BY_DEVICE);
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is removed first and the whole remaining list is then written to
				// StreamData.DeviceXmlname, so the file matches the list shown after the redraw.
				list.remove(position);
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname, list);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
