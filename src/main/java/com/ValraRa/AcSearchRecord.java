/*
 * Lets the user pick a channel and a start and end date and time on one device, then searches that
 * device for recorded video files on a background thread. onCreate looks up the device at the
 * intent's "position" in StreamData.DeviceList, builds the channel spinner from its channel count,
 * copies its connection details, and sets the range to today from 00:00 until now. The picker
 * dialogs and their callbacks edit the shared startTime and endTime and refresh the button labels.
 * StartSearch checks the range with CheckTime and runs SearchVideoFile off the UI thread, which
 * fills the static recordVideoArray. A Handler message then either opens AcSearchRecordResult or
 * shows an error toast.
 */
package com.ValraRa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ValraRa.Device.DeviceInfo;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.RalroVio.FileInfoSearchRet;
import com.stream.AllStreamParser;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AcSearchRecord extends Activity {

	// buttons
	private Button btnStartDate;
	private TextView tvTitle;
	private Button btnEndDate;
	private Button btnStartTime;
	private Button btnEndTime;
	private Button btnSearch;
	private Button btnListBack;
	private int index;
	public static List<TVideoFile> data;
	public static Set<TVideoFile> data2 = new HashSet<TVideoFile>();
	/**
	 * Index into StreamData.DeviceList, taken from the intent; static, so it is shared by every
	 * instance of this activity.
	 */
	static int position;
	/**
	 * Same device index, forwarded to AcSearchRecordResult so it can look up the same device.
	 */
	private int groupPosition;
	/**
	 * Zero-based index of the selected spinner entry, passed as the channel argument to the
	 * parser's search.
	 */
	private int childPosition;

	// spinners
	private Spinner spsVideoType;
	private Spinner spsChannel;

	private final int SEARCH_FINISH = 1;

	// loading dialog
	private ProgressDialog pdLoading;
	/**
	 * Id handed to showDialog when a search starts.
	 */
	private static final int PDLOADING = 1;
	/**
	 * What codes the search thread sends to mHandler: VIDEO_OK on success, VIDEO_ERROR on failure.
	 */
	private static final int VIDEO_OK = 2;
	private static final int VIDEO_ERROR = 3;
	private Handler mHandler;
	// search results
	public static FileInfoSearchRet[] recordVideoArray;
	DeviceInfo info;

	// search time range
	private Date_Time startTime;
	private Date_Time endTime;
	
	private String deviceId;
	/**
	 * Created fresh for each search and set back to null in SearchVideoFile's finally block.
	 */
	private AllStreamParser StreamParser = null;
	private AllStreamParser SearchCore;
	private SearchAdapter searchAdapter = null;

	/**
	 * Set to the package name only when StreamData.StreamParserType is 11, otherwise to the empty
	 * string.
	 */
	public String CompanyIdentity = "";
	public String Address = null;
	/**
	 * Stays 0 when the device's port string is empty.
	 */
	public int Port = 0;
	public String Username = null;
	public String Password = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_record);
		Log.d("~~~~", "111111111111");
		// Defaults to 0, the first device, when the intent carries no "position".
		position = getIntent().getIntExtra("position", 0);
		groupPosition = position;
		try {
			info = StreamData.DeviceList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		spsVideoType = (Spinner) findViewById(R.id.spsVideoType);
		spsChannel = (Spinner) findViewById(R.id.spsChannel);

		// channel selection
		ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapterChannel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// getMC is parsed as the channel count and one entry is added per channel. Labels are
		// 1-based and padded to two digits: i = 0 gives "01", i = 8 gives "09", i = 9 gives "10".
		int end = Integer.parseInt(info.getMC());
		for (int i = 0; i < end; i++) {
			if (i + 1 > 9) {
				adapterChannel.add(getString(R.string.channel_CH) + ( i + 1 ));
			} else {
				adapterChannel.add(getString(R.string.channel_CH) + "0"+( i + 1 ));
			}
		}
		spsChannel.setAdapter(adapterChannel);
		spsChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position is zero-based, so the entry labelled "01" selects channel
				// 0.
				childPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Address = info.getSe();
		// An empty port string maps to 0; any other string must be numeric or parseInt throws
		// NumberFormatException.
		if (info.getPt().equals("")) {
			Port = 0;
		} else {
			Port = Integer.parseInt(info.getPt());
		}
		Username = info.getUn();
		Password = info.getPw();
		System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765000" +Address + Port + Username);
		OnClick onClick = new OnClick();

		// times start at 00:00:00
		startTime = new Date_Time();
		startTime.hour = 0;
		startTime.minute = 0;
		startTime.second = 0;
		endTime = new Date_Time();
		endTime.hour = 0;
		endTime.minute = 0;
		endTime.second = 0;

		// dates start at today; the end time is now
		Date d1 = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d1);
		int currYear = c.get(c.YEAR);
		int currMonth = c.get(c.MONTH);
		int currDay = c.get(c.DATE);
		startTime.year = (short) currYear;
		startTime.month = (short) (currMonth + 1);
		startTime.day = (byte) currDay;
		endTime.year = (short) currYear;
		endTime.month = (short) (currMonth + 1);
		endTime.day = (byte) currDay;
		// With the start at midnight and the end at the current clock time, the default range
		// covers today up to now.
		endTime.hour = (byte) c.get(Calendar.HOUR_OF_DAY);
		endTime.minute = (byte) c.get(Calendar.MINUTE);
		endTime.second = (byte) c.get(Calendar.SECOND);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(info.getSn());
		btnStartDate = (Button) findViewById(R.id.btnStartDate);
		btnStartDate.setOnClickListener(onClick);
		setDateTime(startTime, btnStartDate, false);

		btnEndDate = (Button) findViewById(R.id.btnEndDate);
		btnEndDate.setOnClickListener(onClick);
		setDateTime(endTime, btnEndDate, false);

		btnStartTime = (Button) findViewById(R.id.btnStartTimes);
		btnStartTime.setOnClickListener(onClick);
		setDateTime(startTime, btnStartTime, true);

		btnEndTime = (Button) findViewById(R.id.btnEndTime);
		btnEndTime.setOnClickListener(onClick);
		setDateTime(endTime, btnEndTime, true);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(onClick);
		
		btnListBack = (Button) findViewById(R.id.btnListBack);
		btnListBack.setOnClickListener(onClick);

		// Created on the UI thread, so messages posted by the search thread are handled here on
		// the main thread. VIDEO_OK opens the result screen with request code 1100.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (VIDEO_OK == msg.what) {
					Intent intent = new Intent(AcSearchRecord.this,
							AcSearchRecordResult.class);
					intent.putExtra("groupPosition", groupPosition);
					intent.putExtra("title", info.getSn());
					startActivityForResult(intent, 1100);
				} else if (VIDEO_ERROR == msg.what) {
					Toast.makeText(AcSearchRecord.this, R.string.error_video,
							Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
			}
		};
		
	}

	/**
	 * Any id other than btnStartTimes seeds the dialog from endTime; the picker uses 24-hour mode.
	 */
	public void ShowTimeDialog(int which) {
		TimePickerDialog dialog;
		if (which == R.id.btnStartTimes) {
			dialog = new TimePickerDialog(AcSearchRecord.this, new TimeCallBack(
					which), startTime.hour, startTime.minute, true);
		} else {
			dialog = new TimePickerDialog(AcSearchRecord.this, new TimeCallBack(
					which), endTime.hour, endTime.minute, true);
		}
		dialog.show();

	}

	/**
	 * DatePickerDialog takes a zero-based month, so the stored 1-based month is reduced by one,
	 * e.g. 3 becomes 2 for March.
	 */
	public void ShowDateDialog(int which) {
		DatePickerDialog dialog;
		if (which == R.id.btnStartDate) {
			dialog = new DatePickerDialog(AcSearchRecord.this, new DateCallBack(
					which), startTime.year, startTime.month - 1, startTime.day);
		} else {
			dialog = new DatePickerDialog(AcSearchRecord.this, new DateCallBack(
					which), endTime.year, endTime.month - 1, endTime.day);
		}
		dialog.show();
	}

	/**
	 * Converts a Date into the same layout as startTime and endTime: a 1-based month and a 24-hour
	 * hour.
	 */
	public Date_Time getDateTime(Date dt) {
		Date_Time result = new Date_Time();
		Calendar c = Calendar.getInstance();
		c.setTime(dt);
		result.year = (short) c.get(Calendar.YEAR);
		result.month = (short) (c.get(Calendar.MONTH) + 1);
		result.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		result.hour = (byte) c.get(Calendar.HOUR_OF_DAY);
		result.minute = (byte) c.get(Calendar.MINUTE);
		result.second = (byte) c.get(Calendar.SECOND);
		return result;
	}

	/**
	 * Time mode pads hour and minute to two digits and drops seconds, so 7:05 reads "07:05". Date
	 * mode does not pad, so month 3, day 7 ends in "-3-7".
	 */
	public void setDateTime(Date_Time dt, Button button, boolean isTime) {
		if (isTime) {
			String hour = dt.hour < 10 ? "0" + dt.hour : String
					.valueOf(dt.hour);
			String minute = dt.minute < 10 ? "0" + dt.minute : String
					.valueOf(dt.minute);
			button.setText(hour + ":" + minute);
		} else {
			button.setText(dt.year + "-" + dt.month + "-" + dt.day);
		}
	}

	/**
	 * Returns true only when the start comes strictly before the end. It compares year, then
	 * month, then day; on the same day it compares minutes since midnight and ignores seconds.
	 * Example: 08:30 to 08:30 on one day gives 510 >= 510, so false. An earlier start year returns
	 * true without looking at month or day; a later one returns false.
	 */
	private boolean CheckTime() {
		boolean result = false;
		if ((startTime.year) <= (endTime.year)) {
			if (startTime.year == endTime.year) {
				if (startTime.month > endTime.month) {
					return result;
				} else if (startTime.month == endTime.month) {
					if (startTime.day > endTime.day) {
						return result;
					} else if (startTime.day == endTime.day) {
						int start = startTime.hour * 60 + startTime.minute;
						int end = endTime.hour * 60 + endTime.minute;
						if (start >= end) {
							return result;
						}
					}
				}
			}
			result = true;
		}

		return result;
	}

	/**
	 * An invalid range only shows a toast. Otherwise the progress dialog is shown and a new thread
	 * runs videoLoading.
	 */
	public void StartSearch() {
		if (!CheckTime()) {
			Toast.makeText(AcSearchRecord.this, R.string.start_big_end,
					Toast.LENGTH_SHORT).show();
		} else {

			pdLoading = new ProgressDialog(this);
			pdLoading.setTitle(R.string.load);
			pdLoading.setMessage(getResources().getString(R.string.searching));
			pdLoading.show();
			showDialog(PDLOADING);
			Thread t = new Thread(videoLoading);
			t.start();
		}
	}

	/**
	 * When SearchVideoFile throws, neither message is sent. The finally block dismisses the
	 * progress dialog whatever the outcome.
	 */
	private Runnable videoLoading = new Runnable() {
		public void run() {
			try {
				boolean flag = SearchVideoFile();
				System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765VideoLoding Runnable-------->" + flag);
				if (flag)
					mHandler.sendEmptyMessage(VIDEO_OK);
				else
					mHandler.sendEmptyMessage(VIDEO_ERROR);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				pdLoading.dismiss();

			}
		}
	};

	public void deleteRepeat(TVideoFile t) {
		for (int i = 0; i < data.size(); i++) {
			if (data.contains(t)) {
				data.remove(i);
			} else {
				data.add(t);
			}
		}
	}

	/**
	 * Synchronized because the StreamParser field is shared, so two searches on one activity run
	 * one after the other. It connects with Prepare, waits 1.5 s, requests the file list for the
	 * selected channel and range, and copies each returned TVideoFile into a FileInfoSearchRet.
	 */
	public synchronized boolean SearchVideoFile() {
		System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765000SearVideoFile");
		try {
			StreamParser = new AllStreamParser(StreamData.StreamParserType);
			if (StreamParser == null) {
				return false;
			} else {
				System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765VideoLoding StreamParser-------->" + StreamParser);
				// start connection
				Log.d("TCP", "connecting......");
				if (StreamData.StreamParserType == 11)
				{
					// CompanyIdentity must be set before Prepare, since it is passed to the parser
					// first.
					CompanyIdentity = getPackageName();
					Log.d("sssssssssssss", CompanyIdentity);
				}
				else {
					CompanyIdentity = "";
				}
				StreamParser.SetCompanyIdentity(CompanyIdentity);
				System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765000"+Address + Port + Username);
				int ret = StreamParser.Prepare(Address, Port, Username, Password, 0, 1);
				System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765VideoLoding ret-------->" + ret + "Addrss---->" + Address + "Port---------->" + Port + "Username-------->" + Username);
				// A Prepare result of zero or below counts as failure; the finally block still
				// stops and cleans up the parser.
				if (ret <= 0) {
					Log.d("\u641c\u7d22\u5f55\u50cf", "\u641c\u7d22\u5931\u8d25!");
					return false;
				}
				Thread.sleep(1500);
				// start time, end time, channel, record type
				int fileCount = StreamParser.SearchVideoFile(startTime, endTime, childPosition, 3);
				System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765VideoLoding ret-------->" + fileCount +
						"StartTime---->" + startTime + "endTime---------->" + endTime + "childPosition-------->"  + childPosition);
				System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765VideoLoding StreamParser ret-------->" + fileCount);
				// fileCount is the count the device reports, and the array is sized to it. The loop
				// reads until GetOneVideoFile returns null. A file beyond fileCount would overrun the
				// array and fall into the catch, which returns false. Slots past the final index
				// stay null.
				if (0 < fileCount) {
					Log.d("\u641c\u7d22\u5f55\u50cf", "\u641c\u7d22\u5230\u5f55\u50cf\u4e2a\u6570\u4e3a" + fileCount + "\u4e2a!");
					int i = 0;
					// index first holds the reported count and is replaced below by the number of
					// files actually read.
					index = fileCount;
					recordVideoArray = new FileInfoSearchRet[fileCount];
					while (true) {
						TVideoFile TempVideFile = StreamParser.GetOneVideoFile();
						if (TempVideFile == null) {
							break;
						}
						recordVideoArray[i] = new FileInfoSearchRet();
						recordVideoArray[i].setFileName(TempVideFile.FileName);
						recordVideoArray[i].setFileSize(TempVideFile.nFileSize);
						recordVideoArray[i].setRecType(TempVideFile.nFileType);
						recordVideoArray[i].setChannel(TempVideFile.Channel);
						recordVideoArray[i].setStart_year(TempVideFile.syear);
						recordVideoArray[i].setStart_month(TempVideFile.smonth);
						recordVideoArray[i].setStart_day(TempVideFile.sday);
						recordVideoArray[i].setStart_hour(TempVideFile.shour);
						recordVideoArray[i].setStart_min(TempVideFile.sminute);
						recordVideoArray[i].setStart_sec(TempVideFile.ssecond);
						recordVideoArray[i].setEnd_year(TempVideFile.eyear);
						recordVideoArray[i].setEnd_month(TempVideFile.emonth);
						recordVideoArray[i].setEnd_day(TempVideFile.eday);
						recordVideoArray[i].setEnd_hour(TempVideFile.ehour);
						recordVideoArray[i].setEnd_min(TempVideFile.eminute);
						recordVideoArray[i].setEnd_sec(TempVideFile.esecond);
								
						// These two strings are built only for the log line below.
						String starttime = TempVideFile.smonth + "-"
								+ TempVideFile.sday + "-" + TempVideFile.syear
								+ " " + TempVideFile.shour + ":"
								+ TempVideFile.sminute + ":"
								+ TempVideFile.ssecond;
						String endtime = TempVideFile.emonth + "-"
								+ TempVideFile.eday + "-" + TempVideFile.eyear
								+ " " + TempVideFile.ehour + ":"
								+ TempVideFile.eminute + ":"
								+ TempVideFile.esecond;
						Log.d("\u5f55\u50cf\u6587\u4ef6" + i, "\u5f00\u59cb\u65f6\u95f4:" + starttime + "\u7ed3\u675f\u65f6\u95f4:"
								+ endtime + "\u901a\u9053:" + TempVideFile.Channel
								+ "\u62a5\u8b66\u7c7b\u578b" + TempVideFile.nFileType);
						i++;
					}
					index = i;

					Log.d("TCP", "connected!!!!");

					return true;
				} else {

					// A count of zero or less returns false and leaves recordVideoArray as the
					// previous search left it.
					Log.d("\u641c\u7d22\u5f55\u50cf", "\u641c\u7d22\u5931\u8d25!");
					index = 0;
					return false;
				}
			}

		} catch (Exception e) {
			System.out.println("\u6709\u6ca1\u6709\u8fdb\u5165\u5230\u8fd9\u6765VideoLoding StreamParser Exception--------->");
			e.printStackTrace();
			return false;
		} finally {
			// The parser is stopped, cleaned up and dropped on every path.
			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id; btnBack and btnListBack both just finish the activity.
	 */
	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnSearch:
				StartSearch();
				break;
			case R.id.btnListBack:
				finish();
				break;
			case R.id.btnStartDate:
				ShowDateDialog(R.id.btnStartDate);
				break;
			case R.id.btnStartTimes:
				ShowTimeDialog(R.id.btnStartTimes);
				break;
			case R.id.btnEndDate:
				ShowDateDialog(R.id.btnEndDate);
				break;
			case R.id.btnEndTime:
				ShowTimeDialog(R.id.btnEndTime);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * which records the button that opened the dialog. Only hour and minute change, so endTime
	 * keeps the seconds taken from the clock in onCreate.
	 */
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
		private int which;

		public TimeCallBack(int which) {
			this.which = which;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (which == R.id.btnStartTimes) {
				startTime.hour = (byte) hourOfDay;
				startTime.minute = (byte) minute;
				setDateTime(startTime, btnStartTime, true);
			} else {
				endTime.hour = (byte) hourOfDay;
				endTime.minute = (byte) minute;
				setDateTime(endTime, btnEndTime, true);
			}
		}

	}

	/**
	 * monthOfYear arrives zero-based and is stored with +1. The label uses the same unpadded
	 * year-month-day form as setDateTime.
	 */
	public class DateCallBack implements DatePickerDialog.OnDateSetListener {
		private int which;

		public DateCallBack(int which) {
			this.which = which;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String s = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			if (which == R.id.btnStartDate) {

				startTime.year = (short) year;
				startTime.month = (short) (monthOfYear + 1);
				startTime.day = (byte) dayOfMonth;
				btnStartDate.setText(s);
			} else {
				endTime.year = (short) year;
				endTime.month = (short) (monthOfYear + 1);
				endTime.day = (byte) dayOfMonth;
				btnEndDate.setText(s);
			}
		}
	}
}
