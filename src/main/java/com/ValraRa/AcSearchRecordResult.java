/*
 * Lists the recordings found by AcSearchRecord and starts playback of the one tapped. InitView
 * reads the device at the intent's groupPosition from StreamData.DeviceList for its connection
 * details, and builds the list from the static AcSearchRecord.recordVideoArray, so that array must
 * be filled before this activity starts. A tap marks the entry as selected, stores it with the
 * device's address, port and credentials in StreamData.VODPlayInfo, and opens VodPreview.
 */
package com.ValraRa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ValraRa.Device.DeviceInfo;
import com.Player.Source.TVideoFile;
import com.RalroVio.FileInfoSearchRet;

import java.util.ArrayList;
import java.util.List;

public class AcSearchRecordResult extends Activity {

	private ListView lvResult;
	// buttons
	private Button btnBack;
	private ImageButton btnSearch;
	private int groupPosition;
	private int childPosition;
	public static String title;
	private SearchAdapter adapter;
	ArrayList<DeviceInfo> backupsInfos;
	// title text
	private TextView tvTitle;
	private List<TVideoFile> data;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_record_result);
		InitView();
	}

	public void InitView() {
		
		groupPosition = getIntent().getIntExtra("groupPosition", 0);
		backupsInfos = StreamData.DeviceList;
		DeviceInfo info = backupsInfos.get(groupPosition);
		Address = info.getSe();
		// The same rule as on the search screen: an empty port string becomes 0.
		if (info.getPt().equals("")) {
			Port = 0;
		} else {
			Port = Integer.parseInt(info.getPt());
		}
		Username = info.getUn();
		Password = info.getPw();
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getIntent().getStringExtra("title"));
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClick());
		lvResult = (ListView) findViewById(R.id.lvResult);
		// A list position is used directly as an index into this static array when an item is
		// tapped.
		adapter = new SearchAdapter(this, AcSearchRecord.recordVideoArray);
		lvResult.setAdapter(adapter);
		lvResult.setOnItemClickListener(new OnItemClick());
	}
	/**
	 * Parses the given string as a URI and asks the system for an activity that can view it as
	 * video/mp4.
	 */
	public void OpenMp4(String fileName) {  
		   Intent it = new Intent(Intent.ACTION_VIEW);  
		   Uri uri = Uri.parse(fileName); 
		   it.setDataAndType(uri,"video/mp4");  
		   startActivity(it); 
	}
	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnSearch:
				// Opens the activity's search UI through the framework's onSearchRequested.
				onSearchRequested();
				break;
			default:
				break;
			}
		}
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			
			// setSelected(1) is called on the shared array element itself; VODPlayInfo receives
			// the result of clone() rather than that element.
			AcSearchRecord.recordVideoArray[position].setSelected(1);
			StreamData.VODPlayInfo.setFileInfoSearchRet((FileInfoSearchRet) AcSearchRecord.recordVideoArray[position].clone());
			Log.d("fuck.........", AcSearchRecord.recordVideoArray[position].getChannel()+"");
			StreamData.VODPlayInfo.setAddress(Address);
			StreamData.VODPlayInfo.setPort(Port);
			StreamData.VODPlayInfo.setUsername(Username);
			StreamData.VODPlayInfo.setPassword(Password);
			Intent intent = new Intent(AcSearchRecordResult.this,
					VodPreview.class);
			startActivity(intent);
			

		}
	}

}
