/*
 * Playback screen for one recording from a device. It reads the chosen record and login from
 * StreamData.VODPlayInfo, shows the name and both times, then starts PlayerCore on the record's
 * channel, drawing into imgVod. The state label is set once, straight after Play, and is not
 * updated later. onDestroy stops the player created in onCreate.
 */
package com.ValraRa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.RalroVio.FileInfoSearchRet;

/**
 * Plays the recording chosen in AcSearchRecordResult (StreamData.VODPlayInfo) from its device and
 * shows its frame, file name and times. The player stops when the screen closes.
 */
public class VodPreview extends Activity {
	private ImageView imgVod;
	private TextView tvTitle;
	private TextView tvState;
	private TextView vodstarttime;
	private TextView vodendtime;
	private Button btnBack;
	PlayerCore player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vodpreview);
		// Must have been set before this screen opens, since getFileName and the time getters are
		// called on it below.
		FileInfoSearchRet file = StreamData.VODPlayInfo.getFileInfoSearchRet();

		imgVod = (ImageView) findViewById(R.id.imgVod);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvState = (TextView) findViewById(R.id.tvState);
		vodstarttime = (TextView) findViewById(R.id.vodstarttime);
		vodendtime = (TextView) findViewById(R.id.vodendtime);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText(file.getFileName());
		vodstarttime.setText(getString(R.string.start_time) + "  " + SearchAdapter.GetStartTime(file));
		vodendtime.setText(getString(R.string.end_time) + "  " + SearchAdapter.GetEndTime(file));

		// StreamParserType picks the stream kind (11 NAT by serial, 4 IP, as in StreamData), so it
		// must match how the device is reached.
		player = new PlayerCore(this, StreamData.StreamParserType);
		player.InitVodParam(StreamData.VODPlayInfo.getAddress(), StreamData.VODPlayInfo.getPort(),
				StreamData.VODPlayInfo.getUsername(), StreamData.VODPlayInfo.getPassword(),
				file.getFileName());
		// The record's zero-based channel and the image view the frames are drawn into.
		player.Play(file.getChannel(), imgVod);
		// 1 playing, 3 the device or the file is not there
		if (player.GetPlayerState() == 1) {
			tvState.setText(R.string.playing);
		} else {
			tvState.setText(R.string.connect_fail);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player is created in onCreate, so it exists here whenever onCreate got that far.
		player.Stop();
	}
}
