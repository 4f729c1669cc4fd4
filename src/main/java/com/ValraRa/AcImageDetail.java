/*
 * Full-screen view of one saved picture whose path arrives as the "fileName" extra. Both the Back
 * button and the Back key go through GoBack, which reopens AcMediaList on the picture list and
 * then finishes this screen.
 */
package com.ValraRa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 图片详细：显示extra "fileName"给出的图片
 * */
public class AcImageDetail extends Activity {
	private ImageView imgDetail;
	private Button btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_detail);
		
		imgDetail = (ImageView) findViewById(R.id.imgDetail);
		// BitmapFactory.decodeFile gives null for a missing or unreadable path, and the view then
		// stays empty.
		imgDetail.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("fileName")));
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
	}
	
	/**
	 * AcMediaList closed itself when it opened this screen, so going back opens the picture list again.
	 */
	public void GoBack() {
		Intent intent = new Intent(this, AcMediaList.class);
		intent.putExtra("isImage", true);
		startActivity(intent);
		this.finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			// Returning true consumes the key, so the default finish does not run and the list is
			// reopened before this screen closes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
