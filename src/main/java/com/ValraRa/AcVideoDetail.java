/*
 * Plays the saved recording whose path arrives as the "fileName" extra as soon as the screen
 * opens. The Back button and the Back key both call GoBack, which stops playback, reopens
 * AcMediaList on the video list and finishes this screen.
 */
package com.ValraRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

/**
 * 录像详细：在vvRecord中播放extra "fileName"给出的录像
 * */
public class AcVideoDetail extends Activity {
	private VideoView vvRecord;
	private Button btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_detail);
		
		vvRecord = (VideoView) findViewById(R.id.vvRecord);
		vvRecord.setVideoPath(getIntent().getStringExtra("fileName"));
		// Playback starts at once, and no MediaController is attached, so leaving the screen is
		// the only control offered.
		vvRecord.start();
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
	}
	
	/**
	 * AcMediaList closed itself when it opened this screen, so going back opens the video list again.
	 */
	public void GoBack() {
		// Playback is stopped before the list is started, so the player is released before the
		// screen closes.
		vvRecord.stopPlayback();
		Intent intent = new Intent(this, AcMediaList.class);
		intent.putExtra("isImage", false);
		startActivity(intent);
		this.finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
