/*
 * Builds one video tile and drives the player that draws into it. The tile is a gray, padded
 * RelativeLayout holding a full-size ImageView for frames, a centred state label and a red
 * recording badge that starts hidden. Call SetStreamParserType first, because it creates the
 * PlayerCore; then call Prepare with the connection settings, then Play with a channel. Play(),
 * Stop and Reconnect reuse the stored channel. Position and size live only in the container's
 * layout params, and the getters read them back from there.
 */
package com.ValraRa;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Player.Core.PlayerCore;

public class VideoCanvas {
	private int width;
	private int height;
	private Context context;

	private RelativeLayout rlBackground;
	public ImageView imgVideo;
	public TextView tvState;
	public TextView tvisRecordingStatus;

	public String Name;
	public String Address;
	public int Port;
	public String UserName;
	public String Password;
	public int Channel;
	public PlayerCore player;
	/**
	 * -1 means no channel has been chosen, so Play() refuses to start until Play(int) has stored a
	 * non-negative channel.
	 */
	private int channel = -1;// 此播放进程对应的通道号
	public boolean hasPrepare = false;
	/**
	 * Counts Reconnect calls since the last Prepare, which resets it to 0.
	 */
	private int ReconnectCount = 0;// 重连次数
	public static final int MAX_RECONNECT_COUNT =5;// 最大重连次数
	public int tag;
	public int MediaStreamType;
	public int StreamParserType;
    private boolean isReconnecting=false;
    private boolean isFullScreen = false;
    private boolean isAutoPlay = false;

	public VideoCanvas(int w, int h, Context c,boolean isClickScale) {
		width = w;
		height = h;
		context = c;

		rlBackground = new RelativeLayout(c);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		// Right and bottom margins are kept at minus twice the size. For example, w=320 gives
		// rightMargin -640. setSize and setPosition keep this same rule.
		lp.rightMargin = w * -2;
		lp.bottomMargin = h * -2;
		rlBackground.setLayoutParams(lp);
		rlBackground.setBackgroundResource(R.drawable.color_gray);
		// The padding lets the container's background show as a border around the video.
		// setFullScreen later changes it to 0 or 1.
		rlBackground.setPadding(3, 3, 3, 3);

		imgVideo = new ImageView(c);
		// FIT_CENTER keeps the frame's aspect ratio inside the tile, and FIT_XY stretches the
		// frame to fill it. setScreenScale applies the same choice.
		imgVideo.setScaleType(isClickScale?ScaleType.FIT_CENTER:ScaleType.FIT_XY);
		imgVideo.setBackgroundResource(R.drawable.color_black);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imgVideo.setLayoutParams(lp1);

		tvState = new TextView(c);
		tvState.setTextColor(c.getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvState.setText(R.string.ready);
		tvState.setLayoutParams(p);


		tvisRecordingStatus = new TextView(c);
		tvisRecordingStatus.setTextColor(c.getResources().getColor(R.color.red));
		RelativeLayout.LayoutParams pRecording = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pRecording.addRule(RelativeLayout.ALIGN_TOP);
		pRecording.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		tvisRecordingStatus.setPadding(0, 2, 7, 0);
	   
		tvisRecordingStatus.setText("●REC");
		tvisRecordingStatus.setTextSize(18);

		tvisRecordingStatus.setLayoutParams(pRecording);
		setRecordingState(false);  //默认是否开启录像
		// Adding the views in this order draws both labels above the video image.
		rlBackground.addView(imgVideo);
		rlBackground.addView(tvState);
		rlBackground.addView(tvisRecordingStatus);
	}
	public void setScreenScale(boolean isClickScale){
		imgVideo.setScaleType(isClickScale?ScaleType.FIT_CENTER:ScaleType.FIT_XY);
		Log.e("isScreenScale","isScreenScale : "+isClickScale);
	}
	public void SetStreamParserType(int StreamParserType) {
		this.StreamParserType = StreamParserType;
		// Each call builds a new PlayerCore and stores it in player, so this must run before
		// Prepare, Play, Stop or Reconnect touch player.
		player = new PlayerCore(context, StreamParserType);
	}

	public void Prepare(String Name, String Address, int Port, String UserName,
			String Password, int MediaStreamType,boolean isRealTime) {
		this.Name = Name;
		this.Address = Address;
		this.Port = Port;
		this.UserName = UserName;
		this.Password = Password;

		this.MediaStreamType = MediaStreamType;
		player.InitParam(Address, Port, UserName, Password, MediaStreamType);
		// isRealTime true maps to play model 0, and false maps to 1.
		player.SetPlayModel(isRealTime ? 0 : 1);
		hasPrepare = true;
		ReconnectCount = 0;
	}

	public boolean getHasPrepare() {
		return hasPrepare;
	}

	public void Play(int Channel) {
		// A negative channel only prints a message, and the previously stored channel stays
		// unchanged.
		if (Channel < 0) {
			System.out.println("通道号不能小于0");
		} else {
			this.channel = Channel;
			System.out.println("通道号 ： " + this.channel);
			player.Play(this.channel, imgVideo);
		}
	}

	public void Play() {
		if (channel < 0) {
			System.out.println("通道号不能小于0");
		} else {
			player.Play(this.channel, imgVideo);
		}
	}
	/**
	 * Stops the player, waits 100 ms, replays the stored channel and counts the attempt.
	 * isReconnecting becomes true only when the state read after Play equals 2.
	 */
	public void Reconnect() {
		player.Stop();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("---->执行停止后状态为："+player.GetPlayerState());
		Play();
		ReconnectCount++;
		System.out.println("---->执行播放后状态为："+player.GetPlayerState());
		if (player.GetPlayerState() == 2) {
			 isReconnecting = true;
		}else{
			isReconnecting = false;
		}
	}

	public int getReconnectCount() {
		return ReconnectCount;
	}

	public int getChannel() {
		return channel;
	}

	public void Stop() {
		player.Stop();
	}

	public RelativeLayout getView() {
		return rlBackground;
	}

	public void setPosition(int left, int top) {
		RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams());
		p.leftMargin = left;
		p.topMargin = top;
		// setMargins overwrites all four margins, so it supersedes the two assignments above it.
		// Right and bottom come from the current size; for example, 200x150 gives -400 and -300.
		p.setMargins(left, top, p.width*-2, p.height*-2);
		rlBackground.setLayoutParams(p);
	}

