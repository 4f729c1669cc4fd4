/*
 * Login screen with two tabs: an account tab that signs in against a remote device server, and a
 * device tab that lists devices the user added, loaded from an XML record. Pressing Login checks
 * the user name, shows a blocking progress dialog, starts LoadThread to fetch the server device
 * list and saves the account fields. LoadThread reports a LOAD_* code to MyHandler, which closes
 * the dialog and either shows an error toast or opens AcMain with StreamData.DeviceList pointing
 * at the server list. Tapping a listed device opens AcMain directly with the user list instead.
 * Both paths set StreamData.StreamParserType to 11 for NAT and 4 otherwise, then finish this
 * activity. StreamData's static lists are the shared state, and the user list is written back to
 * XML on Back and on destroy.
 */
package com.ValraRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValraRa.Device.DeviceInfo;
import com.ValraRa.Device.ReadRecord;
import com.ValraRa.Device.SaveRecord;
import com.Player.Source.TDeviceInfor;
import com.stream.XmddnsParser;

import java.util.ArrayList;

public class AcLogin extends Activity {
	private TextView tvAccount, tvDevice;
	private Button btnLogin, btnAdd, btnEdit;
	private View llAccount, rlDevice;
	private RelativeLayout login_bg;
	private EditText txtUserName, txtPassword;
	private CheckBox cbRemember, cbNAT;
	private MyHandler handler;
	private ProgressDialog pdLoading;
	private ListView lvDevice;
	private DeviceAdapter adapter;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the device-add
	 * screen and the password screen apart.
	 */
	public static final int ADD_BY_DEVICE = 0;
	public static final int EDIT_BY_DEVICE = 100;
	public static final int PASSWORD = 1024;
	private OptionInfo optionInfo;
	/**
	 * Message.what codes sent by LoadThread and read by MyHandler.
	 */
	private final int LOAD_OK = 0;// 加载成功
	private final int LOAD_FAIL = 1;// 加载失败
	private final int LOAD_USERERROR = 2;// 用户名或者密码错误

