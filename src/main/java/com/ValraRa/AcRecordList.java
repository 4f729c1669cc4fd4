/*
 * Lists the devices in StreamData.DeviceList and hands the tapped row's index to AcSearchRecord.
 * Back only finishes, so nothing is saved or changed here.
 */
package com.ValraRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ValraRa.Device.MyListAdapter;

/**
 * Picks the device for a record search: lists StreamData.DeviceList, and tapping a device opens
 * AcSearchRecord with its index as "position".
 */
public class AcRecordList extends Activity {
	private ListView lvDevice;
	private Button btnBack;
	private MyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_record_list);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvDevice = (ListView) findViewById(R.id.lvDevice);
		// The adapter is built on the shared StreamData.DeviceList itself, so each row index is
		// also that device's index in the list.
		adapter = new MyListAdapter(this, StreamData.DeviceList);
		lvDevice.setAdapter(adapter);
		lvDevice.setOnItemClickListener(new OnItemClick());
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(AcRecordList.this, AcSearchRecord.class);
			// Only the index is sent, so the receiving screen relies on StreamData.DeviceList
			// still holding the same devices in the same order.
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}
}
