/*
 * Follows the QR scan path from the login screen: the device list's add button opens AcDeviceInfo,
 * whose code button starts AcCode for a result. The test gives the camera two NV21 preview frames
 * by hand, one blank and one showing a QR code, and expects AcCode to finish only after the
 * second, with the decoded text. It then checks that the camera is released on pause and that
 * AcDeviceInfo puts the returned text into its serial field.
 */
package com.zijunlin.Zxing.Demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ValraRa.AcDeviceInfo;
import com.ValraRa.AcLogin;
import com.ValraRa.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AcCodeTest {
	/** An NV21 preview frame: white, with the QR code of the text in its middle. */
	private byte[] frame(String text, int w, int h) throws Exception {
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; for example,
		// 640x480 needs 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		// Luma 255 is white, and chroma 128 on both planes means no color.
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			// Asking for a side of h-40 leaves about 20 pixels of white above and below the code,
			// and the code is centered horizontally.
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h - 40, h - 40);
			int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
			for (int y = 0; y < qr.getHeight(); y++) {
				for (int x = 0; x < qr.getWidth(); x++) {
					if (qr.get(x, y)) {
						// Only the luma plane is written; 0 makes a dark module black.
						nv21[(top + y) * w + left + x] = 0;
					}
				}
			}
		}
		return nv21;
	}

	@Test
	public void scanReadsQrCodeFromPreviewIntoSerialField() throws Exception {
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		login.findViewById(R.id.tvDevice).performClick();
		login.findViewById(R.id.btnAdd).performClick();
		AcDeviceInfo info = Robolectric.buildActivity(AcDeviceInfo.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		info.findViewById(R.id.btnCode).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(AcCode.class.getName(), scan.intent.getComponent().getClassName());

		ActivityController<AcCode> c = Robolectric.buildActivity(AcCode.class, scan.intent).setup();
		AcCode code = c.get();
		SurfaceView preview = (SurfaceView) code.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder does not call its callbacks by itself, so surfaceCreated is sent here;
		// after that, AcCode's camera must be previewing.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(code, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A blank frame decodes to nothing, so the activity stays open.
		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		assertFalse(code.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame("SN12345678", size.width, size.height));
		assertTrue(code.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		Intent result = shadowOf(code).getResultIntent();
		assertEquals("SN12345678", result.getStringExtra("resultCode"));
		// Pausing AcCode releases the camera.
		c.pause();
		assertTrue(shadowOf(camera).isReleased());

		// The result is delivered to AcDeviceInfo by hand, with the same intent AcCode was started
		// with.
		shadowOf(info).receiveResult(scan.intent, Activity.RESULT_OK, result);
		assertEquals("SN12345678", ((TextView) info.findViewById(R.id.txtSeries)).getText().toString());
	}
}