	/**
	 * Set only while GetDataFromServer runs; it is set back to null after Cleanup.
	 */
	public XmddnsParser mXmddnsParser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);

		// App data is initialised before the saved device list is read. The list must be loaded
		// before InitView because the adapter wraps that same list object.
		StreamData.InitAppData(this); // 初始化设备信息和参数信息
		// 读取保存的自定义设备
		StreamData.UserDeviceList = (ArrayList<DeviceInfo>) ReadRecord
				.readRecord(StreamData.DeviceXmlname);

		InitView();
		// 如果已开启密码，则验证
		optionInfo = Option.Read(this);
		if (optionInfo.IsPassword) {
			Intent intent = new Intent(this, AcPassword.class);
			// The stored password is handed to AcPassword, and its result comes back under
			// PASSWORD in onActivityResult; a cancel there closes this screen.
			intent.putExtra("password", optionInfo.Password);
			startActivityForResult(intent, PASSWORD);
		}
	}

	public void InitView() {
		OnClick onClick = new OnClick();

		txtUserName = (EditText) findViewById(R.id.txtUserName);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		cbRemember = (CheckBox) findViewById(R.id.cbRemeber);
		cbNAT = (CheckBox) findViewById(R.id.cbCross);

		login_bg = (RelativeLayout) findViewById(R.id.login_bg);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(onClick);

		tvAccount = (TextView) findViewById(R.id.tvAccount);
		tvAccount.setOnClickListener(onClick);
		tvDevice = (TextView) findViewById(R.id.tvDevice);
		tvDevice.setOnClickListener(onClick);

		llAccount = findViewById(R.id.llAccount);
		rlDevice = findViewById(R.id.rlDevice);

		handler = new MyHandler();

		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(onClick);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(onClick);
		lvDevice = (ListView) findViewById(R.id.lvDevice);
		adapter = new DeviceAdapter(StreamData.UserDeviceList, this);
		lvDevice.setAdapter(adapter);
		lvDevice.setOnItemClickListener(new OnItemClick());

		// Starts on the account tab and fills the fields from saved preferences.
		SelectTab(R.id.tvAccount);
		ReadAccount();
	}

	/**
	 * Shows one of the two panes and highlights its tab label; an id other than the two tab ids
	 * changes nothing.
	 */
	public void SelectTab(int tab) {
		if (tab == R.id.tvAccount) {
			tvAccount.setBackgroundResource(R.drawable.tab_selected);
			tvDevice.setBackgroundDrawable(null);
			llAccount.setVisibility(View.VISIBLE);
			rlDevice.setVisibility(View.GONE);
			login_bg.setBackgroundResource(R.drawable.login_background_0);
		} else if (tab == R.id.tvDevice) {
			tvAccount.setBackgroundDrawable(null);
			tvDevice.setBackgroundResource(R.drawable.tab_selected);
			llAccount.setVisibility(View.GONE);
			rlDevice.setVisibility(View.VISIBLE);
			login_bg.setBackgroundResource(R.drawable.login_background);
		}
	}

	/**
	 * The password is written only when Remember is on; otherwise an empty one is kept.
	 */
	public void SaveAccount() {
		SharedPreferences pref = getSharedPreferences("Account",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("UserName", txtUserName.getEditableText().toString().trim());
		e.putString("Password", cbRemember.isChecked() ? txtPassword.getEditableText().toString().trim() : "");
		e.putBoolean("NAT", cbNAT.isChecked());
		e.putBoolean("Remember", cbRemember.isChecked());
		e.commit();
	}

	/**
	 * Defaults when nothing is saved are an empty user name and password, NAT checked and Remember
	 * unchecked. The password field is cleared again if Remember is off, so a password saved
	 * earlier is not shown.
	 */
	public void ReadAccount() {
		SharedPreferences pref = getSharedPreferences("Account",
				Context.MODE_PRIVATE);
		txtUserName.setText(pref.getString("UserName", ""));
		txtPassword.setText(pref.getString("Password", ""));
		cbNAT.setChecked(pref.getBoolean("NAT", true));
		cbRemember.setChecked(pref.getBoolean("Remember", false));
		if (!cbRemember.isChecked()) {
			txtPassword.setText("");
		}
	}

	/**
	 * The network fetch runs on LoadThread, so the UI thread only shows a non-cancelable progress
	 * dialog that MyHandler dismisses when the thread reports back. The account is saved right
	 * after the thread starts, whatever the login result.
	 */
	public void Login() {
		if (CheckInput()) {
			pdLoading = new ProgressDialog(this);
			pdLoading.setTitle(R.string.load_title);
			pdLoading.setMessage(getString(R.string.load_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
			new LoadThread(txtUserName.getEditableText().toString().trim(),
					txtPassword.getEditableText().toString().trim()).start();
			SaveAccount();
		}
	}

	/**
	 * Only the trimmed user name is checked; an empty password passes. Example: a user name of
	 * three spaces trims to empty, shows the input_user toast and returns false.
	 */
	public boolean CheckInput() {
		boolean result = false;
		if (txtUserName.getEditableText().toString().trim().equals("")) {
			Toast.makeText(AcLogin.this, R.string.input_user, Toast.LENGTH_SHORT)
					.show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 仅仅用作测试
	 */
	public boolean GetTestDataFromServer(String username, String password,
									  boolean NAT) {
		StreamData.DeviceList.clear();

		DeviceInfo info = new DeviceInfo();
		info.ShowName = "abc";
		info.Series = "2343";
		info.isCustom = false;
		StreamData.DeviceList.add(info);

		return true;
	}

	/**
	 * 成功返回长度
	 */
	public int GetDataFromServer(String username, String password, boolean NAT) {
		System.out.println("帐号：" + username);

		StreamData.ServerDeviceList.clear();
		mXmddnsParser = new XmddnsParser();

		mXmddnsParser.Prepare("xmeye.net", 15010, username, password);

		int RetNum = mXmddnsParser.GetDeviceFromServer();

		if (RetNum > 0) {
			for (int i = 0; i < RetNum; i++) {
				TDeviceInfor myTDeviceInfor = mXmddnsParser.GetNextDevice();
				StreamData.ServerDeviceList.add(DeviceInfo.GetDeviceInfo(
						myTDeviceInfor, NAT));

				System.out.println("设备序列号:" + myTDeviceInfor.DeviceSeries
						+ ",设备远程IP:" + myTDeviceInfor.DeviceRemoteIP + ",用户名:"
						+ myTDeviceInfor.UserName);
			}
		}
		System.out.println("返回值：" + RetNum);

		// Cleanup runs whatever RetNum was, after all entries have been read.
		mXmddnsParser.Cleanup();
		mXmddnsParser = null;
		return RetNum;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SaveRecord.saveRecordXml(StreamData.DeviceXmlname,
					StreamData.UserDeviceList);
			if (tvAccount.isShown()) {
				setResult(AcMain.LOGIN_BACK);
			} else {
				setResult(AcMain.LOGOUT);
			}

			ExitDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Confirming finishes this activity and kills the whole process; the cancel button has no
	 * listener and just closes the dialog.
	 */
	protected void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String Ok = getResources().getString(R.string.Okao);
		String no = getResources().getString(R.string.Cancel);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.message));

		builder.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AcLogin.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton(no, null);
		builder.create().show();
	}

	/**
	 * One listener, dispatched by view id, serves the two tab labels and the Login, Add and Edit
	 * buttons.
	 */
	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvAccount:
					SelectTab(v.getId());
					break;
				case R.id.tvDevice:
					SelectTab(v.getId());
					break;
				case R.id.btnLogin:
					Login();
					break;
				case R.id.btnAdd: {
					Intent i = new Intent(AcLogin.this, AcDeviceInfo.class);
					startActivityForResult(i, ADD_BY_DEVICE);
				}
				break;
				// Toggles the adapter between edit and normal display. isEdit tracks which state
				// is on, and the button text names the action the next press performs.
				case R.id.btnEdit:
					if (isEdit) {
						adapter.ShowFinishState();
						btnEdit.setText(R.string.edit);
						isEdit = false;
					} else {
						adapter.ShowEditState();
						btnEdit.setText(R.string.finish);
						isEdit = true;
					}
					break;
			}
		}
	}

	private boolean isEdit = false;

	/**
	 * Opening a saved device takes the parser type from that device's own isNAT flag.
	 * StreamData.DeviceList is pointed at the user list object itself, and AcMain gets the tapped
	 * position as index together with isAutoPlay true.
	 */
	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
			if (StreamData.UserDeviceList.get(position).isNAT) {
				StreamData.StreamParserType = 11;
			} else {
				StreamData.StreamParserType = 4;
			}
			StreamData.DeviceList = StreamData.UserDeviceList;
			Intent intent = new Intent(AcLogin.this, AcMain.class);
			intent.putExtra("isAutoPlay", true);
			intent.putExtra("index", position);
			startActivityForResult(intent, 1000);
			finish();
		}

	}

	/**
	 * Runs GetDataFromServer off the UI thread and turns its result into a message for MyHandler.
	 * The handler was created on the UI thread in InitView, so the reply is handled there.
	 */
	public class LoadThread extends Thread {
		String userName, password;

		public LoadThread(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		public void run() {
			super.run();
			// The NAT checkbox is read when the thread starts running, not when Login was pressed.
			boolean NAT = cbNAT.isChecked();
			int ret = GetDataFromServer(userName, password, NAT);

			if (ret > 0) {
				handler.sendEmptyMessage(LOAD_OK);
			} else if (ret == -2) {
				handler.sendEmptyMessage(LOAD_USERERROR);
			} else {
				handler.sendEmptyMessage(LOAD_FAIL);
			}
		}

	}

	/**
	 * Every message dismisses the progress dialog first. LOAD_FAIL and LOAD_USERERROR only show a
	 * toast and leave the user on this screen. Any other code counts as success: it picks the
	 * parser type from the NAT checkbox, points StreamData.DeviceList at the server list and opens
	 * AcMain without auto-play.
	 */
	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			pdLoading.dismiss();
			if (msg.what == LOAD_FAIL) {
				Toast.makeText(AcLogin.this, R.string.loginfail,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == LOAD_USERERROR) {
				Toast.makeText(AcLogin.this, R.string.usererro,
						Toast.LENGTH_SHORT).show();
			} else {
				if (cbNAT.isChecked()) {
					StreamData.StreamParserType = 11;
				} else {
					StreamData.StreamParserType = 4;
				}
				StreamData.DeviceList = StreamData.ServerDeviceList;
				Intent intent = new Intent(AcLogin.this, AcMain.class);
				intent.putExtra("isAutoPlay", false);
				startActivityForResult(intent, 1000);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		adapter.notifyDataSetChanged();
		if (requestCode == ADD_BY_DEVICE && resultCode == Activity.RESULT_OK) {
			adapter.notifyDataSetChanged();
		} else if (requestCode == PASSWORD) {
			if (resultCode == RESULT_OK) {
				System.out.println("正常播放");
			} else if (resultCode == RESULT_CANCELED) {
				System.out.println("退出程序");
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SaveAccount();
		SaveRecord.saveRecordXml(StreamData.DeviceXmlname,
				StreamData.UserDeviceList);
	}
}
