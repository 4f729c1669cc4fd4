/*
 * Drives AcLogin and AcDeviceInfo through Robolectric to check how devices saved on the phone are
 * added, validated, edited and deleted. Each flow is a round trip: a click in AcLogin, then
 * AcDeviceInfo built from the intent AcLogin started, then actions on it, then its result handed
 * back to AcLogin with receiveResult so the list redraws. Persistence is checked by emptying
 * StreamData.UserDeviceList and rebuilding AcLogin, and by reading StreamData.DeviceXmlname with
 * ReadRecord.
 */
package com.ValraRa;

import static com.ValraRa.LoginTest.text;
import static com.ValraRa.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ValraRa.Device.DeviceInfo;
import com.ValraRa.Device.ReadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private AcLogin login;

	@Before
	public void setUp() {
		// The list is static, so it is emptied before each test to keep devices from an earlier
		// test out of the in-memory list.
		StreamData.UserDeviceList = new ArrayList<DeviceInfo>();
		login = Robolectric.buildActivity(AcLogin.class).setup().get();
		login.findViewById(R.id.tvDevice).performClick();
	}

	private AcDeviceInfo openAdd() {
		login.findViewById(R.id.btnAdd).performClick();
		// Robolectric does not launch the started activity itself, so it is built from the intent
		// AcLogin recorded.
		return Robolectric.buildActivity(AcDeviceInfo.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}

	private void fill(AcDeviceInfo info, String series, String name, String channels) {
		type(info, R.id.txtSeries, series);
		type(info, R.id.descriptions, name);
		type(info, R.id.maxchannel, channels);
	}

	/**
	 * The back button acts as OK; a refused entry shows an alert, and its message is read from the
	 * latest dialog.
	 */
	private String okMessage(AcDeviceInfo info) {
		info.findViewById(R.id.back).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Adds a valid device with 4 channels and feeds AcDeviceInfo's result code back to AcLogin so
	 * the new row appears.
	 */
	private void add(String series, String name) {
		AcDeviceInfo info = openAdd();
		fill(info, series, name, "4");
		info.findViewById(R.id.back).performClick();
		assertTrue(info.isFinishing());
		shadowOf(login).receiveResult(new Intent(login, AcDeviceInfo.class), shadowOf(info).getResultCode(), null);
	}

	private View row(int i) {
		ListView lv = (ListView) login.findViewById(R.id.lvDevice);
		// Makes the ListView build its child rows, which getChildAt needs outside a real layout
		// pass.
		shadowOf(lv).populateItems();
		return lv.getChildAt(i);
	}

	private List<String> rows() {
		ListView lv = (ListView) login.findViewById(R.id.lvDevice);
		shadowOf(lv).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			names.add(((TextView) lv.getChildAt(i).findViewById(R.id.tvCaption)).getText().toString());
		}
		return names;
	}

	@Test
	public void addedDeviceIsSavedListedAndKeptAfterRestart() {
		AcDeviceInfo info = openAdd();
		// NAT is checked first and the port row is hidden; choosing IP shows it, and its port is
		// then required.
		assertTrue(((RadioButton) info.findViewById(R.id.radNat)).isChecked());
		assertEquals(View.GONE, info.findViewById(R.id.Tabport).getVisibility());
		info.findViewById(R.id.radIp).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.Tabport).getVisibility());
		fill(info, "10.0.0.2", "Yard", "8");
		type(info, R.id.port, "8000");
		info.findViewById(R.id.back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		shadowOf(login).receiveResult(new Intent(login, AcDeviceInfo.class), Activity.RESULT_OK, null);
		assertEquals(List.of("Yard"), rows());

		// Emptying the static list and building a new AcLogin means the row that follows can only
		// come from the saved file.
		StreamData.UserDeviceList = new ArrayList<DeviceInfo>();
		login = Robolectric.buildActivity(AcLogin.class).setup().get();
		login.findViewById(R.id.tvDevice).performClick();
		assertEquals(List.of("Yard"), rows());
		DeviceInfo saved = StreamData.UserDeviceList.get(0);
		assertEquals("8000", saved.Port);
		assertFalse(saved.isNAT);
	}

	@Test
	public void eachDeviceCheckShowsItsMessage() {
		// Each message check clears one more fault, so the order of the asserts follows the order
		// in which AcDeviceInfo checks its fields: port, name, serial, channel count, range, then
		// existing device.
		add("SN001", "Gate");
		AcDeviceInfo info = openAdd();
		info.findViewById(R.id.radIp).performClick();
		assertEquals(info.getString(R.string.SettingPortErro), okMessage(info));
		type(info, R.id.port, "8000");
		assertEquals(info.getString(R.string.SettingTitleErro), okMessage(info));
		type(info, R.id.descriptions, "Gate");
		assertEquals(info.getString(R.string.series_not_empty), okMessage(info));
		type(info, R.id.txtSeries, "10.0.0.2");
		assertEquals(info.getString(R.string.SettingMaxChannelErro), okMessage(info));
		type(info, R.id.maxchannel, "33");
		// 33 is above the accepted range and 0 below it, while 32 passes both checks.
		assertEquals(info.getString(R.string.SettingMaxChannelErro1), okMessage(info));
		type(info, R.id.maxchannel, "0");
		assertEquals(info.getString(R.string.SettingMaxChannelErro2), okMessage(info));
		type(info, R.id.maxchannel, "32");
		// Only the name Gate matches the saved device (its serial is SN001), so the duplicate name
		// alone triggers this message.
		assertEquals(info.getString(R.string.SettingExistErro), okMessage(info));
		assertFalse(info.isFinishing());
		assertEquals(1, StreamData.UserDeviceList.size());
	}

	@Test
	public void editStateEditsAndDeletesSavedDevices() {
		add("SN001", "Gate");
		add("SN002", "Yard");
		// Newest first: Yard was added second and is listed above Gate, so Gate is row 1.
		assertEquals(List.of("Yard", "Gate"), rows());
		login.findViewById(R.id.btnEdit).performClick();
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.btnDelete).getVisibility());
		row(1).findViewById(R.id.edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(AcLogin.EDIT_BY_DEVICE, edit.requestCode);
		assertTrue(edit.intent.getBooleanExtra("isAddByDevice", false));
		assertEquals(1, edit.intent.getIntExtra("Param", -1));

		AcDeviceInfo info = Robolectric.buildActivity(AcDeviceInfo.class, edit.intent).setup().get();
		assertEquals("Gate", text(info, R.id.descriptions));
		info.findViewById(R.id.edit).performClick();
		type(info, R.id.descriptions, "Gate 2");
		info.findViewById(R.id.back).performClick();
		// After a successful save the edit button shows again, so the same screen can be edited
		// once more.
		assertEquals(View.VISIBLE, info.findViewById(R.id.edit).getVisibility());
		// a refused edit is dropped by Cancel
		info.findViewById(R.id.edit).performClick();
		type(info, R.id.descriptions, "");
		assertEquals(info.getString(R.string.SettingTitleErro), okMessage(info));
		// Cancel brings back the last saved name, Gate 2, not the empty text that was refused.
		info.findViewById(R.id.Cancel).performClick();
		assertEquals("Gate 2", text(info, R.id.descriptions));
		info.onBackPressed();
		// The activity ends with RESULT_CANCELED, yet the list still shows Gate 2, because the
		// earlier save already changed the shared list.
		shadowOf(login).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("Yard", "Gate 2"), rows());

		// Row 0 is Yard, so Gate 2 is left on screen and in the XML file.
		row(0).findViewById(R.id.btnDelete).performClick();
		assertEquals(List.of("Gate 2"), rows());
		List<DeviceInfo> saved = ReadRecord.readRecord(StreamData.DeviceXmlname);
		assertEquals(1, saved.size());
		assertEquals("Gate 2", saved.get(0).ShowName);
	}
}
