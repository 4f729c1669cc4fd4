/*
 * Robolectric tests for the main screen, each starting from a real sign-in so that AcMain receives
 * the intent AcLogin builds. setUp writes a world under a fresh temp folder: dev1 has a device
 * file and the account lists dev1 and dev2. It also resets static state and opens the screen.
 * Helpers tap device-tree rows, send raw touches to canvas slots, and poll the main looper with a
 * ten-second limit, because playing, stopping and alarms finish on worker threads. Assertions read
 * the static AcMain.canvas array and the files that the device code writes back under the device
 * folder.
 */
package com.ValraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The main screen: live view, grid, PTZ, snapshots, recording, alarms, About and Logout, through
 * the PlayerCore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private File home;
	private ActivityController<AcMain> controller;
	private AcMain main;

	/**
	 * A new temp folder per test keeps ptz.log and alarm.properties from one test out of the next.
	 */
	@Before
	public void setUp() throws Exception {
		home = Files.createTempDirectory("world").toFile();
		File dev1 = new File(home, "devices/dev1");
		dev1.mkdirs();
		Files.write(new File(dev1, "device.properties").toPath(), "alias=Cam1\nuser=admin\npassword=123\n".getBytes());
		new File(home, "accounts").mkdirs();
		// dev2 is listed in the account but has no devices/dev2 folder, which is what makes it the
		// offline device in the reconnect test.
		Files.write(new File(home, "accounts/user.properties").toPath(), "password=pw\ndevices=dev1,dev2\n".getBytes());
		System.setProperty("stubs.home", home.getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// LastAlarmFrame and mapHistory are static, so they are reset before the screen starts so
		// that earlier tests' alarms or history do not carry over.
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
		StreamData.mapHistory.clear();
		main = start();
	}

	/**
	 * Destroys whichever controller start() made last;
	 * layoutsAndSelect_exitDialogSavesLayout_restoredNextStart replaces it midway.
	 */
	@After
	public void tearDown() {
		controller.destroy();
	}

	/** Signs in on the login screen (dev2 is offline) and opens the main screen it starts. */
	private AcMain start() throws InterruptedException {
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		((EditText) login.findViewById(R.id.txtUserName)).setText("user");
		((EditText) login.findViewById(R.id.txtPassword)).setText("pw");
		login.findViewById(R.id.btnLogin).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still take it to build AcMain.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		controller = Robolectric.buildActivity(AcMain.class, shadowOf(login).getNextStartedActivity());
		// Gives AcMain window focus and then drains the looper, so any work it posts after focus
		// or layout has run before tests read canvas sizes.
		controller.setup().windowFocusChanged(true);
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Unlike LoginTest's waitFor, this one fails with "timed out" after ten seconds instead of
	 * returning quietly.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/**
	 * Taps the device's row (expanding it) and then its channel's row in the device tree, and waits
	 * for the switching dialog to close.
	 */
	private void playChannel(int group, int channel) throws InterruptedException {
		ExpandableListView lv = main.findViewById(R.id.lv);
		// Clicking an expanded group's row collapses it, so the group is tapped only when closed.
		// Otherwise the channel rows would vanish before the child tap.
		if (!lv.isGroupExpanded(group)) {
			tapRow(lv, lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
		}
		tapRow(lv, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, channel)));
		waitForDialogToClose();
	}

	/** Waits for the progress dialog AcMain shows while a worker thread stops players. */
	private static void waitForDialogToClose() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}

	private static void tapRow(ExpandableListView lv, int row) {
		lv.setSelection(row);
		idle();
		// ListView only has child views for visible rows, so the flat position is shifted by the
		// first visible one. setSelection above scrolls the row into range.
		View v = lv.getChildAt(row - lv.getFirstVisiblePosition());
		assertNotNull(v);
		lv.performItemClick(v, row, lv.getItemIdAtPosition(row));
		idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	/**
	 * Touches at (1,1) inside the slot's view, so the down and up land on that slot. Two calls
	 * within 500 ms count as a double tap.
	 */
	private static void tap(int slot) {
		View v = AcMain.canvas[slot].getView();
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_UP, 1, 1);
	}

	/** A single tap: AcMain takes two taps within 500 ms as a double tap. */
	private static void select(int slot) throws InterruptedException {
		Thread.sleep(510);
		tap(slot);
	}

	/**
	 * Tests compare the raw state number that the player reports: 1 after a channel plays, 2 after
	 * Stop or Stop All.
	 */
	private static int state(int slot) {
		return AcMain.canvas[slot].player.GetPlayerState();
	}

	/**
	 * Returns whether the screen handled Back, so false means AcMain refused it, as happens while
	 * recording.
	 */
	private static boolean back(Activity a) {
		return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * dev1's channel 1 plays in slot 0 and shows a bitmap frame. dev2 has no folder, so slot 1
	 * counts five reconnects and then shows connect_fail.
	 */
	@Test
	public void channelTapPlaysIt_offlineDeviceRetriedFiveTimesThenFails() throws Exception {
		playChannel(0, 1);
		waitFor(() -> AcMain.canvas[0].tvState.getVisibility() == View.GONE);
		assertEquals(1, state(0));
		assertEquals(1, AcMain.canvas[0].getChannel());
		assertTrue(AcMain.canvas[0].imgVideo.getDrawable() instanceof BitmapDrawable);

		// Selects slot 1 so the next channel tap plays there instead of replacing slot 0.
		tap(1);
		playChannel(1, 0);
		waitFor(() -> AcMain.canvas[1].getReconnectCount() == 5
				&& main.getString(R.string.connect_fail).equals(AcMain.canvas[1].tvState.getText().toString()));
		assertEquals(View.VISIBLE, AcMain.canvas[1].tvState.getVisibility());
	}

	/**
	 * Slot 2 is empty, so Play there only shows the playPoint hint. Stop on slot 0 leaves slot 1
	 * playing, Play resumes slot 0, and Stop All stops both.
	 */
	@Test
	public void playStopAndStopAll() throws Exception {
		playChannel(0, 0);
		tap(1);
		playChannel(0, 1);
		select(2);
		click(R.id.btnPlay);
		assertEquals(main.getString(R.string.playPoint), ShadowToast.getTextOfLatestToast());

		select(0);
		waitFor(() -> main.findViewById(R.id.btnStop).getVisibility() == View.VISIBLE);
		click(R.id.btnStop);
		waitForDialogToClose();
		assertEquals(2, state(0));
		waitFor(() -> main.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
		assertEquals(1, state(1));
		click(R.id.btnPlay);
		assertEquals(1, state(0));
		click(R.id.btnStopAll);
		waitForDialogToClose();
		assertEquals(2, state(0));
		assertEquals(2, state(1));
	}

	@Test
	public void doubleTapEnlargesThenOpensPagerAndBackReturns() throws Exception {
		playChannel(0, 0);
		tap(1);
		playChannel(0, 1);
		// select then tap gives two taps within 500 ms. The first double tap enlarges slot 0 to
		// the full 240-pixel video area while slot 1 keeps its 120-pixel grid width.
		select(0);
		tap(0);
		assertEquals(240, AcMain.canvas[0].getWidth());
		assertEquals(120, AcMain.canvas[1].getWidth());
		// A second double tap on the enlarged slot opens the full-screen pager with both playing
		// slots, one page each.
		select(0);
		tap(0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AcMainViewFipper.class.getName(), next.getComponent().getClassName());

		ActivityController<AcMainViewFipper> pc = Robolectric.buildActivity(AcMainViewFipper.class, next).setup();
		AcMainViewFipper pager = pc.get();
		ViewFlipper vf = pager.findViewById(R.id.vfrAll);
		LinearLayout dots = pager.findViewById(R.id.all);
		assertEquals(2, vf.getChildCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.page_indicator, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		long t = SystemClock.uptimeMillis();
		// A horizontal drag from x 300 to 50 is a leftward swipe of 250 pixels, which is expected
		// to move to page 1 and light its indicator dot.
		vf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
		assertEquals(1, vf.getDisplayedChild());
		assertEquals(R.drawable.page_indicator, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// A poll while page 0 is hidden paints it black; the stream's next frames must cover that.
		Thread.sleep(400);
		idle();

		pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pager.isFinishing());
		// The pager is not started by this controller, so its cancelled result is delivered by
		// hand. AcMain must then put both canvases back in rlCanvas at their 120-pixel grid width
		// and keep painting frames.
		shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
		idle();
		View canvasArea = main.findViewById(R.id.rlCanvas);
		assertEquals(canvasArea, AcMain.canvas[0].getView().getParent());
		assertEquals(canvasArea, AcMain.canvas[1].getView().getParent());
		assertEquals(120, AcMain.canvas[0].getWidth());
		Thread.sleep(400);
		idle();
		assertTrue(AcMain.canvas[0].imgVideo.getDrawable() instanceof BitmapDrawable);
		assertTrue(AcMain.canvas[1].imgVideo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void dragSwapsCanvases() throws Exception {
		playChannel(0, 0);
		VideoCanvas dragged = AcMain.canvas[0], other = AcMain.canvas[1];
		// Raw x: the screen is 320 wide and the video area the right 240, so slot 1 spans 200..320.
		View v = dragged.getView();
		// Slot 0 spans raw x 80..200, so the drag starts inside it at 140 and passes 200 into slot
		// 1 at 260. After the swap the dragged canvas sits in slot 1 at left 120 (240/2) and keeps
		// playing.
		touch(v, MotionEvent.ACTION_DOWN, 140, 90);
		touch(v, MotionEvent.ACTION_MOVE, 200, 90);
		touch(v, MotionEvent.ACTION_MOVE, 260, 90);
		touch(v, MotionEvent.ACTION_UP, 260, 90);
		assertEquals(dragged, AcMain.canvas[1]);
		assertEquals(other, AcMain.canvas[0]);
		assertEquals(120, dragged.getLeft());
		assertEquals(0, other.getLeft());
		assertEquals(1, state(1));
	}

	@Test
	public void layoutsAndSelect_exitDialogSavesLayout_restoredNextStart() throws Exception {
		// Layout 6 enables slots 0..5 only. Layout 4 turns slot 4 off again, and Layout 9 enables
		// through slot 8.
		click(R.id.btnLayout6);
		assertTrue(AcMain.canvas[5].isEnable());
		assertFalse(AcMain.canvas[6].isEnable());
		assertEquals(160, AcMain.canvas[0].getWidth());
		click(R.id.btnLayout4);
		assertFalse(AcMain.canvas[4].isEnable());
		click(R.id.btnLayout9);
		assertTrue(AcMain.canvas[8].isEnable());
		// The selected slot's background becomes the green2 colour.
		select(4);
		assertEquals(main.getResources().getColor(R.color.green2),
				((ColorDrawable) AcMain.canvas[4].getView().getBackground()).getColor());

		assertTrue(back(main));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.ExitMessage), shadowOf(exit).getMessage().toString());
		// The negative button dismisses the exit dialog without finishing. The positive button
		// below is expected to save the 9-slot layout.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		back(main);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		controller.destroy();
		// A full new sign-in and main screen must restore the saved layout, so slot 8 is enabled
		// again.
		main = start();
		assertTrue(AcMain.canvas[8].isEnable());
	}

	/**
	 * The PTZ panel replaces the control panel when shown, and shows it again on the second
	 * toggle. Commands reach dev1 through devices/dev1/ptz.log.
	 */
	@Test
	public void holdingPtzButtonSendsCommandUntilRelease() throws Exception {
		assertEquals(View.GONE, main.findViewById(R.id.llCloud).getVisibility());
		click(R.id.btnCloudVisible);
		assertEquals(View.VISIBLE, main.findViewById(R.id.llCloud).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llControl).getVisibility());
		playChannel(0, 0);
		File log = new File(home, "devices/dev1/ptz.log");
		View up = main.findViewById(R.id.btnUp);
		touch(up, MotionEvent.ACTION_DOWN, 5, 5);
		waitFor(() -> log.length() > 0);
		touch(up, MotionEvent.ACTION_UP, 5, 5);
		// After release the log must start with the two lines given below and end with "0 0". A
		// further 600 ms with no change shows that sending stopped once the button was let go.
		Thread.sleep(700);
		String sent = new String(Files.readAllBytes(log.toPath()));
		assertTrue(sent, sent.startsWith("9 0\n0 0\n"));
		assertTrue(sent, sent.endsWith("0 0\n"));
		Thread.sleep(600);
		assertEquals(sent, new String(Files.readAllBytes(log.toPath())));
		click(R.id.btnCloudVisible);
		assertEquals(View.VISIBLE, main.findViewById(R.id.llControl).getVisibility());
	}

	@Test
	public void snapshotAndRecording_backRefusedWhileRecording() throws Exception {
		// With nothing playing, Snap and Record show only hints and write nothing.
		click(R.id.btnSnap);
		assertEquals(main.getString(R.string.nopictips), ShadowToast.getTextOfLatestToast());
		click(R.id.btnRecord);
		assertEquals(main.getString(R.string.only_play_record), ShadowToast.getTextOfLatestToast());
		playChannel(0, 0);
		// One snapshot of the playing slot must leave exactly one .jpeg in UserImageDir.
		click(R.id.btnSnap);
		File[] pics = new File(Config.UserImageDir).listFiles();
		assertEquals(1, pics.length);
		assertTrue(pics[0].getName().endsWith(".jpeg"));

		click(R.id.btnRecord);
		assertEquals(main.getString(R.string.start_record), ShadowToast.getTextOfLatestToast());
		waitFor(() -> AcMain.canvas[0].tvisRecordingStatus.getVisibility() == View.VISIBLE);
		// Back is refused while slot 0 records and names the recording channel in a toast. The
		// second Record stops it and leaves one non-empty .MP4.
		assertFalse(back(main));
		assertEquals("Recording: Channel0", ShadowToast.getTextOfLatestToast());
		click(R.id.btnRecord);
		assertEquals(View.GONE, AcMain.canvas[0].tvisRecordingStatus.getVisibility());
		File[] videos = new File(Config.UserVideoDir).listFiles();
		assertEquals(1, videos.length);
		assertTrue(videos[0].getName().endsWith(".MP4") && videos[0].length() > 0);
		// Recording restarted and then Stop pressed must end the recording too. Once the flag and
		// label clear, Back is accepted again.
		click(R.id.btnRecord);
		click(R.id.btnStop);
		waitFor(() -> !AcMain.canvas[0].player.GetIsSnapVideo()
				&& AcMain.canvas[0].tvisRecordingStatus.getVisibility() == View.GONE);
		assertTrue(back(main));

		// two slots recording: Record on slot 1 stops only slot 1, with one toast
		click(R.id.btnPlay);
		click(R.id.btnRecord);
		tap(1);
		playChannel(0, 1);
		click(R.id.btnRecord);
		ShadowToast.reset();
		// Only slot 1, the selected one, stops recording. Slot 0 keeps going.
		click(R.id.btnRecord);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(AcMain.canvas[1].player.GetIsSnapVideo());
		assertTrue(AcMain.canvas[0].player.GetIsSnapVideo());
	}

	@Test
	public void alarmLightsButton_dialogOkClears() throws Exception {
		click(R.id.btnAlarm);
		assertEquals(main.getString(R.string.no_alarm), ShadowToast.getTextOfLatestToast());
		// ShadowMediaPlayer only prepares sources it has media info for, so the alarm sound
		// resource gets a 500 ms entry before an alarm can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ValraRa/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		tap(1);
		playChannel(0, 2);
		// An alarm file for dev1 with type 2 on channel 2 must light the button and start the
		// sound. The dialog shows the channel as CH03 (2 + 1), begins with dev1's user= value, and
		// names motion detection.
		Files.write(new File(home, "devices/dev1/alarm.properties").toPath(), "type=2\nchannel=2\n".getBytes());
		View alarm = main.findViewById(R.id.btnAlarm);
		waitFor(() -> shadowOf(alarm.getBackground()).getCreatedFromResId() == R.drawable.select_bg);
		assertTrue(main.mediaPlayerAlarm.isPlaying());
		click(R.id.btnAlarm);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(d).getMessage().toString();
		assertTrue(msg, msg.startsWith("Device: admin\n") && msg.contains("CH03")
				&& msg.contains(main.getString(R.string.alarm_motion_detect)));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// OK clears the alarm, so the button returns to select_bg_0 and the next press shows
		// no_alarm again.
		waitFor(() -> shadowOf(alarm.getBackground()).getCreatedFromResId() == R.drawable.select_bg_0);
		click(R.id.btnAlarm);
		assertEquals(main.getString(R.string.no_alarm), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceListToggleWidensVideoArea() throws Exception {
		// Hiding the device list gives the video area the whole 320-pixel width, so each of the
		// two columns is 320/2 = 160. Showing it again restores 240/2 = 120.
		click(R.id.btnDeviceVisible);
		assertEquals(View.GONE, main.findViewById(R.id.rlDevice).getVisibility());
		assertEquals(160, AcMain.canvas[0].getWidth());
		click(R.id.btnDeviceVisible);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlDevice).getVisibility());
		assertEquals(120, AcMain.canvas[0].getWidth());
		assertEquals(240, main.findViewById(R.id.rlVideo).getWidth());
	}

	@Test
	public void aboutAddAndLogout() throws Exception {
		click(R.id.btnAbout);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		About a = Robolectric.buildActivity(About.class, about).setup().get();
		a.findViewById(R.id.about_back).performClick();
		assertTrue(a.isFinishing());

		click(R.id.btnAdd);
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(AcDeviceInfo.class.getName(), add.getComponent().getClassName());
		// Add opens AcDeviceInfo with "Param" -1, which the test checks against a default of 0 so
		// that a missing extra fails.
		assertEquals(-1, add.getIntExtra("Param", 0));

		click(R.id.btnloginout);
		assertEquals(AcLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
