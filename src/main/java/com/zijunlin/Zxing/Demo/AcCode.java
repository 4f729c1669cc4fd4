/*
 * Opens the back camera on the preview surface and tries to decode every preview frame with
 * zxing's QRCodeReader. The camera opens from surfaceCreated the first time, or straight from
 * onResume when the surface still exists, and onPause always releases it. The first frame that
 * decodes ends the screen with the text as its result, and frames that do not decode are dropped.
 */
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ValraRa.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码. Decodes the camera's preview frames with zxing; the first QR code read is returned
 * as RESULT_OK with its text in extra "resultCode".
 */
public class AcCode extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	/**
	 * Tracks whether the preview surface exists, because the camera can only show a preview once
	 * there is a surface to draw on.
	 */
	private boolean hasSurface = false;
	private int width, height;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_code);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame reaches
			// onPreviewFrame after the camera is gone.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// width and height give the size of each preview frame and are needed to read the raw
		// bytes in onPreviewFrame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The crop is the whole frame (offset 0,0, full size) and is not mirrored; the source
		// reads the first width*height bytes as luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// Most frames hold no readable code; they are dropped and the next frame is tried.
			return;
		} finally {
			// In finally, so the reader is cleared both after a failed frame and after the one
			// that succeeds.
			reader.reset();
		}
		// Cleared first so frames arriving while the screen finishes cannot set a second result.
		cam.setPreviewCallback(null);
		Intent intent = new Intent();
		intent.putExtra("resultCode", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the surface is reported again while it is
		// already marked present.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Reset so the next onResume waits for surfaceCreated instead of opening the camera on a
		// surface that no longer exists.
		hasSurface = false;
	}
}
