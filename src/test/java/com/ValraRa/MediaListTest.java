/*
 * Robolectric tests for the Pictures and Videos lists that AcMain opens. These cover the
 * empty-folder toast, filtering by file type, thumbnail loading, delete in edit mode, and the
 * image and video detail screens. Files are created directly in Config.UserImageDir and
 * Config.UserVideoDir after setUp runs InitAppData. open() builds AcMain from a plain intent,
 * follows the intent its browse button starts, waits for the list adapter, and lays the list out
 * at 320×470 so that rows exist as child views. A detail screen's Back reopens the list with the
 * same isImage flag.
 */
package com.ValraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Pictures / Videos lists, delete in edit state, detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StreamData.InitAppData(app);  // as AcLogin does at start
	}

	/** Taps AcMain's Pictures / Videos button, opens the list it asks for and waits for its rows. */
	private AcMediaList open(boolean isImage) throws Exception {
		// AcMain is started without a sign-in, so no devices are loaded. Only its browse buttons
		// are used.
		AcMain main = Robolectric.buildActivity(AcMain.class, new Intent(app, AcMain.class)).setup().get();
		main.findViewById(isImage ? R.id.btnBrowsePicture : R.id.btnBrowseVideo).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		AcMediaList ac = Robolectric.buildActivity(AcMediaList.class, intent).setup().get();
		ListView list = ac.findViewById(R.id.list);
		// The list loads on another thread: this polls up to 200 × 10 ms for the adapter and moves
		// on either way, leaving the tests to assert.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Without a measure and layout, the ListView makes no row views and getChildAt returns
		// null.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 470);
		return ac;
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.itemtitle2)).getText().toString();
	}

	/** The row's thumbnail once ImageLoadTask has replaced the placeholder, else null. */
	private static Bitmap thumb(ListView list, int row) {
		Bitmap bmp = ((BitmapDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.img)).getDrawable()).getBitmap();
		return bmp.getWidth() == 50 ? bmp : null;
	}

	/**
	 * Drains posted work such as thumbnail results or adapter changes, then lays out again so the
	 * visible rows are rebuilt from the current data.
	 */
	private static void relayout(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		list.layout(0, 0, 320, 470);
	}

	private static File write(String dir, String name) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	@Test
	public void emptyFolderShowsNoneFiles_folderThatCannotBeMadeEndsTheWait() throws Exception {
		AcMediaList ac = open(true);
		assertEquals(0, ((ListView) ac.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(app.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Config.UserImageDir).isDirectory());

		// Points the image folder below a regular file, so the folder cannot be created. The list
		// must still close its waiting dialog instead of waiting forever.
		Config.UserImageDir = write(Config.UserImageDir, "file.jpeg").getPath() + "/pictures/";
		open(true);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void picturesListedDeletedAndShown() throws Exception {
		File a = write(Config.UserImageDir, "a.jpeg");
		File b = write(Config.UserImageDir, "b.jpeg");
		// c.png is not a .jpeg, so only a.jpeg and b.jpeg are listed, in that order.
		write(Config.UserImageDir, "c.png");
		AcMediaList ac = open(true);
		ListView list = ac.findViewById(R.id.list);
		assertEquals(app.getString(R.string.main_category_image), ((TextView) ac.findViewById(R.id.tvTitle)).getText());
		assertEquals(2, list.getChildCount());
		assertEquals("a.jpeg", name(list, 0));
		assertEquals("b.jpeg", name(list, 1));
		// Thumbnails load in the background, so this relays out for up to two seconds until row 1
		// shows the 50-pixel bitmap.
		for (int i = 0; i < 200 && thumb(list, 1) == null; i++) {
			Thread.sleep(10);
			relayout(list);
		}
		assertTrue(thumb(list, 1) != null);
		View del = list.getChildAt(0).findViewById(R.id.btnDelete);
		assertEquals(View.GONE, del.getVisibility());

		Button btnEdit = ac.findViewById(R.id.btnEdit);
		btnEdit.performClick();
		relayout(list);
		assertEquals(app.getString(R.string.finish), btnEdit.getText());
		// In edit mode each row shows its delete button. Deleting row 0 removes a.jpeg from disk
		// and leaves b.jpeg as the only row.
		list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		relayout(list);
		assertFalse(a.exists());
		assertTrue(b.exists());
		assertEquals(1, list.getChildCount());
		assertEquals("b.jpeg", name(list, 0));
		btnEdit.performClick();
		relayout(list);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnDelete).getVisibility());

		// The detail screen must decode the bitmap from b's file path.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcImageDetail.class.getName(), next.getComponent().getClassName());
		AcImageDetail detail = Robolectric.buildActivity(AcImageDetail.class, next).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgDetail)).getDrawable()).getBitmap();
		assertEquals(b.getPath(), shadowOf(shown).getCreatedFromPath());
		assertBack(detail, true);
	}

	@Test
	public void videoOpensInVideoDetail() throws Exception {
		File v = write(Config.UserVideoDir, "rec.MP4");
		AcMediaList ac = open(false);
		ListView list = ac.findViewById(R.id.list);
		assertEquals(app.getString(R.string.main_category_video), ((TextView) ac.findViewById(R.id.tvTitle)).getText());
		assertEquals("rec.MP4", name(list, 0));

		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult next = shadowOf(ac).getNextStartedActivityForResult();
		// Videos open with startActivityForResult and request code 3, unlike pictures, which use a
		// plain start.
		assertEquals(3, next.requestCode);
		assertEquals(AcVideoDetail.class.getName(), next.intent.getComponent().getClassName());
		AcVideoDetail detail = Robolectric.buildActivity(AcVideoDetail.class, next.intent).setup().get();
		assertEquals(v.getPath(), shadowOf((VideoView) detail.findViewById(R.id.vvRecord)).getVideoPath());
		assertBack(detail, false);
	}

	/** The list closed itself when it opened the detail screen: Back opens it again. */
	private static void assertBack(Activity detail, boolean isImage) {
		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(detail.isFinishing());
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(AcMediaList.class.getName(), back.getComponent().getClassName());
		// The default is the opposite of the expected value, so an absent extra fails the check.
		assertEquals(isImage, back.getBooleanExtra("isImage", !isImage));
	}
}
