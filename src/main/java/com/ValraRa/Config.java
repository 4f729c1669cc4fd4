package com.ValraRa;

import android.content.Context;

/**
 * Picture and video folders (set by StreamData.InitAppData, each ending in "/") and the grid
 * layout kept across runs in the "Config" preferences.
 */
public class Config {
	public static String UserImageDir; //截图保存目录
	public static String UserVideoDir; //录像保存目录

	/**
	 * The layout saved on exit (AcMain's canvasX), or 4 (the 4-grid) before any was saved.
	 */
	public static int readCanvas(Context context) {
		return context.getSharedPreferences("Config", Context.MODE_PRIVATE).getInt("canvas", AcMain.CANVAS_4_4);
	}

	public static void savaCanvase(int canvas, Context context) {
		context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putInt("canvas", canvas).commit();
	}
}
