/*
 * Drives the options screen the way a user reaches it and checks what it keeps. Each AcOption is
 * started from the intent that AcMain's Option button produced, so anything one AcOption saves
 * must show up in the next one opened. The first test goes through the defaults, the password
 * checks, a full save and the read-back, and ends with AcLogin asking AcPassword for the saved
 * password. The second test sets up a device folder and a matching device, and checks that
 * AcMain's first canvas changes its scale type and stream after the options are saved and AcMain
 * is paused and resumed.
 */
package com.ValraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ImageView.ScaleType;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.ValraRa.Device.DeviceInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The options screen, its password checks, and the options read back. */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	/**
	 * Toasts are compared with getString of this application, so the checks follow the resources
	 * rather than fixed text.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Gives each test a new root folder; mainUsesScaleAndStreamType points stubs.home at it before
	 * reading device data.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Taps AcMain's Option button and opens the screen it asks for. */
	private static AcOption open(AcMain main) {
		main.findViewById(R.id.btnOption).performClick();
		// The request code must be AcMain.ACISAUTOPLAY. Building AcOption from next.intent keeps
		// whatever extras AcMain put in it.
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AcMain.ACISAUTOPLAY, next.requestCode);
		// setup() runs create, start and resume, so the views already show the stored values when
		// this returns.
		return Robolectric.buildActivity(AcOption.class, next.intent).setup().get();
	}

	/**
	 * A new AcMain each time, so every call opens a new AcOption that reads the settings again.
	 */
	private AcOption open() {
		return open(Robolectric.buildActivity(AcMain.class, new Intent(app, AcMain.class)).setup().get());
	}

	/**
	 * Works for check boxes and radio buttons alike, because both are CompoundButtons.
	 */
	private static boolean on(AcOption ac, int id) {
		return ((CompoundButton) ac.findViewById(id)).isChecked();
	}

	private static void click(AcOption ac, int id) {
		ac.findViewById(id).performClick();
	}

	/**
	 * Passing "" leaves that field empty, which is how the blank cases are produced.
	 */
	private static void type(AcOption ac, String p1, String p2) {
		((EditText) ac.findViewById(R.id.txtPassword1)).setText(p1);
		((EditText) ac.findViewById(R.id.txtPassword2)).setText(p2);
	}

	@Test
	public void optionsCheckedSavedAndReadBack() {
		// Defaults; password box off: its fields are off and Save is not checked.
		AcOption ac = open();
		assertFalse(on(ac, R.id.cbPassword));
		assertFalse(ac.findViewById(R.id.txtPassword1).isEnabled());
		// Defaults: alarm on, with the once, real-time and sub-stream radios selected.
		assertTrue(on(ac, R.id.cbAlarm) && on(ac, R.id.rbOnce) && on(ac, R.id.rbreal) && on(ac, R.id.rbsub_ecode));
		assertFalse(on(ac, R.id.cbAuto) || on(ac, R.id.cbAudio) || on(ac, R.id.cbscreen));
		// With the password box off, Save succeeds without any password and closes the screen.
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(ac.isFinishing());

		// Password box on: empty and mismatched pairs are refused and the screen stays.
		ac = open();
		// Checking the box enables the password fields.
		click(ac, R.id.cbPassword);
		assertTrue(ac.findViewById(R.id.txtPassword1).isEnabled());
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		// One empty field still gives input_password, not password_consistence, so the emptiness
		// check runs before the two fields are compared.
		type(ac, "1234", "");
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		type(ac, "1234", "4321");
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.password_consistence), ShadowToast.getTextOfLatestToast());
		// None of the three refused saves finished the screen.
		assertFalse(ac.isFinishing());

		// A matching pair and every other option changed: saved and the screen closes.
		type(ac, "1234", "1234");
		// Each click flips one choice. The check boxes turn on, and each radio click moves its
		// group away from rbOnce, rbreal or rbsub_ecode.
		for (int id : new int[] { R.id.cbAuto, R.id.rbRecycle, R.id.cbAudio, R.id.rbflow, R.id.rbmain_ecode, R.id.cbscreen }) {
			click(ac, id);
		}
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(ac.isFinishing());

		// Reopened: every value comes back.
		ac = open();
		// Only txtPassword1 is read back; it holds the saved "1234".
		assertTrue(on(ac, R.id.cbPassword));
		assertEquals("1234", ((EditText) ac.findViewById(R.id.txtPassword1)).getText().toString());
		assertTrue(on(ac, R.id.cbAuto) && on(ac, R.id.cbAlarm) && on(ac, R.id.rbRecycle) && on(ac, R.id.cbAudio));
		assertTrue(on(ac, R.id.rbflow) && on(ac, R.id.rbmain_ecode) && on(ac, R.id.cbscreen));
		assertFalse(on(ac, R.id.rbOnce) || on(ac, R.id.rbreal) || on(ac, R.id.rbsub_ecode));

		// Alarm off greys out once/recycle, and is kept.
		click(ac, R.id.cbAlarm);
		// Turning the alarm off disables the once/recycle radios right away.
		assertFalse(ac.findViewById(R.id.rbOnce).isEnabled());
		click(ac, R.id.btnSave);
		// The reopened screen shows rbRecycle disabled as well, so the enabled state is set from
		// the stored alarm value when the screen opens.
		assertFalse(open().findViewById(R.id.rbRecycle).isEnabled());

		// The next start asks for the password.
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(AcPassword.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals("1234", ask.intent.getStringExtra("password"));
	}

	@Test
	public void mainUsesScaleAndStreamType() throws Exception {
		// The user and password in this file match the DeviceInfo added below, so the device
		// answers and the player can reach state 1.
		File dev = tmp.newFolder("devices", "dev1");
		Files.write(new File(dev, "device.properties").toPath(), "user=admin\npassword=123\n".getBytes());
		System.setProperty("stubs.home", tmp.getRoot().getPath());
		StreamData.InitAppData(app);
		// StreamData's fields are static and outlive a single test, so the history is cleared and
		// the device list replaced.
		StreamData.mapHistory.clear();
		StreamData.DeviceList = new ArrayList<DeviceInfo>();
		StreamData.DeviceList.add(new DeviceInfo(0, "dev1", "0", "Cam1", "admin", "123", "4", "0"));
		ActivityController<AcMain> c = Robolectric.buildActivity(AcMain.class, new Intent(app, AcMain.class));
		AcMain main = c.setup().windowFocusChanged(true).get();
		// With cbscreen off, the default scale type is FIT_XY.
		assertEquals(ScaleType.FIT_XY, AcMain.canvas[0].imgVideo.getScaleType());

		// Opened from this same AcMain, so its canvases are the ones checked after the save.
		AcOption ac = open(main);
		click(ac, R.id.cbscreen);
		click(ac, R.id.rbmain_ecode);
		click(ac, R.id.btnSave);
		// The new options take effect only after pause and resume; cbscreen on gives FIT_CENTER.
		c.pause().resume();
		assertEquals(ScaleType.FIT_CENTER, AcMain.canvas[0].imgVideo.getScaleType());

		// The device's first channel plays on the main stream (704 wide frames; the sub stream gives 352).
		ExpandableListView lv = main.findViewById(R.id.lv);
		// Clicking group 0 expands the device; idle() runs the posted layout work so that child
		// row 1 exists before it is clicked.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		// Polls up to 200 times, 10 ms apart (about 2 s), for state 1. Each idle() also runs the
		// frame that GetPlayerState posts to the view.
		for (int i = 0; i < 200 && AcMain.canvas[0].player.GetPlayerState() != 1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// PlayerCore draws 704x576 frames for stream type 0 and 352x288 for type 1, so a width of
		// 704 shows that rbmain_ecode chose the main stream.
		assertEquals(704, ((BitmapDrawable) AcMain.canvas[0].imgVideo.getDrawable()).getBitmap().getWidth());
		c.destroy();
	}
}
