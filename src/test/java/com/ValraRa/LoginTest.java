/*
 * Robolectric tests for the login screen, covering remembered credentials, the optional start-up
 * password screen, account sign-in, sign-in error toasts and opening a saved device. Accounts and
 * devices come from property files that a test writes under a temporary folder whose path it puts
 * in the "stubs.home" system property before signing in. Sign-in finishes on another thread, so
 * tests poll with waitFor and then assert. The StreamData device lists are static, so setUp gives
 * each test empty lists and tearDown drops the folder property.
 */
package com.ValraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ValraRa.Device.DeviceInfo;
import com.ValraRa.Device.SaveRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * StreamData's device lists are static fields that the activities fill, so fresh empty lists
	 * keep one test's devices out of the next test's size and index assertions.
	 */
	@Before
	public void setUp() {
		StreamData.UserDeviceList = new ArrayList<DeviceInfo>();
		StreamData.ServerDeviceList = new ArrayList<DeviceInfo>();
		StreamData.DeviceList = new ArrayList<DeviceInfo>();
	}

	/**
	 * Clearing the property means a later test that never calls makeWorld finds no accounts, which
	 * signInErrorsShowTheirMessages relies on to get the login-failure toast.
	 */
	@After
	public void tearDown() {
		System.clearProperty("stubs.home");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls at most 300 times with 10 ms sleeps, roughly three seconds, draining the main looper
	 * each round so posted results get delivered. It returns quietly on timeout, so callers follow
	 * it with an assertion that fails if the condition never held.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * FileWriter does not create missing folders, so the parent chain such as accounts/ or
	 * devices/SN001/ is made first.
	 */
	private void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	/**
	 * With Remember unchecked, destroying the activity stores the user name but an empty password,
	 * and a restart refills only the name. Once the box is ticked, the next restart refills both
	 * fields.
	 */
	@Test
	public void startShowsAccountTabAndRemembersUserButPasswordOnlyWithRemember() {
		ActivityController<AcLogin> c = Robolectric.buildActivity(AcLogin.class).setup();
		AcLogin login = c.get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.llAccount).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.rlDevice).getVisibility());
		assertFalse(((CheckBox) login.findViewById(R.id.cbRemeber)).isChecked());
		type(login, R.id.txtUserName, "alice");
		type(login, R.id.txtPassword, "secret");
		c.pause().stop().destroy();
		assertEquals("", login.getSharedPreferences("Account", 0).getString("Password", null));

		c = Robolectric.buildActivity(AcLogin.class).setup();
		login = c.get();
		assertEquals("alice", text(login, R.id.txtUserName));
		assertEquals("", text(login, R.id.txtPassword));
		type(login, R.id.txtPassword, "secret");
		// The box starts unchecked, as asserted above, so one click ticks it before the activity
		// is torn down.
		login.findViewById(R.id.cbRemeber).performClick();
		c.pause().stop().destroy();

		login = Robolectric.buildActivity(AcLogin.class).setup().get();
		assertEquals("alice", text(login, R.id.txtUserName));
		assertEquals("secret", text(login, R.id.txtPassword));
	}

	/**
	 * Saves options with the start-up password turned on and "1234" as the password, then starts a
	 * login screen and returns the intent it launched to ask for that password. The options stay
	 * saved for the rest of the calling test, so every later AcLogin in that test asks again.
	 */
	private Intent passwordAsked() {
		OptionInfo info = new OptionInfo();
		info.IsPassword = true;
		info.Password = "1234";
		Option.Save(info, RuntimeEnvironment.getApplication());
		return shadowOf(Robolectric.buildActivity(AcLogin.class).setup().get()).getNextStartedActivity();
	}

	@Test
	public void startUpPasswordLetsTheRightOneInAndRefusesAWrongOne() {
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		// No options have been saved yet, so the first login screen must not start any other
		// activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		Intent asked = passwordAsked();
		assertEquals(AcPassword.class.getName(), asked.getComponent().getClassName());
		AcPassword password = Robolectric.buildActivity(AcPassword.class, asked).setup().get();
		// "12" differs from the saved "1234", so OK must show the error toast and keep the screen
		// open. The full password then finishes it with RESULT_OK.
		type(password, R.id.txtPassword, "12");
		password.findViewById(R.id.btnOK).performClick();
		assertEquals(password.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(password.isFinishing());
		type(password, R.id.txtPassword, "1234");
		password.findViewById(R.id.btnOK).performClick();
		assertTrue(password.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
	}

	@Test
	public void cancelOrBackOnThePasswordClosesTheApp() {
		Intent asked = passwordAsked();
		AcPassword password = Robolectric.buildActivity(AcPassword.class, asked).setup().get();
		password.findViewById(R.id.btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());

		password = Robolectric.buildActivity(AcPassword.class, asked).setup().get();
		password.onBackPressed();
		assertTrue(password.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());

		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		Intent again = shadowOf(login).getNextStartedActivity();
		// A cancelled password result delivered back to the login screen must make the login
		// screen finish too, closing the app.
		shadowOf(login).receiveResult(again, Activity.RESULT_CANCELED, null);
		assertTrue(login.isFinishing());
	}

	private AcLogin signIn(String user, String password) {
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		type(login, R.id.txtUserName, user);
		type(login, R.id.txtPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/**
	 * Builds an account "alice" with password "secret" that owns SN001 and SN002, each with its
	 * own device file, and points "stubs.home" at the folder. Tests that need a missing account
	 * call signIn before this.
	 */
	private void makeWorld() throws Exception {
		File home = tmp.getRoot();
		write(new File(home, "accounts/alice.properties"), "password=secret\ndevices=SN001,SN002\n");
		write(new File(home, "devices/SN001/device.properties"), "alias=Gate\nuser=admin\npassword=1\n");
		write(new File(home, "devices/SN002/device.properties"), "alias=Yard\nuser=admin\npassword=1\n");
		System.setProperty("stubs.home", home.getPath());
	}

	@Test
	public void accountSignInOpensMainWithTheAccountsDevices() throws Exception {
		makeWorld();
		final AcLogin login = signIn("alice", "secret");
		waitFor(login::isFinishing);
		assertEquals(AcMain.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Both devices listed in the account appear in its devices= order: index 0 takes its
		// ShowName from SN001's alias, and index 1 keeps the serial SN002.
		assertEquals(2, StreamData.DeviceList.size());
		assertEquals("Gate", StreamData.DeviceList.get(0).ShowName);
		assertEquals("SN002", StreamData.DeviceList.get(1).Series);
		assertEquals(11, StreamData.StreamParserType);
	}

	@Test
	public void signInErrorsShowTheirMessages() throws Exception {
		AcLogin login = signIn("", "x");
		assertEquals(login.getString(R.string.input_user), ShadowToast.getTextOfLatestToast());

		// No world has been written yet, so the account cannot be found and the generic failure
		// toast is expected rather than the wrong-password one.
		login = signIn("alice", "secret");
		final String fail = login.getString(R.string.loginfail);
		waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(fail, ShadowToast.getTextOfLatestToast());

		// Now the account exists but "wrong" does not match its password, so the user-error toast
		// is shown and the screen stays open.
		makeWorld();
		login = signIn("alice", "wrong");
		final String wrong = login.getString(R.string.usererro);
		waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(wrong, ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void tappingSavedDeviceOpensMainWithTheSavedList() {
		// Initialises the app data paths first, so DeviceXmlname names the file that saveRecordXml
		// writes and AcLogin reads back.
		StreamData.InitAppData(RuntimeEnvironment.getApplication());
		ArrayList<DeviceInfo> saved = new ArrayList<DeviceInfo>();
		saved.add(new DeviceInfo(0, "SN001", "-1", "Gate", "admin", "1", "4", "0"));
		saved.add(new DeviceInfo(1, "10.0.0.2", "8000", "Yard", "admin", "1", "4", "0"));
		// Row 0 is given by serial number with port "-1", and row 1 by address and port with isNAT
		// cleared. The two rows are expected to set different StreamParserType values: 4 for row 1
		// and 11 for row 0.
		saved.get(1).isNAT = false;
		SaveRecord.saveRecordXml(StreamData.DeviceXmlname, saved);

		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		// Switches to the saved-device tab, which the start test showed is hidden at first.
		login.findViewById(R.id.tvDevice).performClick();
		ListView lv = (ListView) login.findViewById(R.id.lvDevice);
		// Clicking position 1 must start AcMain with "index" 1 and load the saved list into
		// DeviceList, so entry 1 is "Yard".
		lv.performItemClick(null, 1, 1);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(AcMain.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("index", -1));
		assertEquals(4, StreamData.StreamParserType);
		assertEquals("Yard", StreamData.DeviceList.get(1).ShowName);

		login = Robolectric.buildActivity(AcLogin.class).setup().get();
		lv = (ListView) login.findViewById(R.id.lvDevice);
		// A new login screen reloads the same saved file, and picking row 0 sets parser type 11
		// with both saved devices still in the list.
		lv.performItemClick(null, 0, 0);
		assertEquals(11, StreamData.StreamParserType);
		assertEquals(2, StreamData.DeviceList.size());
	}
}