	public int getLeft() {
		RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams());
		return p.leftMargin;
	}

	public int getTop() {
		RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams());
		return p.topMargin;
	}

	public int getWidth() {
		RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams());
		return p.width;
	}

	public int getHeight() {
		RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams());
		return p.height;
	}

	/**
	 * Changes only the size and its matching negative margins, so the left and top position stays
	 * as it was.
	 */
	public void setSize(int w, int h) {
		RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams());
		p.width = w;
		p.height = h;
		p.rightMargin = w*-2;
		p.bottomMargin = h*-2;
		rlBackground.setLayoutParams(p);
	}

	public void setVisibility(int visibility) {
		rlBackground.setVisibility(visibility);
		// Both the container and the image get the same visibility.
		imgVideo.setVisibility(visibility);
	}

	public void setHightLight(boolean isHightLight) {
		if (isHightLight) {
			// The colour replaces the gray drawable and shows through the padding as a highlight
			// border. Passing false restores the gray.
			rlBackground.setBackgroundColor(context.getResources().getColor(
					R.color.green2));
		} else {
			rlBackground.setBackgroundResource(R.drawable.color_gray);
		}
	}

	public void setText(String text) {
		tvState.setText(text);
	}

	public void setText(int text) {
		tvState.setText(text);
	}
	
	public void setTextVisible(int visible) {
		tvState.setVisibility(visible);
	}

	/**
	 * Reports only the container's visibility, not the image's or the player's state.
	 */
	public boolean isEnable() {
		return rlBackground.getVisibility() == View.VISIBLE;
	}

	public void setFullScreen(boolean isFull){
		isFullScreen = isFull;
		if(isFullScreen){
			rlBackground.setPadding(0, 0, 0, 0);
		}else{
			// Leaving full screen sets 1-pixel padding, not the 3 pixels set in the constructor.
			rlBackground.setPadding(1, 1, 1, 1);
		}
	}
	public boolean IsFullScreen(){
		return isFullScreen;
	}
	
	public void setAutoPlay(boolean isAutoPlay){
		this.isAutoPlay = isAutoPlay;
	}
	public boolean IsAutoPlay(){
		return isAutoPlay;
	}

	public void setRecordingState(boolean showRecordingState){
		
		if(showRecordingState){
			
			tvisRecordingStatus.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the badge from layout rather than just hiding it, so it takes no space
			// while recording is off.
			tvisRecordingStatus.setVisibility(View.GONE);
		}
		
	}
}
