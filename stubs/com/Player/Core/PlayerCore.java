package com.Player.Core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;
import com.stream.StubWorld;

/**
 * Stand-in for the device SDK's player (live view and playback of a recording). It reads the
 * stubs.home world instead of a device: devices/<address>/device.properties (user, password)
 * decides whether the device answers, devices/<address>/records/<file> are its recordings,
 * devices/<address>/alarm.properties (type, channel) is an alarm it raises, and PTZ commands are
 * appended to devices/<address>/ptz.log.
 *
 * States (GetPlayerState): 0 ready, 1 playing, 2 stopped, 3 connect failure.
 * Play draws one frame (a bitmap showing the address, the channel and the stream or file name),
 * sets it into the ImageView and keeps it; snapshots and recordings hold that frame. As a stream
 * keeps sending frames, each GetPlayerState in state 1 posts the frame to that view again.
 * Play must run on the UI thread (it sets the image); the other calls may run on any thread.
 *
 * Live: new PlayerCore(context, type); InitParam(address, port, user, password, streamType);
 * Play(channel, imageView).
 * Playback of a recording found by AllStreamParser (VodPreview):
 *	PlayerCore player = new PlayerCore(context, StreamData.StreamParserType);
 *	player.InitVodParam(address, port, user, password, fileName);	// TVideoFile.FileName
 *	player.Play(channel, imageView);	// state 1 and a frame when the device has the file, else 3
 *	player.Stop();	// state 2
 */
public class PlayerCore {
	/** The last alarm a playing device raised; Address null means none is pending. */
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();

	private Context context;
	private int StreamParserType;
	private String Address;
	private int Port;
	private String UserName;
	private String Password;
	private int MediaStreamType;
	private String FileName;
	private int Channel;
	private int PlayModel;
	private boolean Audio;
	private String VideoPath;
	private String AlbumPath;
	private int state = 0;
	private Bitmap frame;
	private ImageView view;
	private OutputStream video;

	public PlayerCore(Context context, int StreamParserType) {
		this.context = context;
		this.StreamParserType = StreamParserType;
	}

	/** Live view of a device; stream type 0 (main, 704x576 frames) or 1 (sub, 352x288). State 0. */
	public synchronized void InitParam(String Address, int Port, String UserName, String Password,
			int MediaStreamType) {
		this.Address = Address;
		this.Port = Port;
		this.UserName = UserName;
		this.Password = Password;
		this.MediaStreamType = MediaStreamType;
		FileName = null;
		state = 0;
	}

	/** Playback of the device's recording FileName (as AllStreamParser names it). State 0. */
	public synchronized void InitVodParam(String Address, int Port, String UserName, String Password,
			String FileName) {
		InitParam(Address, Port, UserName, Password, 0);
		this.FileName = FileName;
	}

	/** 0 real time, 1 smooth; kept only. */
	public synchronized void SetPlayModel(int PlayModel) {
		this.PlayModel = PlayModel;
	}

	/**
	 * State 1 and the frame set into View when the device answers (and, for playback, has the
	 * file), else state 3 and View is left as it is. While recording, the frame is added to it.
	 */
	public synchronized void Play(int Channel, ImageView View) {
		this.Channel = Channel;
		File dir = StubWorld.DeviceDir(Address);
		if (!StubWorld.Answers(Address, UserName, Password)
				|| FileName != null && !new File(new File(dir, "records"), FileName).isFile()) {
			state = 3;
			return;
		}
		frame = Frame();
		view = View;
		View.setImageBitmap(frame);
		state = 1;
		if (video != null) {
			Write(video);
		}
	}

	/** State 2. A recording goes on until SetSnapVideo(false). */
	public synchronized void Stop() {
		state = 2;
	}

	/**
	 * The state. In state 1 the frame is posted to the view of Play again, as the next frame of
	 * the stream. While a live view plays and the device folder holds alarm.properties, that alarm
	 * becomes LastAlarmFrame (Address = this address) and the file is deleted.
	 */
	public synchronized int GetPlayerState() {
		if (state == 1) {
			final ImageView shown = view;
			shown.post(new Runnable() {
				@Override
				public void run() {
					synchronized (PlayerCore.this) {
						if (state == 1 && view == shown) {
							shown.setImageBitmap(frame);
						}
					}
				}
			});
		}
		File dir = StubWorld.DeviceDir(Address);
		if (state == 1 && FileName == null && dir != null) {
			File file = new File(dir, "alarm.properties");
			Properties p = StubWorld.Load(file);
			if (p != null) {
				TAlarmFrame alarm = new TAlarmFrame();
				alarm.nAlarmType = (byte) Integer.parseInt(p.getProperty("type", "0").trim());
				alarm.Channel = Integer.parseInt(p.getProperty("channel", "0").trim());
				alarm.Address = Address;
				LastAlarmFrame = alarm;
				file.delete();
			}
		}
		return state;
	}

	/** Folder for SetSnapVideo's files. */
	public synchronized void SetVideoPath(String VideoPath) {
		this.VideoPath = VideoPath;
	}

	/** Folder for SetSnapPicture's files. */
	public synchronized void SetAlbumPath(String AlbumPath) {
		this.AlbumPath = AlbumPath;
	}

	/** true while playing: writes the frame as <address>_<channel+1>_<time>.jpeg into the album path. */
	public synchronized void SetSnapPicture(boolean Snap) {
		if (!Snap || state != 1) {
			return;
		}
		new File(AlbumPath).mkdirs();
		try (OutputStream out = new FileOutputStream(new File(AlbumPath, Name() + ".jpeg"))) {
			Write(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true while playing and not recording: opens <address>_<channel+1>_<time>.MP4 in the video
	 * path holding the frame (the file is the JPEG frames shown while recording, one after
	 * another); false closes it.
	 */
	public synchronized void SetSnapVideo(boolean Snap) {
		if (Snap && state == 1 && video == null) {
			new File(VideoPath).mkdirs();
			try {
				video = new FileOutputStream(new File(VideoPath, Name() + ".MP4"));
				Write(video);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (!Snap && video != null) {
			try {
				video.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			video = null;
		}
	}

	/** Whether a recording is open. */
	public synchronized boolean GetIsSnapVideo() {
		return video != null;
	}

	/** While playing, appends the line "<cmd> <arg>" to the device's ptz.log. */
	public synchronized void SetPtz(int Cmd, int Arg) {
		if (state != 1) {
			return;
		}
		try (OutputStream out = new FileOutputStream(new File(StubWorld.DeviceDir(Address), "ptz.log"), true)) {
			out.write((Cmd + " " + Arg + "\n").getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Sound on; the stand-in has none, the value is kept. */
	public synchronized void OpenAudio() {
		Audio = true;
	}

	public synchronized void CloseAudio() {
		Audio = false;
	}

	private Bitmap Frame() {
		int w = MediaStreamType == 0 ? 704 : 352;
		int h = MediaStreamType == 0 ? 576 : 288;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(0x15, 0x65, 0xC0));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextSize(w / 24f);
		c.drawText(Address, w / 16f, h * 3 / 8f, p);
		c.drawText("CH" + (Channel + 1), w / 16f, h / 2f, p);
		c.drawText(FileName != null ? FileName : MediaStreamType == 0 ? "Main" : "Sub", w / 16f, h * 5 / 8f, p);
		return b;
	}

	private void Write(OutputStream out) {
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	private String Name() {
		return Address + "_" + (Channel + 1) + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
