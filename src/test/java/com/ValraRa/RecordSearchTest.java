/*
 * Walks the recording search the way the screens chain it: the device list hands a position to
 * AcSearchRecord, the search result goes to AcSearchRecordResult, and a chosen file plays in
 * VodPreview. World() sets up the shared state before each test: the dvr1 folder with its
 * credentials and three recordings, stubs.home, the parser type and a device list whose second
 * entry, "gone", has no folder and never answers. The search replies through the main looper, so
 * the tests step it with Idle() and wait with Wait(). Beyond the full path, the tests check that a
 * start not before the end is refused, and that both an empty result and a silent device show
 * error_video and leave StreamParser null.
 */
package com.ValraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ValraRa.Device.DeviceInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * AcRecordList -> AcSearchRecord -> AcSearchRecordResult -> VodPreview, against a world
 * with device "dvr1" (its recordings on channels 0 and 1) and an address with no device.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void World() throws Exception {
		// The folder name matches the "dvr1" given to DeviceInfo below.
		File dev = tmp.newFolder("devices", "dvr1");
		try (FileWriter w = new FileWriter(new File(dev, "device.properties"))) {
			w.write("alias=Shop\nuser=admin\npassword=123\nip=10.0.0.5\n");
		}
		File records = new File(dev, "records");
		records.mkdirs();
		// Recording names are <zero-based channel>_<start yyyyMMddHHmmss>_<end>.mp4. This one is
		// on channel 1 and is 3000 bytes long, which is the size the result list shows.
		new RandomAccessFile(new File(records, "1_20240105100000_20240105110000.mp4"), "rw").setLength(3000);
		// Ends at 20231231110000, before a start on 5 January 2024, so AllStreamParser drops it (e
		// < from).
		new File(records, "1_20231231100000_20231231110000.mp4").createNewFile();
		// Same times as the first file, but channel 0, so a search on channel 1 skips it.
		new File(records, "0_20240105100000_20240105110000.mp4").createNewFile();
		System.setProperty("stubs.home", tmp.getRoot().getPath());
		// as the login screen leaves it for saved devices
		StreamData.StreamParserType = 11;
		StreamData.DeviceList = new ArrayList<DeviceInfo>();
		StreamData.DeviceList.add(new DeviceInfo(0, "dvr1", "0", "Shop", "admin", "123", "4", "0"));
		StreamData.DeviceList.add(new DeviceInfo(1, "gone", "0", "Gone", "admin", "123", "8", "0"));
	}

	@Test
	public void searchAndPlayARecording() throws Exception {
		// AcMain.search()
		Activity list = Robolectric.buildActivity(AcRecordList.class,
				new Intent(RuntimeEnvironment.getApplication(), AcRecordList.class)).setup().get();
		ListView lvDevice = (ListView) list.findViewById(R.id.lvDevice);
		Idle();
		assertEquals("Shop", ((TextView) lvDevice.getChildAt(0).findViewById(R.id.itemtitle_new)).getText().toString());
		lvDevice.performItemClick(lvDevice.getChildAt(0), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		// The device list passes the row index as "position", an index into StreamData.DeviceList.
		assertEquals(0, next.getIntExtra("position", -1));

		AcSearchRecord search = Robolectric.buildActivity(AcSearchRecord.class, next).setup().get();
		assertEquals("Shop", ((TextView) search.findViewById(R.id.tvTitle)).getText().toString());
		Spinner channels = (Spinner) search.findViewById(R.id.spsChannel);
		assertEquals(4, channels.getCount());
		// Index 1 is the zero-based channel 1, which the result list shows as CH02.
		channels.setSelection(1);
		Idle();
		// Months are zero-based in DatePickerDialog, so 0 is January; the button shows "2024-1-5"
		// without zero padding.
		StartDate(search, 2024, 0, 5);
		assertEquals("2024-1-5", ((Button) search.findViewById(R.id.btnStartDate)).getText().toString());
		search.findViewById(R.id.btnSearch).performClick();
		next = Wait(search);

		// only channel 2's recording from 5 January on
		Activity result = Robolectric.buildActivity(AcSearchRecordResult.class, next).setup().get();
		assertEquals("Shop", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
		ListView lvResult = (ListView) result.findViewById(R.id.lvResult);
		Idle();
		assertEquals(1, lvResult.getCount());
		// The row labels use two spaces, and the times are zero-padded yyyy-MM-dd HH:mm:ss.
		assertEquals("Start  2024-01-05 10:00:00", Text(lvResult, R.id.tvStart));
		assertEquals("End  2024-01-05 11:00:00", Text(lvResult, R.id.tvEnd));
		assertEquals("CH02", Text(lvResult, R.id.tvChannel));
		// Formatted with the result activity as context, to match how the row formats 3000 bytes.
		assertEquals(Formatter.formatFileSize(result, 3000), Text(lvResult, R.id.tvSize));
		lvResult.performItemClick(lvResult.getChildAt(0), 0, 0);

		ActivityController<VodPreview> vod = Robolectric.buildActivity(VodPreview.class,
				shadowOf(result).getNextStartedActivity()).setup();
		VodPreview preview = vod.get();
		assertEquals("1_20240105100000_20240105110000.mp4",
				((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(preview.getString(R.string.playing),
				((TextView) preview.findViewById(R.id.tvState)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgVod)).getDrawable()).getBitmap());
		// State 1 means the device answered and records/<FileName> exists.
		assertEquals(1, preview.player.GetPlayerState());
		vod.pause().stop().destroy();
		// Tearing the activity down leaves the player in state 2, so stopping is part of that
		// teardown.
		assertEquals(2, preview.player.GetPlayerState());
	}

	@Test
	public void startNotBeforeEndIsRefused() throws Exception {
		AcSearchRecord search = Open(0);
		// 00:00 to 00:00 the same day
		search.findViewById(R.id.btnEndTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The end is set to 00:00, and the start is also 00:00 on the same day; equal times are
		// refused, so the start must be strictly before the end.
		time.updateTime(0, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals(search.getString(R.string.start_big_end), ShadowToast.getTextOfLatestToast());
		// a start date in a later year, end 23:59 today
		search.findViewById(R.id.btnEndTime).performClick();
		time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(23, 59);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
		// Next year's 1 January against an end of 23:59 today, which must also be refused.
		StartDate(search, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		search.findViewById(R.id.btnSearch).performClick();
		// Only two toasts in the whole test, so the second search showed just start_big_end and
		// started nothing.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(search.getString(R.string.start_big_end), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void searchWithoutMatchOrAnswerShowsErrorVideo() throws Exception {
		// dvr1 answers but has nothing on channel 3
		AcSearchRecord search = Open(0);
		((Spinner) search.findViewById(R.id.spsChannel)).setSelection(2);
		Idle();
		StartDate(search, 2020, 0, 1);
		search.findViewById(R.id.btnSearch).performClick();
		assertNull(Wait(search));
		assertEquals(search.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
		// After a failed search the activity's StreamParser field is null.
		assertNull(ReflectionHelpers.getField(search, "StreamParser"));

		// no device at that address
		ShadowToast.reset();
		// Position 1 is "gone", which has no device folder, so Prepare gets no answer.
		search = Open(1);
		StartDate(search, 2020, 0, 1);
		search.findViewById(R.id.btnSearch).performClick();
		assertNull(Wait(search));
		assertEquals(search.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(search, "StreamParser"));
	}

	/**
	 * Skips the device list and passes "position" the same way AcRecordList does.
	 */
	private AcSearchRecord Open(int position) {
		return Robolectric.buildActivity(AcSearchRecord.class, new Intent(RuntimeEnvironment.getApplication(),
				AcSearchRecord.class).putExtra("position", position)).setup().get();
	}

	private static void StartDate(Activity search, int year, int month, int day) {
		search.findViewById(R.id.btnStartDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
	}

	// runs the search thread's messages until it opens a screen or shows a toast
	private Intent Wait(Activity a) throws InterruptedException {
		// Gives up after 10 s. It returns null when a toast appears or the time runs out, and the
		// started intent otherwise.
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			Idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	private static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads from the first visible row only, which is enough for the one-row result.
	 */
	private static String Text(ListView lv, int id) {
		return ((TextView) lv.getChildAt(0).findViewById(id)).getText().toString();
	}
}
