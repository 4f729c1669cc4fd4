/*
 * Runs the main monitoring screen: up to nine VideoCanvas slots in a 4, 6 or 9 cell grid, a device
 * list whose channel clicks load and play a stream in the selected slot, and buttons for pan-tilt,
 * snapshot, recording, alarm and navigation. The static canvas array and currentIndex are the
 * shared state, and most actions target canvas[currentIndex]. Canvases are built once on the first
 * window focus, when the video area has a size, and then a 300 ms polling thread feeds MyHandler,
 * which refreshes buttons, status text, alarm sound and reconnects. Stop actions show a
 * non-cancelable progress dialog, stop streams on a worker thread, then finish in a Handler on the
 * UI thread that dismisses the dialog.
 */
package com.ValraRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ValraRa.Device.DeviceInfo;
import com.ValraRa.Device.MyExpandableAdapter;
import com.Player.Core.PlayerCore;
import com.Player.Source.Date_Time;
import com.RalroVio.LocalFile;
import com.RalroVio.Utility;
import com.stream.AllStreamParser;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AcMain extends Activity {
	/**
	 * Nine slots, all null until onWindowFocusChanged fills them. Drag swaps in OnCanvasTouch
	 * exchange array entries, so an index names a screen position rather than a fixed player;
	 * being static, the array outlives this activity instance.
	 */
	public static VideoCanvas[] canvas = new VideoCanvas[9];

	private boolean isDelete, isEdit;

	private RelativeLayout rlDisplay, rlVideo, rlDevice, rlCanvas;

	private LinearLayout llCloud, llControl, lldevice0, llcloud0;

	private Button btnUp, btnDown, btnLeft, btnRight, btnZoomIn, btnZoomOut, btnNear, btnFar;

	private Button btnAbout, btnCircleAdd, btnCircleReduce, btnOption, btnAdd, btnEdit, btnDelete;

	private ImageButton btnLoginOut, btnAlarm, btnBrowsePicture, btnBrowserVideo, btnPlay, btnStop;

	private ImageButton btnStopAll, btnSnap, btnRecord, btnLayout4, btnLayout6, btnLayout9;
	private ImageButton btnSearchBig;

	private ToggleButton btnDeviceVisible, btnCloudVisible;
	/**
	 * Each dialog is built non-cancelable in InitView, so it stays up until the matching handler
	 * dismisses it after its stop work finishes.
	 */
	private ProgressDialog pbStop, pbStopAll, pbStop66, pbStop44, pbStopBtn;

	private Button btnStart, btnEnd, btnDate;

	private SeekBar skbSearch;
	private Button btnSearch;
	private TextView txtSearchCout;
	private RelativeLayout rlSearch, rlSearchContent;
	private ListView listViewSearch;

	/**
	 * Each handler is created on the UI thread, so its dispatchMessage runs there; the stop
	 * handlers are recreated per action and must be assigned before their worker thread starts,
	 * because the thread reads the field to send its message.
	 */
	private MyHandler handler;
	private BtnStopAllHandler btnStopAllHandler;
	private BtnStopHandler btnStopHandler;
	private BtnStopHandler44 btnStopHandler44;
	private BtnStopHandler66 btnStopHandler66;
	private StopHandler stopHandler;

	/**
	 * Selected slot, written only by selectCanvas; play, stop, record, snapshot and pan-tilt
	 * commands all act on this slot.
	 */
	private int currentIndex;

	/**
	 * One flag per slot for recordings started through startRecord; allocated on first focus, so
	 * it is null before then.
	 */
	private boolean[] isrecord;
	boolean[] isauto;

	/**
	 * Slot enlarged in the single-view modes; stays -1 until a double tap on a playing slot sets
	 * it, and ResetLayout and OnVisible pass it back to Canvas41, Canvas61 or Canvas91.
	 */
	private int bigSizeIndex = -1;

	/**
	 * Search window filled by DateCallBack and TimeCallBack; CheckTime compares the two.
	 */
	public Date_Time StartTime = new Date_Time();
	public Date_Time EndTime = new Date_Time();
	public int VideoRecordType = 3;
	private String owspDate;
	private AllStreamParser StreamParser = null;

	// 列表
	public Spinner spDevice, spChannel, spVideoType;

	/**
	 * Group position picked while delete mode is on, set by onGroupClickListener.
	 */
	private int delPosition;
	private MyExpandableAdapter adapter;
	private ExpandableListView elvDevice;

	// 云台命令
	public static final byte MD_STOP = 0;
	/**
	 * These pan-tilt codes, together with MD_STOP above, are the first argument ColudThread hands
	 * to player.SetPtz; MD_STOP ends each half-second step.
	 */
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;
	public static final byte ACTION_ZOOMReduce = 5;
	public static final byte ACTION_ZOOMADD = 6;
	public static final byte ACTION_FOCUSADD = 7;
	public static final byte ACTION_FOCUSReduce = 8;
	public static final byte ACTION_Circle_Add = 13;
	public static final byte ACTION_Circle_Reduce = 14;

	// 可视化
	public static final byte VIEW_VISIBLE = 0;
	/**
	 * VIEW_VISIBLE above is the message code ViewVisibleThread posts and MyHandler acts on; arg1
	 * carries the player state.
	 */
	public static final byte SHOW_STATE = 1;

	public static final String SER_KEY = "deviceInfo";
	public static final String SER_KEY_HISTORY = "com.tutor.objecttran.ser";
	public static final String sEK_String = "canvas";
	private static final int PDLOADING = 1;
	private static final int VIDEO_OK = 2;
	private static final int VIDEO_ERROR = 3;

	// 屏幕宽高
	private int screenWidth, screenHeight;
	// 播放画布宽高
	private int rlCanvasWidth, rlCanvasHeight, rlOldCanvasWidth;

	// 描述播放屏幕的类型
	public static final byte CANVAS_4_4 = 4;
	/**
	 * Layout codes: the X_X values are plain grids and the X_1 values are the same grid with one
	 * slot stretched over the whole area. canvasX holds the current one, and ExitDialog saves it
	 * for the next start.
	 */
	public static final byte CANVAS_4_1 = 5;
	public static final byte CANVAS_6_6 = 6;
	public static final byte CANVAS_6_1 = 7;
	public static final byte CANVAS_9_9 = 9;
	public static final byte CANVAS_9_1 = 10;
	// 描述当前播放屏幕类型
	private int canvasX;
	private int feedback;

	/**
	 * Share of the screen width given to the video area while the device panel shows; a 1280 pixel
	 * wide screen gives 960.
	 */
	public static final float VIDEO_WIDTH_FACTOR = 0.75f;
	public static final int ACISAUTOPLAY = 4;

	/**
	 * Set to 0 on a touch down and 2 once the finger has moved, so a lift without movement skips
	 * the drop logic in OnCanvasTouch.
	 */
	private int oldState;
	// 拖动画布时上一次的触摸位置
	private float startX, startY;

	// 记录画布顶点
	class CanvasInfo {
		/**
		 * Cell rectangle in the canvas area's coordinates, with right and bottom computed as left
		 * plus width and top plus height.
		 */
		int left, right, top, bottom;
	}

	/**
	 * Snapshot of the grid cells taken by SetCanvasInfo after each grid layout; getCanvasIndex
	 * tests against it, so cells stay fixed while a dragged view moves.
	 */
	private CanvasInfo[] ci = new CanvasInfo[9];

	/**
	 * isShowInfo keeps ViewVisibleThread looping and is cleared in onDestroy; isInit makes the
	 * first-focus setup run once.
	 */
	public boolean isShowInfo = false, isInit = true;

	private OptionInfo optionInfo;

	/**
	 * Time of the previous touch down on any canvas; a second down within CLICK_TIME counts as a
	 * double tap.
	 */
	private long lastClickTime;

	private static final int RESULT_ADD = 2;
	private static final int RESULT_SEE = 3;

	public static final int LOGIN_BACK = 123;
	public static final int LOGOUT = 124;
	public static final int LOGIIN = 125;

	private final int CLICK_TIME = 500;

	/**
	 * Shared device lists; removeRepeated trims deviceList in place.
	 */
	public static List<DeviceInfo> deviceListOldAndNew;

	public static List<DeviceInfo> deviceList;
	public static List<DeviceInfo> deviceListhistory;
	/**
	 * Cleared on a pan-tilt press and set on release; the running ColudThread checks it each
	 * round.
	 */
	private boolean isStopCloudCommand = false;
	/**
	 * The latest pan-tilt thread; volatile so an older thread sees the replacement and leaves its
	 * loop.
	 */
	private volatile ColudThread cloudThread;

	boolean flag = true;

	/**
	 * Only the views are wired here; canvases wait for the first window focus because the layout
	 * has no measured size yet.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_main);
		InitView();
	}

	/**
	 * Finds the views, gives all ten pan-tilt buttons one shared touch listener and the other
	 * buttons one shared click listener, binds the device list adapter and creates the polling
	 * handler and the stop dialogs.
	 */
	public void InitView() {

		rlDisplay = (RelativeLayout) findViewById(R.id.rlDisplay);
		rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
		rlDevice = (RelativeLayout) findViewById(R.id.rlDevice);
		rlCanvas = (RelativeLayout) findViewById(R.id.rlCanvas);
		llCloud = (LinearLayout) findViewById(R.id.llCloud);
		llControl = (LinearLayout) findViewById(R.id.llControl);
		lldevice0 = (LinearLayout) findViewById(R.id.lldevice0);
		llcloud0 = (LinearLayout) findViewById(R.id.llcloud0);

		OnCloudClick onCloudClick = new OnCloudClick();
		btnUp = (Button) findViewById(R.id.btnUp);
		btnUp.setOnTouchListener(onCloudClick);
		btnDown = (Button) findViewById(R.id.btnDown);
		btnDown.setOnTouchListener(onCloudClick);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnLeft.setOnTouchListener(onCloudClick);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnTouchListener(onCloudClick);
		btnZoomIn = (Button) findViewById(R.id.btnZoomIn);
		btnZoomIn.setOnTouchListener(onCloudClick);
		btnZoomOut = (Button) findViewById(R.id.btnZoomOut);
		btnZoomOut.setOnTouchListener(onCloudClick);
		btnNear = (Button) findViewById(R.id.btnNear);
		btnNear.setOnTouchListener(onCloudClick);
		btnFar = (Button) findViewById(R.id.btnFar);
		btnFar.setOnTouchListener(onCloudClick);
		btnCircleAdd = (Button) findViewById(R.id.btnCircleAdd);
		btnCircleAdd.setOnTouchListener(onCloudClick);
		btnCircleReduce = (Button) findViewById(R.id.btnCircleReduce);
		btnCircleReduce.setOnTouchListener(onCloudClick);

		OnControlClick onControlClick = new OnControlClick();
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(onControlClick);
		btnOption = (Button) findViewById(R.id.btnOption);
		btnOption.setOnClickListener(onControlClick);
		btnLoginOut = (ImageButton) findViewById(R.id.btnloginout);
		btnLoginOut.setOnClickListener(onControlClick);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(onControlClick);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(onControlClick);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(onControlClick);
		btnAlarm = (ImageButton) findViewById(R.id.btnAlarm);
		btnAlarm.setOnClickListener(onControlClick);
		btnSearchBig = (ImageButton) findViewById(R.id.btnSearchBig);
		btnSearchBig.setOnClickListener(onControlClick);
		btnBrowsePicture = (ImageButton) findViewById(R.id.btnBrowsePicture);
		btnBrowsePicture.setOnClickListener(onControlClick);
		btnBrowserVideo = (ImageButton) findViewById(R.id.btnBrowseVideo);
		btnBrowserVideo.setOnClickListener(onControlClick);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(onControlClick);
		btnStop = (ImageButton) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(onControlClick);
		btnStopAll = (ImageButton) findViewById(R.id.btnStopAll);
		btnStopAll.setOnClickListener(onControlClick);
		btnSnap = (ImageButton) findViewById(R.id.btnSnap);
		btnSnap.setOnClickListener(onControlClick);
		btnRecord = (ImageButton) findViewById(R.id.btnRecord);
		btnRecord.setOnClickListener(onControlClick);
		btnLayout4 = (ImageButton) findViewById(R.id.btnLayout4);
		btnLayout4.setOnClickListener(onControlClick);
		btnLayout6 = (ImageButton) findViewById(R.id.btnLayout6);
		btnLayout6.setOnClickListener(onControlClick);
		btnLayout9 = (ImageButton) findViewById(R.id.btnLayout9);
		btnLayout9.setOnClickListener(onControlClick);
		btnDeviceVisible = (ToggleButton) findViewById(R.id.btnDeviceVisible);
		btnDeviceVisible.setOnCheckedChangeListener(new OnVisible());
		btnCloudVisible = (ToggleButton) findViewById(R.id.btnCloudVisible);
		btnCloudVisible.setOnCheckedChangeListener(new OnVisible());

		elvDevice = (ExpandableListView) findViewById(R.id.lv);
		elvDevice.setOnGroupClickListener(new onGroupClickListener());
		elvDevice.setOnChildClickListener(new OnChannelClick());
		// The adapter shows StreamData.DeviceList, and StopHandler indexes that same list by
		// groupPosition, so a group row and a device match only while both read the same list.
		adapter = new MyExpandableAdapter(this, StreamData.DeviceList);
		elvDevice.setAdapter(adapter);

		handler = new MyHandler();

		pbStop = new ProgressDialog(this);
		pbStop.setTitle(R.string.switch_title);
		pbStop.setMessage(getString(R.string.switch_message));
		pbStop.setCancelable(false);
		
		pbStopAll = new ProgressDialog(this);
		pbStopAll.setTitle(R.string.closeAllPlay_title);
		pbStopAll.setMessage(getString(R.string.closeAllPlay));
		pbStopAll.setCancelable(false);
		
		pbStop66 = new ProgressDialog(this);
		pbStop66.setTitle(R.string.closePlay_title_some);
		pbStop66.setMessage(getString(R.string.closePlay_some));
		pbStop66.setCancelable(false);
		
		pbStop44 = new ProgressDialog(this);
		pbStop44.setTitle(R.string.closePlay_title_some);
		pbStop44.setMessage(getString(R.string.closePlay_some));
		pbStop44.setCancelable(false);
		
		pbStopBtn = new ProgressDialog(this);
		pbStopBtn.setTitle(R.string.closePlay_title);
		pbStopBtn.setMessage(getString(R.string.closePlay));
		pbStopBtn.setCancelable(false);

	}

	@Override
	protected void onResume() {
		// Options are read again on each resume, so changes made in AcOption reach the canvases'
		// scale setting; slots are null before the first focus, hence the check.
		optionInfo = Option.Read(this);
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null) {
				// 更新画面是否铺满
				canvas[i].setScreenScale(optionInfo.IsScreenScale);
			}
		}
		Log.e("resume", "onResume");
		super.onResume();
	}

	// 获得当前屏幕宽度设置和初始化播放窗口
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes arrive many times; the isInit guard limits the setup below to the first
		// gain of focus, when the view sizes are valid.
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			Log.e("focus", "focus" + hasFocus);

			if (isInit) {
				screenWidth = this.getResources().getDisplayMetrics().widthPixels;
				screenHeight = this.getResources().getDisplayMetrics().heightPixels;

				float ydpi = this.getResources().getDisplayMetrics().ydpi;

				Log.w("screen", "widthPixels: " + screenWidth + ",heightPixels: " + screenHeight + ",xdpi: "
						+ (int) (screenWidth * getResources().getDisplayMetrics().density) * VIDEO_WIDTH_FACTOR
						+ ",ydpi: " + ydpi);

				// Width is set to 75% of the screen while height is read from the laid-out
				// rlCanvas, so a 1280 pixel wide screen gives a 960 pixel wide video area.
				int goodWidth = (int) (screenWidth * VIDEO_WIDTH_FACTOR);
				rlVideo.getLayoutParams().width = goodWidth;

				rlCanvasHeight = rlCanvas.getHeight();
				rlCanvasWidth = goodWidth;

				rlOldCanvasWidth = rlCanvasWidth;
				System.out.println("比例：" + (rlCanvasWidth * 1.0) / (screenWidth) + rlCanvasHeight);

				// 创建视频画布
				for (int i = 0; i < canvas.length; i++) {
					// 100x100 is only a starting size; the grid layout called below sets the real
					// size and position of each slot.
					canvas[i] = new VideoCanvas(100, 100, AcMain.this, optionInfo.IsScreenScale);
					canvas[i].SetStreamParserType(StreamData.StreamParserType);
					// Touches are taken on the canvas's whole view rather than its image, with the
					// slot index bound into OnCanvasTouch.
					canvas[i].imgVideo.setOnTouchListener(null);
					canvas[i].getView().setOnTouchListener(new OnCanvasTouch(i));
					rlCanvas.addView(canvas[i].getView());
				}

				// 配置视频文件路径
				for (int i = 0; i < canvas.length; i++) {
					canvas[i].player.SetVideoPath(Config.UserVideoDir);
					canvas[i].player.SetAlbumPath(Config.UserImageDir);
				}

				ResetCanvasBackground();

				// Any saved code other than the 9 or 6 grid, the X_1 codes included, starts in the
				// 4 grid.
				if (Config.readCanvas(AcMain.this) == CANVAS_9_9) {
					Canvas99();
				} else if (Config.readCanvas(AcMain.this) == CANVAS_6_6) {
					Canvas66();
				} else {
					Canvas44();
				}

				// Allocated only after the canvases exist, one flag per slot.
				isrecord = new boolean[canvas.length];
				// Slot 0 starts selected, and the polling thread is started only after that, so
				// its first reads find a valid slot.
				selectCanvas(0);
				isShowInfo = true;

				ViewVisibleThread vt = new ViewVisibleThread();
				vt.start();
				isInit = false;
				System.out.println("onWindowFocusChanged");

				// 初次运行进行语音配置
				if (optionInfo.IsAudio) {
					// With audio enabled, only slot 0 opens its audio and the other eight are
					// closed, so one stream is heard at a time.
					for (int ii = 0; ii < 9; ii++) {
						if (canvas[ii].player != null) {

							if (ii == 0) {
								if (optionInfo.IsAudio) {
									canvas[ii].player.OpenAudio();
								} else
									canvas[ii].player.CloseAudio();
							} else {
								canvas[ii].player.CloseAudio();
							}
						}
					}
				}
				// An empty device list sends the user to login with request code 1000;
				// onActivityResult ends the process for that request code whatever result comes
				// back.
				if (StreamData.DeviceList.size() == 0) {
					Intent intent = new Intent(this, AcLogin.class);
					intent.putExtra("isLogin", LOGIN_BACK);
					startActivityForResult(intent, 1000);
				}

			}
		}
	}

	/**
	 * 按当前布局类型重新排列画布
	 */
	public void ResetLayout() {
		// Used after a drag ends to snap every slot back into its cell; a canvasX of 0, before any
		// layout, matches no branch and leaves the views as they are.
		if (canvasX == CANVAS_4_4) {
			Canvas44();
		} else if (canvasX == CANVAS_6_6) {
			Canvas66();
		} else if (canvasX == CANVAS_9_9) {
			Canvas99();
		} else if (canvasX == CANVAS_4_1) {
			Canvas41(bigSizeIndex);
		} else if (canvasX == CANVAS_6_1) {
			Canvas61(bigSizeIndex);
		} else if (canvasX == CANVAS_9_1) {
			Canvas91(bigSizeIndex);
		}
	}

	/**
	 * 监听点击事件,主要用于双击全屏
	 */

	public void DoubleClickEvent(int selectIndex) {
		System.out.println("双击" + selectIndex);
		if (canvasX == CANVAS_4_1 || canvasX == CANVAS_6_1 || canvasX == CANVAS_9_1) {
			boolean hasPlay = false;
			for (int i = 0; i < canvas.length; i++) {
				// 当画布上有设备播放
				if (canvas[i].player.GetPlayerState() == 1) {
					rlCanvas.removeView(canvas[i].getView());
					canvas[i].setFullScreen(true);
					hasPlay = true;
				}
			}
			if (hasPlay) {
				Intent intent = new Intent();
				intent.setClass(this, AcMainViewFipper.class);

				System.out.println("SeletecIndex---------->" + selectIndex);
				intent.putExtra("index", selectIndex);
				startActivityForResult(intent, RESULT_SEE);
			}
			if (canvasX == CANVAS_4_1) {
				canvasX = CANVAS_4_4;
			} else if (canvasX == CANVAS_6_1) {
				canvasX = CANVAS_6_6;
			} else if (canvasX == CANVAS_9_1) {
				canvasX = CANVAS_9_9;
			}
			return;
		} else if (canvasX == CANVAS_4_4 || canvasX == CANVAS_6_6 || canvasX == CANVAS_9_9) {
			if (canvas[selectIndex].player.GetPlayerState() == 1) {// 本身画布是播放视频的
				bigSizeIndex = selectIndex;
				if (canvasX == CANVAS_4_4) {
					Canvas41(selectIndex);
				} else if (canvasX == CANVAS_6_6) {
					Canvas61(selectIndex);
				} else if (canvasX == CANVAS_9_9) {
					Canvas91(selectIndex);
				}
			}
		}
	}

	/***
	 * 按历史记录准备画布，开启自动播放时直接播放
	 */
	public void playHistory() {
		// With IsAuto set, every slot prepared from history starts at once; otherwise the slots
		// are only prepared and wait for Play.
		OptionInfo optionInfo = Option.Read(AcMain.this);
		if(optionInfo.IsAuto){
			playHistory_history();
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].hasPrepare) {
					canvas[i].Play();
				}
			}
		}else{
			playHistory_history();
		}
		
	}

	/**
	 * 按历史记录准备各画布
	 */
	private void playHistory_history() {
		// StreamData.mapHistory keys are slot indexes and must lie in 0..8; each DeviceInfo is
		// prepared on port 0, with the stream picked by IsMainEcode, 0 when it is set and 1
		// otherwise.
		Integer keyInt = null;
		Iterator<Map.Entry<Integer, DeviceInfo>> iter = StreamData.mapHistory.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, DeviceInfo> entry = iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (key instanceof Integer) {
				keyInt = (Integer) key;
			}
			int tempKey = keyInt;
			if (val instanceof DeviceInfo) {
				DeviceInfo record = (DeviceInfo) val;
				canvas[tempKey].Prepare(record.ShowName, record.Series, 0, record.UserName, record.Password,
						optionInfo.IsMainEcode ? 0 : 1, optionInfo.IsRealTime);
				System.out.println("Key--->" + tempKey + record.Series + record.UserName);
			}
		}
		System.out.println("StreamData.mapHistory-->" + StreamData.mapHistory.size());
	}

	/*
	 * 控制点击的方法
	 */
	public void Play() {// 当前状态不是正播放才进入
		// Acts only when the selected slot is not in state 1; a slot never prepared through a
		// channel click or history gets a hint toast instead.
		if (canvas[currentIndex].player.GetPlayerState() != 1) {
			// 播放当前画布视频
			if (canvas[currentIndex].hasPrepare) {
				canvas[currentIndex].Play();
			} else {
				Toast.makeText(AcMain.this, getString(R.string.playPoint), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 停止当前画布的播放
	public void Stop() {
		// Shows the dialog, then stops on a worker thread; BtnStopHandler finishes on the UI
		// thread and dismisses the dialog.
		if (!pbStopBtn.isShowing()) {
			pbStopBtn.show();
		}
		btnStopHandler = new BtnStopHandler();
		new BtnStopTread().start();
	}

	/**
	 * 停止第四个之后画布的播放
	 */
	public void canvas44Stop() {
		// Stops slots 4 to 8, the ones the 4 grid hides, with the same dialog, thread and handler
		// sequence as Stop.
		if (!pbStop44.isShowing()) {
			pbStop44.show();
		}
		btnStopHandler44 = new BtnStopHandler44();
		new BtnStopTread44().start();
	}

	/**
	 * 停止第六个之后画布的播放
	 */
	public void canvas66Stop() {
		// Stops slots 6 to 8, the ones the 6 grid hides, with the same sequence as Stop.
		if (!pbStop66.isShowing()) {
			pbStop66.show();
		}
		btnStopHandler66 = new BtnStopHandler66();
		new BtnStopTread66().start();
	}

	/****
	 * 设置界面跳转
	 */
	public void settingIsAutoPlay() {
		// The result is not handled by request code; onResume rereads the options on return.
		Intent intent = new Intent(AcMain.this, AcOption.class);
		startActivityForResult(intent, ACISAUTOPLAY);
	}

	/**
	 * Created on the first alarm by MyHandler and released in onDestroy.
	 */
	MediaPlayer mediaPlayerAlarm = null;

	/**
	 * Stops any alarm sound first. If PlayerCore.LastAlarmFrame holds an address, the slot with
	 * the same Address is looked up, falling back to slot 0 when none matches, and a dialog shows
	 * its user name, channel and alarm type; known type codes map to resource strings and any
	 * other code is shown as its number.
	 */
	public void alarm() {
		if (null != mediaPlayerAlarm) {
			if (mediaPlayerAlarm.isPlaying()) {
				mediaPlayerAlarm.stop();
			}
		}

		if (PlayerCore.LastAlarmFrame.Address != null) {
			String title = getResources().getString(R.string.haverecivealarm);
			String descriptions = getResources().getString(R.string.descriptions);
			String channel = getResources().getString(R.string.channel);
			String alarmTypes = getResources().getString(R.string.alarmtype);

			String alarmType = null;
			if (PlayerCore.LastAlarmFrame.nAlarmType == 2) {
				alarmType = getResources().getString(R.string.alarm_motion_detect);
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 3) {
				alarmType = getResources().getString(R.string.alarm_video_loss);
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 4) {
				alarmType = getResources().getString(R.string.alarm_hdd_space);
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 5) {
				alarmType = getResources().getString(R.string.alarm_hideAlarm);
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 20) {
				alarmType = getResources().getString(R.string.alarm_ioalarm);
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 7) {
				alarmType = getResources().getString(R.string.alarm_hdd_loss);
			} else {
				alarmType = (int) PlayerCore.LastAlarmFrame.nAlarmType + "";
			}

			int i = 0;
			int alarmCanvas = 0;
			for (i = 0; i < 9; i++) {
				if (PlayerCore.LastAlarmFrame.Address.equals(canvas[i].Address)) {
					alarmCanvas = i;
					break;
				}
			}
			String message = null;
			// Channels are shown one-based with two digits: Channel 0 gives CH01 and Channel 11
			// gives CH12.
			if (PlayerCore.LastAlarmFrame.Channel + 1 > 9) {
				message = descriptions + canvas[alarmCanvas].UserName + "\n" + channel + ":CH"
						+ (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + alarmTypes + ":" + alarmType;
			} else {
				message = descriptions + canvas[alarmCanvas].UserName + "\n" + channel + ":CH0"
						+ (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + alarmTypes + ":" + alarmType;
			}
			openOptionsDialog(title, message);

		} else {
			Toast.makeText(AcMain.this, R.string.no_alarm, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Pressing OK clears the alarm address, which turns the alarm button off and stops MyHandler
	 * from starting the sound again until a new alarm frame arrives.
	 */
	private void openOptionsDialog(String title, String messageTip) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(messageTip)
				.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PlayerCore.LastAlarmFrame.Address = null;
						btnAlarm.setBackgroundResource(R.drawable.select_bg_0);
					}
				}).show();

	}

	/**
	 * Request code 1123 has no branch in onActivityResult.
	 */
	public void search() {
		Intent intent = new Intent(this, AcRecordList.class);
		startActivityForResult(intent, 1123);
	}

	/***
	 * 关闭所有的正播放的视频流
	 */
	public void StopAll() {
		// Runs the same dialog, worker thread and handler sequence as Stop, but over every slot in
		// state 1.
		if (!pbStopAll.isShowing()) {
			pbStopAll.show();
		}
		btnStopAllHandler = new BtnStopAllHandler();
		new  BtnAllStopTread().start();
	}

	/***
	 * 去除重名的设备
	 */
	public void removeRepeated() {
		// Keeps the first of any devices whose ShowName matches ignoring case and removes the
		// later ones; the inner loop walks backwards so a removal never shifts entries it has yet
		// to check. For Cam, cam, Door the result is Cam, Door.
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfo info = deviceList.get(i);
			for (int j = deviceList.size() - 1; j > i; j--) {
				DeviceInfo info1 = deviceList.get(j);
				if (info.ShowName.equalsIgnoreCase(info1.ShowName)) {
					deviceList.remove(j);
				}
			}
		}
	}

	/**
	 * 开始或停止录像
	 */
	@SuppressWarnings("static-access")
	public void RecordControl() {
		// Without storage neither start nor stop runs; otherwise the choice follows the selected
		// player's own recording flag, not isrecord.
		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
			return;
		}
		if (canvas[currentIndex].player.GetIsSnapVideo()) {
			stopRecord();

		} else {
			startRecord();
		}
	}

	/**
	 * 停止录像
	 */
	@SuppressWarnings("static-access")
	private void stopRecord() {
		for (int i = 0; i < isrecord.length; i++) {
			if (isrecord[i]) {
				System.out.println("MplayerCore{i}isRecord是真" + isrecord[i] + "得到相对应得I" + i);
				// Only the current canvas is stopped; the other slots keep recording and their flags.
				if (i == currentIndex) {
					canvas[i].player.SetVideoPath(Config.UserVideoDir);
					canvas[i].setRecordingState(false);
					// 停止录像
					canvas[i].player.SetSnapVideo(false);
					isrecord[i] = false;

					btnRecord.setBackgroundResource(R.drawable.select_bg_0);
					Toast.makeText(this, getString(R.string.saverecords) + Config.UserVideoDir + getString(R.string.dir),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 停止当前画布的录像
	 */
	@SuppressWarnings("static-access")
	private void stopRecord(boolean flag) {
		if (isrecord[currentIndex]) {
			System.out.println("删除所有的东西");
			canvas[currentIndex].player.SetVideoPath(Config.UserVideoDir);
			canvas[currentIndex].setRecordingState(false);
			// 停止录像
			canvas[currentIndex].player.SetSnapVideo(false);
			isrecord[currentIndex] = false;
			btnRecord.setBackgroundResource(R.drawable.select_bg_0);

			Toast.makeText(this, getString(R.string.saverecords) + Config.UserVideoDir, Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 开始录像
	 */
	@SuppressWarnings("static-access")
	private void startRecord() {
		// 创建文件夹
		if (!LocalFile.CreateDirectory(Config.UserVideoDir)) {
			// The video directory must exist before the player is told to record.
			Toast.makeText(this, R.string.failrecords, Toast.LENGTH_SHORT).show();
			return;
		}
		// Recording starts only on a slot in state 1 that is not already recording; the loop below
		// acts on the selected slot alone.
		if (canvas[currentIndex] == null
				|| canvas[currentIndex].player.GetPlayerState() != 1
				|| canvas[currentIndex].player.GetIsSnapVideo()) {
			Toast.makeText(AcMain.this, R.string.only_play_record, Toast.LENGTH_SHORT).show();
		} else {
			for (int i = 0; i < canvas.length; i++) {
				if (i == currentIndex) {
					canvas[i].player.SetVideoPath(Config.UserVideoDir);
					canvas[i].player.SetSnapVideo(true);
					isrecord[currentIndex] = true;
					Toast.makeText(AcMain.this, R.string.start_record, Toast.LENGTH_SHORT).show();
					btnRecord.setBackgroundResource(R.drawable.select_bg);
					canvas[currentIndex].setRecordingState(true);
				}
			}
		}
	}

	/***
	 * 截图*/
	@SuppressWarnings("static-access")
	public void Snap() {
		if (canvas[currentIndex].player.GetPlayerState() == 1) {

			String sdState = Environment.getExternalStorageState();
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				canvas[currentIndex].player.SetAlbumPath(Config.UserImageDir);
				canvas[currentIndex].player.SetSnapPicture(true);
				Toast.makeText(AcMain.this,
						getString(R.string.savetips) + Config.UserImageDir + getString(R.string.dir), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(AcMain.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(AcMain.this, R.string.nopictips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Killing the process ends it at once, so onDestroy does not run and CloseAll is not called.
	 */
	public void exiteLogin() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 1000 or LOGOUT result from any child ends the process, as does any return from the
		// request 1000 login started in onWindowFocusChanged.
		if (resultCode == 1000) {
			exiteLogin();
		}
		if (resultCode == LOGOUT) {
			exiteLogin();
		}
		if (requestCode == 1000) {
			exiteLogin();
			System.out.println("登录界面进入的");
		}

		// Back from the full-screen pager, views detached in DoubleClickEvent are added back with
		// fresh touch listeners, and the grid is laid out again when canvasX holds a grid code, as
		// DoubleClickEvent leaves it.
		if (requestCode == RESULT_SEE) {
			System.out.println("从AcmainViewFipper出来的页面~~~");
			for (int i = 0; i < canvas.length; i++) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (canvas[i].IsFullScreen()) {
					rlCanvas.addView(canvas[i].getView(), param);
					canvas[i].getView().setOnTouchListener(new OnCanvasTouch(i));
					canvas[i].setFullScreen(false);
				}
			}
			if (canvasX == CANVAS_4_4) {
				Canvas44();
			} else if (canvasX == CANVAS_6_6) {
				Canvas66();
			} else if (canvasX == CANVAS_9_9) {
				Canvas99();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void BrowsePicture() {
		Intent intent = new Intent(this, AcMediaList.class);
		intent.putExtra("isImage", true);
		startActivity(intent);
	}

	public void add() {
		// Adding a device leaves edit and delete modes first and resets their buttons.
		isEdit = false;
		isDelete = false;
		btnEdit.setBackgroundResource(R.drawable.btn_edit_0);
		btnDelete.setBackgroundResource(R.drawable.btn_delete_0);
		Intent settings = new Intent(this, AcDeviceInfo.class);
		settings.putExtra("isEdit", false);
		settings.putExtra("Param", AcDeviceInfo.ACTION_ADD_DEVICE);
		startActivityForResult(settings, RESULT_ADD);

	}

	public void BrowseVideo() {
		Intent intent = new Intent(this, AcMediaList.class);
		intent.putExtra("isImage", false);
		startActivityForResult(intent, 0);
	}

	private void about() {
		Intent intent = new Intent(this, About.class);
		intent.putExtra("FeedBack", feedback);
		startActivityForResult(intent, 0);
	}

	/**
	 * bg1 is the pressed image and bg0 the released one. Each press starts a new ColudThread, and
	 * release ends it through isStopCloudCommand; a newer press ends the older thread.
	 */
	private void ExcuteCommand(Button btn, int bg0, int bg1, int action, byte command) {
		// The button image swaps on press and release; other actions such as a move change
		// nothing.
		if (action == MotionEvent.ACTION_DOWN) {
			// 更换方向按钮视图
			btn.setBackgroundResource(bg1);
			// 按下时清除停止标志，抬起时置位
			isStopCloudCommand = false;
			// The slot index is captured here, at press time.
			cloudThread = new ColudThread(command, currentIndex);
			cloudThread.start();
		} else if (action == MotionEvent.ACTION_UP) {
			btn.setBackgroundResource(bg0);
			isStopCloudCommand = true;
		}
	}

	// 云台控制，使用多线程，这样可以达到按下按钮就一直发消息，直到按钮抬起为止
	class ColudThread extends Thread {
		/**
		 * Command code and slot index fixed when the button is pressed.
		 */
		private int cmd, index;

		public ColudThread(int cmd, int index) {
			super();
			this.cmd = cmd;
			this.index = index;
		}

		@Override
		public void run() {
			// Each round sends the command, waits 500 ms and then sends MD_STOP, so the camera
			// moves in half-second steps. After release the current step still finishes with a
			// stop. The slot index is taken at press time, so selecting another canvas mid-press
			// changes nothing.
			while (!isStopCloudCommand && cloudThread == this) {
				// Leaving the loop when the slot is not in state 1 ends the thread even while the
				// button is still held.
				if (canvas[index].player.GetPlayerState() == 1) {
					canvas[index].player.SetPtz(cmd, 0);
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					canvas[index].player.SetPtz(MD_STOP, 0);
				} else
					break;

			}
		}
	};

	private void Canvas44() {
		// For a 960x540 area each cell is 480x270, and slots 0 to 3 fill a 2x2 grid. Slots 4 to 8
		// are set to View.GONE.
		int w = (int) (rlCanvasWidth / 2.0f);
		int h = (int) (rlCanvasHeight / 2.0f);

		for (int i = 0; i < canvas.length; i++) {
			canvas[i].setSize(w, h);
			// 只让前四个view可见
			if (i < 4) {
				canvas[i].setVisibility(View.VISIBLE);
			} else {
				canvas[i].setVisibility(View.GONE);
			}
		}

		// Slots 0 to 3 fill the grid row by row.
		canvas[0].setPosition(0, 0);
		canvas[1].setPosition(w, 0);
		canvas[2].setPosition(0, h);
		canvas[3].setPosition(w, h);
		 if(canvasX == CANVAS_6_6){
		 }
		 
		// canvasX is set before SetCanvasInfo snapshots the cells just laid out.
		canvasX = CANVAS_4_4;
		SetCanvasInfo();
	}

	/**
	 * Lays out the 4 grid, then stretches the chosen slot over the whole area on top; ci keeps the
	 * grid cells, so hit tests still use them. On a 960x540 area the slot becomes 960x540 at 0,0.
	 */
	public void Canvas41(int index) {
		Canvas44();
		canvas[index].setPosition(0, 0);
		canvas[index].setSize(rlCanvasWidth, rlCanvasHeight);
		canvas[index].getView().bringToFront();

		canvasX = CANVAS_4_1;
	}

	/**
	 * Slot 0 takes two thirds of each side and five small cells fill the rest. On 960x540 slot 0
	 * is 640x360 at 0,0, slots 1 and 2 are 320x180 at 640,0 and 640,180, and slots 3 to 5 run
	 * along the bottom at y 360 with x 0, 320 and 640; slots 6 to 8 are hidden.
	 */
	private void Canvas66() {
		int bigWidth = (int) (rlCanvasWidth * (2.0f / 3.0f));
		int bigHeight = (int) (rlCanvasHeight * (2.0f / 3.0f));
		int w = (int) (rlCanvasWidth / 3.0f);
		int h = (int) (rlCanvasHeight / 3.0f);

		for (int i = 0; i < canvas.length; i++) {
			if (i == 0) {
				canvas[i].setSize(bigWidth, bigHeight);
			} else {
				canvas[i].setSize(w, h);
			}
			if (i < 6) {
				canvas[i].setVisibility(View.VISIBLE);
			} else {
				canvas[i].setVisibility(View.GONE);
			}
		}

		canvas[0].setPosition(0, 0);
		canvas[1].setPosition(bigWidth, 0);
		canvas[2].setPosition(bigWidth, h);
		canvas[3].setPosition(0, bigHeight);
		canvas[4].setPosition(w, bigHeight);
		canvas[5].setPosition(w * 2, bigHeight);
		canvasX = CANVAS_6_6;
		SetCanvasInfo();
	}

	/**
	 * Same steps as Canvas41, on top of the 6 grid.
	 */
	private void Canvas61(int index) {
		Canvas66();
		canvas[index].setPosition(0, 0);
		canvas[index].setSize(rlCanvasWidth, rlCanvasHeight);
		canvas[index].getView().bringToFront();
		canvasX = CANVAS_6_1;
	}

	/**
	 * Nine equal cells in row-major order: slot i sits at column i % 3 and row i / 3, each 320x180
	 * on a 960x540 area.
	 */
	private void Canvas99() {

		int w = (int) (rlCanvasWidth / 3.0f);
		int h = (int) (rlCanvasHeight / 3.0f);

		for (int i = 0; i < canvas.length; i++) {
			canvas[i].setSize(w, h);
			canvas[i].setVisibility(View.VISIBLE);
		}

		canvas[0].setPosition(0, 0);
		canvas[1].setPosition(w, 0);
		canvas[2].setPosition(w * 2, 0);
		canvas[3].setPosition(0, h);
		canvas[4].setPosition(w, h);
		canvas[5].setPosition(w * 2, h);
		canvas[6].setPosition(0, h * 2);
		canvas[7].setPosition(w, h * 2);
		canvas[8].setPosition(w * 2, h * 2);

		canvasX = CANVAS_9_9;
		SetCanvasInfo();
	}

	/**
	 * Same steps as Canvas41, on top of the 9 grid.
	 */
	private void Canvas91(int index) {
		Canvas99();
		canvas[index].setPosition(0, 0);
		canvas[index].setSize(rlCanvasWidth, rlCanvasHeight);
		canvas[index].getView().bringToFront();

		canvasX = CANVAS_9_1;
	}

	/**
	 * Clears the highlight on every slot, marks the given one and brings its view to the front so
	 * it draws over its neighbours while dragged.
	 */
	public void selectCanvas(int index) {
		currentIndex = index;
		ResetCanvasBackground();
		canvas[index].setHightLight(true);
		canvas[index].getView().bringToFront();

		System.out.println("选择：" + index);
	}

	/**
	 * Clearing isShowInfo ends the polling loop after its current sleep; then every stream is
	 * stopped and the alarm player released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowInfo = false;
		CloseAll();
		if (mediaPlayerAlarm != null) {
			mediaPlayerAlarm.release();
			mediaPlayerAlarm = null;
		}
	}

	/*
	 * 切断视频流
	 */
	public void CloseAll() {
		// Stops each of the nine slots whatever their state.
		if (canvas != null) {
			for (int i = 0; i < canvas.length; i++) {
				canvas[i].Stop();
			}
		}
	}

	/**
	 * Maps a player state code to display text; codes with no case, such as -1 or 6, fall back to
	 * the generic error_code text. MyHandler uses it for each slot's label and passes 3 once
	 * reconnects run out.
	 */
	public String GetDescription(int state) {

		String des = this.getString(R.string.error_code);
		switch (state) {
		case -15:
			des = this.getString(R.string.file_over); // "文件结束";
			break;
		case -14:
			des = this.getString(R.string.max_user);
			break;
		case -13:
			des = this.getString(R.string.max_channel);
			break;
		case -12:
			des = this.getString(R.string.unsupport_device);
			break;
		case -11:
			des = this.getString(R.string.exception_error);
			break;
		case -10:
			des = this.getString(R.string.no_data);
			break;
		case -9:
			des = this.getString(R.string.net_error); // "没有网络连接";
			break;
		case -8:
			des = this.getString(R.string.protocal_error); // "发现数据错误";
			break;
		case -7:
			des = this.getString(R.string.unknown_error);
			break;

		case 0:
			des = this.getString(R.string.ready);
			break;
		case 1:
			des = this.getString(R.string.playing);
			break;
		case 2:
			des = this.getString(R.string.stop);
			break;
		case 3:
			des = this.getString(R.string.connect_fail);
			break;
		case 4:
			des = this.getString(R.string.connecting);
			break;
		case 5:
			des = this.getString(R.string.connect_success);
			break;

		}
		return des;
	}

	// 对程序中的按钮事件进行响应控制
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is refused while any slot records, with a toast naming that slot index; otherwise
		// it asks before exiting and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].player != null) {
						if (canvas[i].player.GetIsSnapVideo()) {
							Toast.makeText(AcMain.this, getString(R.string.play_record) + getString(R.string.channel) + i,
									Toast.LENGTH_SHORT).show();
							return false;
						}
				}
			}
			ExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AcMain.this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.exit));
		builder.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The layout code is saved before the process is killed, so the next start can
				// restore it.
				Config.savaCanvase(canvasX, AcMain.this);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}




	
	
	/**
	 * Runs on the UI thread after BtnStopTread; if the slot still reports state 1 it ends any
	 * recording and stops again, then closes the dialog.
	 */
	public class BtnStopHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// 视频停止
			if (canvas[currentIndex].player.GetPlayerState() == 1) {
				if (canvas[currentIndex].player.GetIsSnapVideo()) {
					stopRecord();
				}
				canvas[currentIndex].Stop();
			}
			pbStopBtn.dismiss();
		}
	}

	/**
	 * Second pass over slots 4 to 8 on the UI thread after BtnStopTread44, then closes its dialog.
	 */
	public class BtnStopHandler44 extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// 视频停止
			for (int i = 4; i < canvas.length; i++) {
				if (canvas[i].player.GetIsSnapVideo()) {
					stopRecord(false);
				}
				canvas[i].Stop();
			}
			pbStop44.dismiss();
		}
	}

	/**
	 * Second pass over slots 6 to 8 on the UI thread after BtnStopTread66, then closes its dialog.
	 */
	public class BtnStopHandler66 extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// 视频停止
			for (int i = 6; i < canvas.length; i++) {
				canvas[i].Stop();
				if (canvas[i].player.GetIsSnapVideo()) {
					stopRecord(false);
				}
			}
			pbStop66.dismiss();
		}
	}

	/**
	 * Stops the selected slot off the UI thread; the recording check is posted with runOnUiThread
	 * because stopRecord changes views and shows a toast.
	 */
	public class BtnStopTread extends Thread {
		@Override
		public void run() {
			canvas[currentIndex].Stop();
			if (canvas[currentIndex].player.GetIsSnapVideo()) {
				runOnUiThread(new Runnable() { public void run() { stopRecord(false); } });
			}
			// The message reaches BtnStopHandler, which Stop assigned before starting this thread.
			btnStopHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Stops slots 4 to 8 off the UI thread and then signals BtnStopHandler44.
	 */
	public class BtnStopTread44 extends Thread {
		@Override
		public void run() {
			for (int i = 4; i < canvas.length; i++) {
				canvas[i].Stop();
				if (canvas[i].player.GetIsSnapVideo()) {
					runOnUiThread(new Runnable() { public void run() { stopRecord(false); } });
				}
			}
			btnStopHandler44.sendEmptyMessage(0);
		}
	}
	/**
	 * Stops slots 6 to 8 off the UI thread and then signals BtnStopHandler66.
	 */
	public class BtnStopTread66 extends Thread {
		@Override
		public void run() {
			for (int i = 6; i < canvas.length; i++) {
				if (canvas[i].player.GetIsSnapVideo()) {
					runOnUiThread(new Runnable() { public void run() { stopRecord(false); } });
				}
				canvas[i].Stop();
			}
			btnStopHandler66.sendEmptyMessage(0);
		}
	}

	/**
	 * Polls the selected slot's state every 300 ms while isShowInfo is set and posts it to
	 * MyHandler; an interrupt is only logged and the loop continues.
	 */
	class ViewVisibleThread extends Thread {
		@Override
		public void run() {
			while (isShowInfo) {
				try {
					if (canvas[currentIndex].player != null) {
						int state = canvas[currentIndex].player.GetPlayerState();
						Message msg = Message.obtain();
						msg.what = VIEW_VISIBLE;
						msg.arg1 = state;
						handler.sendMessage(msg);
					}
					Thread.sleep(300);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Refreshes the screen on each poll: play or stop button, record button, alarm button and
	 * sound, and each slot's status text, recording mark and reconnect attempt.
	 */
	class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == VIEW_VISIBLE) {
				// States 1, 5 and 4, which GetDescription maps to the playing, connect_success and
				// connecting strings, show the stop button; every other state shows play.
				if ((msg.arg1 == 1) || (msg.arg1 == 5)
						|| (msg.arg1 == 4)) {
					btnPlay.setVisibility(View.GONE);
					btnStop.setVisibility(View.VISIBLE);
				} else {
					btnPlay.setVisibility(View.VISIBLE);
					btnStop.setVisibility(View.GONE);
				}
				if (canvas[currentIndex].player.GetIsSnapVideo())
					btnRecord.setBackgroundResource(R.drawable.select_bg);
				else {
					btnRecord.setBackgroundResource(R.drawable.select_bg_0);
				}
				if (msg.arg1 == 1) {
					canvas[currentIndex].setTextVisible(View.GONE);
				} else {
					canvas[currentIndex].setTextVisible(View.VISIBLE);
				}

				// The alarm button stays lit as long as an alarm address is present, which
				// openOptionsDialog clears.
				if (PlayerCore.LastAlarmFrame.Address != null) {
					btnAlarm.setBackgroundResource(R.drawable.select_bg);
				} else {
					btnAlarm.setBackgroundResource(R.drawable.select_bg_0);
				}
				if (PlayerCore.LastAlarmFrame.Address != null) {
					btnAlarm.setBackgroundResource(R.drawable.select_bg);

					if (optionInfo.IsAlarm) {
						// 播放提示
						try {
							if (null == mediaPlayerAlarm) {
								mediaPlayerAlarm = MediaPlayer.create(AcMain.this, R.raw.alarm);
							}
							// A sound already playing is left alone, and AlarmType 2 makes it
							// loop. Calling stop and prepare before start lets the same
							// MediaPlayer be replayed after it has finished, as the MediaPlayer
							// state rules require.
							if (!mediaPlayerAlarm.isPlaying()) {
								if (optionInfo.AlarmType == 2) {
									mediaPlayerAlarm.setLooping(true);
								} else {
									mediaPlayerAlarm.setLooping(false);
								}
								mediaPlayerAlarm.stop();
								mediaPlayerAlarm.prepare();
								mediaPlayerAlarm.start();
							}
						} catch (Exception e) {
							System.out.println("播放报警出错");
							e.printStackTrace();
						}
					}
				} else {
					btnAlarm.setBackgroundResource(R.drawable.select_bg_0);
				}
				// This pass covers all nine slots, not only the selected one.
				for (int i = 0; i < canvas.length; i++) {

					// Once getReconnectCount reaches VideoCanvas.MAX_RECONNECT_COUNT the label
					// shows the state 3 text instead of the live state.
					if (canvas[i].getReconnectCount() < VideoCanvas.MAX_RECONNECT_COUNT) {
						canvas[i].setText(GetDescription(canvas[i].player.GetPlayerState()));
					} else {
						canvas[i].setText(GetDescription(3));
					}
					canvas[i].setRecordingState(canvas[i].player.GetIsSnapVideo());
					if (canvas[i].isEnable() && canvas[i].player.GetPlayerState() == 1) {
						canvas[i].setTextVisible(View.GONE);
					} else {
						canvas[i].setTextVisible(View.VISIBLE);
						canvas[i].imgVideo.setImageDrawable(new ColorDrawable(Color.BLACK));
					}
					// States 3 and -10, mapped to connect_fail and no_data in GetDescription,
					// trigger Reconnect on each poll while the count is below the maximum; after
					// that the player is stopped and the slot shows connect failure.
					if (canvas[i].player.GetPlayerState() == 3 || canvas[i].player.GetPlayerState() == -10) {
						System.out.println(i + "的重连次数" + canvas[i].getReconnectCount());
						if (canvas[i].getReconnectCount() < VideoCanvas.MAX_RECONNECT_COUNT) {
							canvas[i].Reconnect();// 重新连接
							canvas[i].setText(R.string.reconnect);
						} else {
							canvas[i].setText(R.string.connect_fail);// 连接失败
							canvas[i].player.Stop();
						}
						canvas[i].imgVideo.setImageDrawable(new ColorDrawable(Color.BLACK));
					}
				}
			}
		}

	}

	/**
	 * 可视化的判断
	 *
	 */
	public class OnVisible implements CompoundButton.OnCheckedChangeListener {
		/**
		 * The device toggle trades the device panel for a full-width video area and back, then
		 * re-runs the current layout so the cells match the new width; the pan-tilt toggle swaps
		 * the pan-tilt and control panels.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.btnDeviceVisible:
				if (isChecked) {
					rlDevice.setVisibility(View.GONE);
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
					p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					rlVideo.setLayoutParams(p);

					lldevice0.setBackgroundResource(R.drawable.select_bg);
					// rlCanvasWidth drives all cell sizes and the touch offset screenWidth minus
					// rlCanvasWidth, which drops to 0 here; rlCanvasHeight is left unchanged.
					rlCanvasWidth = screenWidth;
				} else {
					rlDevice.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlVideo.getLayoutParams();
					p.width = rlOldCanvasWidth;
					rlVideo.setLayoutParams(p);

					lldevice0.setBackgroundResource(R.drawable.select_bg_0);
					rlCanvasWidth = rlOldCanvasWidth;

				}

				if (canvasX == CANVAS_4_4) {
					Canvas44();
				} else if (canvasX == CANVAS_6_6) {
					Canvas66();
				} else if (canvasX == CANVAS_9_9) {
					Canvas99();
				} else if (canvasX == CANVAS_4_1) {
					Canvas41(bigSizeIndex);
				} else if (canvasX == CANVAS_6_1) {
					Canvas61(bigSizeIndex);
				} else if (canvasX == CANVAS_9_1) {
					Canvas91(bigSizeIndex);
				}
				break;
			case R.id.btnCloudVisible:
				if (isChecked) {
					llCloud.setVisibility(View.VISIBLE);
					llCloud.invalidate();
					llControl.setVisibility(View.GONE);
					llcloud0.setBackgroundResource(R.drawable.select_bg);
				} else {
					llCloud.setVisibility(View.GONE);
					llControl.setVisibility(View.VISIBLE);
					llControl.invalidate();
					llcloud0.setBackgroundResource(R.drawable.select_bg_0);
				}
				break;
			}
		}
	}

	/**
	 * 云台的触摸监听
	 * 
	 *
	 */
	public class OnCloudClick implements View.OnTouchListener {

		/**
		 * Every touch event on a pan-tilt button is forwarded; returning true claims the gesture
		 * so the later ACTION_UP that ends the command also arrives here. Exceptions are
		 * swallowed.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (canvas[currentIndex] != null) {
				try {
					switch (v.getId()) {
					case R.id.btnLeft:
						ExcuteCommand(btnLeft, R.drawable.left0, R.drawable.left1, action, MD_LEFT);
						break;
					case R.id.btnRight:
						ExcuteCommand(btnRight, R.drawable.right0, R.drawable.right1, action, MD_RIGHT);
						break;
					case R.id.btnUp:
						ExcuteCommand(btnUp, R.drawable.up0, R.drawable.up1, action, MD_UP);
						break;
					case R.id.btnDown:
						ExcuteCommand(btnDown, R.drawable.down0, R.drawable.down1, action, MD_DOWN);
						break;
					case R.id.btnZoomIn:
						ExcuteCommand(btnZoomIn, R.drawable.zoom_in0, R.drawable.zoom_in1, action, ACTION_ZOOMADD);
						break;
					case R.id.btnZoomOut:
						ExcuteCommand(btnZoomOut, R.drawable.zoom_out0, R.drawable.zoom_out1, action, ACTION_ZOOMReduce);
						break;
					case R.id.btnNear:
						ExcuteCommand(btnNear, R.drawable.near0, R.drawable.near1, action, ACTION_FOCUSADD);
						break;
					case R.id.btnFar:
						ExcuteCommand(btnFar, R.drawable.far0, R.drawable.far1, action, ACTION_FOCUSReduce);
						break;
					case R.id.btnCircleAdd:
						ExcuteCommand(btnCircleAdd, R.drawable.circle_add0, R.drawable.circle_add1, action,
								ACTION_Circle_Add);
						break;
					case R.id.btnCircleReduce:
						ExcuteCommand(btnCircleReduce, R.drawable.circle_reduce0, R.drawable.circle_reduce1, action,
								ACTION_Circle_Reduce);
						break;
					}
				} catch (Exception e) {
				}
			}
			return true;
		}

	}

	public class OnControlClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnAdd:
				add();
				break;
			case R.id.btnStopAll:
				StopAll();
				break;
			case R.id.btnStop:
				Stop();
				break;
			case R.id.btnPlay:
				Play();
				break;
			case R.id.btnAlarm:
				alarm();
				break;
			case R.id.btnLayout4:
				Canvas44();
				break;
			case R.id.btnLayout6:
				Canvas66();
				break;
			case R.id.btnLayout9:
				Canvas99();
				break;
			case R.id.btnSnap:
				Snap();
				break;
			case R.id.btnRecord:
				RecordControl();
				break;
			case R.id.btnBrowsePicture:
				BrowsePicture();
				break;
			case R.id.btnBrowseVideo:
				BrowseVideo();
				break;
			case R.id.btnOption:
				settingIsAutoPlay();
				break;
			case R.id.btnAbout:
				about();
				break;
			case R.id.btnSearchBig:
				search();
				break;
			// Logging out opens the login screen and finishes this activity, whose onDestroy then
			// stops the streams.
			case R.id.btnloginout:
				startActivity(new Intent(AcMain.this, AcLogin.class));
				finish();

				break;
			}
		}

	}

	/**
	 * 屏幕的触摸监听
	 */
	public class OnCanvasTouch implements View.OnTouchListener {
		/**
		 * isFirst marks the first move of a drag; index is the slot this listener owns and changes
		 * when a drag swaps slots.
		 */
		private boolean isFirst = true;
		public int index;

		public OnCanvasTouch(int index) {
			this.index = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int ac = event.getAction();
			VideoCanvas videoCanvas = canvas[index];
			// Down selects the slot, records the raw start point and resets drag state; a second
			// down within 500 ms runs DoubleClickEvent.
			if (ac == MotionEvent.ACTION_DOWN) {

				selectCanvas(index);
				startX = event.getRawX();
				startY = event.getRawY();

				isFirst = true;
				oldState = 0;

				long currentTime = System.currentTimeMillis();
				if (currentTime - lastClickTime <= CLICK_TIME) {// 500毫秒内
					DoubleClickEvent(index);
				}
				lastClickTime = currentTime;
				if (canvasX == CANVAS_4_1 || canvasX == CANVAS_6_1 || canvasX == CANVAS_9_1) {

				}

			} else if (ac == MotionEvent.ACTION_UP) {
				// Only a lift after movement drops the canvas. The raw X is shifted left by the
				// device panel width, 1280 minus 960 giving 320, while raw Y is used as it is.
				if (oldState == 2) {
					float centerX = event.getRawX() - (screenWidth - rlCanvasWidth);
					float centerY = event.getRawY();

					int id = getCanvasIndex((int) centerX, (int) centerY);
					if (id != -1) {
						canvas[index].setPosition(ci[id].left, ci[id].top);

						selectCanvas(index);
						System.out.println(index + "放置到" + id + "位置");
					}

					// After the drop every slot is snapped back into place and given a fresh
					// listener, since swaps during the drag left the old listeners' index fields
					// pointing at other slots.
					ResetLayout();
					// 将所有canvas事件重置
					for (int i = 0; i < canvas.length; i++) {
						canvas[i].getView().setOnTouchListener(new OnCanvasTouch(i));
					}
					return true;
				}
			} else if (ac == MotionEvent.ACTION_MOVE) {
				// 首次移动时以手指为中心放置画布
				if (isFirst) {
					// The first move centres the canvas on the finger: for a canvas at left 480
					// and width 480, a touch at x 100 within it gives 100 - 240 + 480 = 340.
					float x1 = event.getX() - videoCanvas.getWidth() / 2.0f + videoCanvas.getLeft();
					float y1 = event.getY() - videoCanvas.getHeight() / 2.0f + videoCanvas.getTop();
					videoCanvas.setPosition((int) x1, (int) y1);
					isFirst = false;
					System.out.println("手心点：" + x1 + "," + y1);
				} else {

					// 跟随手指移动
					int dx = (int) (event.getRawX() - startX);
					// Later moves shift the canvas by the raw change since the previous event,
					// then store the current point as the new reference.
					int dy = (int) (event.getRawY() - startY);

					int left = videoCanvas.getLeft() + dx;
					int top = videoCanvas.getTop() + dy;

					videoCanvas.setPosition(left, top);

					float centerX = event.getRawX() - (screenWidth - rlCanvasWidth);
					float centerY = event.getRawY();

					startX = event.getRawX();
					startY = event.getRawY();

					// Entering another enabled cell swaps the two canvases: sizes are exchanged,
					// the other canvas moves into this slot's cell, the array entries trade places
					// and index follows the dragged canvas.
					int id = getCanvasIndex((int) centerX, (int) centerY);
					if (id != index && id != -1) {
						System.out.println(index + "与" + id + "交换");

						int tempW = canvas[index].getWidth();
						int tempH = canvas[index].getHeight();

						canvas[index].setSize(canvas[id].getWidth(), canvas[id].getHeight());
						canvas[id].setSize(tempW, tempH);
						canvas[id].setPosition(ci[index].left, ci[index].top);

						VideoCanvas temp = canvas[index];
						canvas[index] = canvas[id];
						canvas[id] = temp;
						index = id;
					}
				}
				oldState = 2;
			}
			return true;
		}
	}

	/*
	 * 选择相对应的画布上的设备进行播放。
	 */
	public class OnChannelClick implements ExpandableListView.OnChildClickListener {
		/**
		 * Stops the selected slot on a worker thread, then StopHandler prepares and plays the
		 * chosen device channel there; returning true claims the click.
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			if (!pbStop.isShowing()) {
				pbStop.show();
			}
			stopHandler = new StopHandler(groupPosition,childPosition);
			new StopThread().start();
			
			return true;
		}

	}
	/**
	 * Stops every slot in state 1 off the UI thread, then signals BtnStopAllHandler.
	 */
	public class BtnAllStopTread extends Thread{
		@Override
		public void run() {
			
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].player.GetPlayerState() == 1) {
					canvas[i].Stop();
				}
			}
			
			btnStopAllHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * First step of a channel switch: stop the selected slot off the UI thread, then hand over to
	 * StopHandler.
	 */
	public class StopThread extends Thread{
		@Override
		public void run() {
			canvas[currentIndex].Stop();
			stopHandler.sendEmptyMessage(0);
		}
	}

	
	/**
	 * Second pass on the UI thread for any slot still in state 1, then closes the dialog.
	 */
	public class BtnStopAllHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// 视频停止
			for (int i = 0; i < canvas.length; i++) {
					if (canvas[i].player.GetPlayerState() == 1) {
						canvas[i].Stop();
					}
			}
			pbStopAll.dismiss();
		}
	}
	
	/**
	 * Loads the device at groupPosition into the selected slot and plays channel childPosition,
	 * with the stream picked by IsMainEcode as in playHistory_history.
	 */
	public class StopHandler extends Handler {
		private int groupPosition,childPosition;
		
		public StopHandler(int groupPosition,int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			System.out.println("播放----> " + "服务器："+ StreamData.DeviceList.get(groupPosition).Series
					+ ":" + StreamData.DeviceList.get(groupPosition).Port + "通道号："
					+ childPosition + "  用户名：" + StreamData.DeviceList.get(groupPosition).UserName);
			
			String tempPort = StreamData.DeviceList.get(groupPosition).Port;
			// The parser type follows isNAT, and a missing or empty port below forces the same
			// type as a NAT device.
			if (StreamData.DeviceList.get(groupPosition).isNAT) {
				canvas[currentIndex].SetStreamParserType(11);
			} else {
				canvas[currentIndex].SetStreamParserType(4);
			}

			if (tempPort != null) {
				if (tempPort.length() > 0) {
					// A port of -1 becomes 0; any other text is parsed, and non-numeric text
					// throws NumberFormatException from parseInt.
					if ("-1".equals(tempPort)) {
						tempPort = "0";
					}
					int port = Integer.parseInt(tempPort);
					canvas[currentIndex].Prepare(StreamData.DeviceList.get(groupPosition).ShowName,
							StreamData.DeviceList.get(groupPosition).Series, port,
							StreamData.DeviceList.get(groupPosition).UserName,
							StreamData.DeviceList.get(groupPosition).Password, optionInfo.IsMainEcode ? 0 : 1,
							optionInfo.IsRealTime);
				} else {
					canvas[currentIndex].SetStreamParserType(11);
					canvas[currentIndex].Prepare(StreamData.DeviceList.get(groupPosition).ShowName,
							StreamData.DeviceList.get(groupPosition).Series, 0,
							StreamData.DeviceList.get(groupPosition).UserName,
							StreamData.DeviceList.get(groupPosition).Password,
							optionInfo.IsMainEcode ? 0 : 1, optionInfo.IsRealTime);
					System.out.println("端口号为空！1");
				}
			} else {
				canvas[currentIndex].SetStreamParserType(11);
				canvas[currentIndex].Prepare(StreamData.DeviceList.get(groupPosition).ShowName,
						StreamData.DeviceList.get(groupPosition).Series, 0,
						StreamData.DeviceList.get(groupPosition).UserName,
						StreamData.DeviceList.get(groupPosition).Password, optionInfo.IsMainEcode ? 0 : 1,
						optionInfo.IsRealTime);
			}
			// The child position is passed as the channel number, so the first channel row plays
			// channel 0.
			canvas[currentIndex].Play(childPosition);
			pbStop.dismiss();
		}
	}

	/**
	 * 双击事件监听
	 *
	 */
	class OnDouble implements GestureDetector.OnDoubleTapListener {
		/**
		 * Bound to one slot index at construction; flag records that some stream was sent to full
		 * screen.
		 */
		private int seleteIndex;
		private boolean flag = false;

		public OnDouble(int seleteindex) {
			this.seleteIndex = seleteindex;
		}

		// 双击事件
		public boolean onDoubleTap(MotionEvent e) {
			System.out.println("双击事件");
			Log.d("onDouble", "启动……双击事件");
			if (canvasX == CANVAS_4_1 || canvasX == CANVAS_6_1 || canvasX == CANVAS_9_1) {
				Log.d("onDouble", "单格模式，将跳转到另一个页面变为大画面");
				for (int i = 0; i < canvas.length; i++) {
					// 当画布上有设备播放
					if (canvas[i].player.GetPlayerState() == 1) {
						rlCanvas.removeView(canvas[i].getView());
						canvas[i].setFullScreen(true);
						flag = true;
					}
				}
				if (flag) {
					Intent intent = new Intent();
					intent.setClass(AcMain.this, AcMainViewFipper.class);
					startActivityForResult(intent, RESULT_SEE);
				}

				if (canvasX == CANVAS_4_4) {
					canvasX = CANVAS_4_4;
				} else if (canvasX == CANVAS_6_6) {
					canvasX = CANVAS_6_6;
				} else if (canvasX == CANVAS_9_9) {
					canvasX = CANVAS_9_9;
				}
			} else if (canvasX == CANVAS_4_4 || canvasX == CANVAS_6_6 || canvasX == CANVAS_9_9) {
				if (canvas[seleteIndex].player.GetPlayerState() == 1) {// 本身画布是播放大视频的
					Log.d("onDouble", "多格模式，将变为单格模式");
					bigSizeIndex = seleteIndex;
					if (canvasX == CANVAS_4_4) {
						Canvas41(seleteIndex);
					} else if (canvasX == CANVAS_6_6) {
						Canvas61(seleteIndex);
					} else if (canvasX == CANVAS_9_9) {
						Canvas91(seleteIndex);
					}
				}
			}
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

	}

	/**
	 * 屏幕触摸的相应事件：单击、双击、滑动
	 *
	 */
	public class OnGestureAcmain implements GestureDetector.OnGestureListener {

		/**
		 * Each boolean callback returns false, so none of them consumes an event.
		 */
		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/**
	 * onClick does nothing; selectIndex is only stored.
	 */
	class OnCanvasClick implements View.OnClickListener {

		private int selectIndex;

		public OnCanvasClick(int seleteIndex) {
			this.selectIndex = seleteIndex;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * 根据手指当前位置获取画布索引
	 */
	public int getCanvasIndex(int x, int y) {
		// Returns the first enabled slot whose stored cell contains the point, or -1. Bounds are
		// inclusive, so a shared edge goes to the lower index: in a 480x270 4 grid, x 480 y 100
		// matches slot 0.
		int index = -1;
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isEnable()) {
				if (x >= ci[i].left && x <= ci[i].right && y >= ci[i].top && y <= ci[i].bottom) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 获取画布的坐标
	 */
	public void SetCanvasInfo() {
		// New CanvasInfo objects are made on each call from the views' current left, top, width
		// and height.
		for (int i = 0; i < canvas.length; i++) {
			ci[i] = new CanvasInfo();
			ci[i].left = canvas[i].getLeft();
			ci[i].right = canvas[i].getLeft() + canvas[i].getWidth();
			ci[i].top = canvas[i].getTop();
			ci[i].bottom = canvas[i].getTop() + canvas[i].getHeight();
		}
	}

	public void ResetCanvasBackground() {
		for (int i = 0; i < canvas.length; i++) {
			canvas[i].setHightLight(false);
		}
	}

	/**
	 * Opens a 24-hour time picker at the current time; TimeCallBack writes the start or end time
	 * depending on the button passed.
	 */
	public void ShowTimeDialog(Button button) {
		Date date = new Date(); // 获取当前日期,Date()为当前日期
		Calendar c = Calendar.getInstance(); // 获得一个日历
		c.setTime(date); // 设置当前日期
		TimePickerDialog dialog = new TimePickerDialog(this, new TimeCallBack(button), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), true); // 创建一个TimePickerDialog实例，并把它显示出来
		dialog.show();
	}

	/**
	 * Opens a date picker at today's date; DateCallBack sets the day for both ends of the search
	 * window.
	 */
	public void ShowDateDialog() {
		Date date = new Date(); // 获取当前日期,Date()为当前日期
		Calendar c = Calendar.getInstance(); // 获得一个日历
		c.setTime(date); // 设置当前日期
		DatePickerDialog dialog = new DatePickerDialog(this, new DateCallBack(), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	public class DateCallBack implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker datePicker, int year, int month, int day) {
			// The picker's month is zero-based, so one is added; start and end share the same day
			// and differ only in their times.
			String date = year + "-" + (month + 1) + "-" + day;
			StartTime.year = (short) year;
			StartTime.month = (short) (month + 1);
			StartTime.day = (byte) day;
			EndTime.year = StartTime.year;
			EndTime.month = StartTime.month;
			EndTime.day = StartTime.day;
			btnDate.setText(date);
		}
	}

	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
		private Button caller;

		public TimeCallBack(Button caller) {
			this.caller = caller;
		};

		public void onTimeSet(TimePicker timePicker, int hour, int minute) {

			// Only btnStart writes the start time; any other caller sets the end time. Seconds are
			// always zeroed.
			if (caller == btnStart) {
				StartTime.hour = (byte) hour;
				StartTime.minute = (byte) minute;
				StartTime.second = 0;
				Log.d("startHour", "startHour is" + (int) StartTime.hour);
			} else {
				EndTime.hour = (byte) hour;
				EndTime.minute = (byte) minute;
				EndTime.second = 0;
			}

			// Hours and minutes get a leading zero below 10, so 9 and 5 give 09:05 while 14 and 30
			// give 14:30.
			if (hour > 9) {
				if (minute > 9)
					caller.setText(hour + ":" + minute);
				else
					caller.setText(hour + ":0" + minute);
			} else {
				if (minute > 9) {
					caller.setText("0" + hour + ":" + minute);
				} else
					caller.setText("0" + hour + ":0" + minute);
			}
		}
	}

	class onGroupClickListener implements ExpandableListView.OnGroupClickListener {
		// 展开 ， 隐藏（true/false）
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning true claims the click so the group does not expand or collapse. In delete
			// mode the group is marked for deletion and delete mode ends; edit mode also claims
			// the click; otherwise false lets the list expand or collapse.
			boolean funcret = true;// 默认列表展开
			if (isDelete) {
				delPosition = groupPosition;// 待删除的位置
				btnDelete.setBackgroundResource(R.drawable.btn_delete_0);
				isDelete = false;
			} else {

				if (isEdit) {

				} else {
					funcret = false;
				}
			}
			return funcret;
		}

	}

	/**
	 * Compares minutes since midnight and needs start strictly before end: 08:30 is 510 and 09:00
	 * is 540, giving true, while equal times give false.
	 */
	private boolean CheckTime() {
		int start = StartTime.hour * 60 + StartTime.minute;
		int end = EndTime.hour * 60 + EndTime.minute;
		if (start < end) {
			return true;
		}
		return false;
	}
}
