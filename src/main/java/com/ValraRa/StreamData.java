package com.ValraRa;

import android.content.Context;
import android.os.Environment;

import com.ValraRa.Device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide data shared by the screens. DeviceList is the list the main screen shows; AcLogin
 * points it at UserDeviceList (devices saved on the phone) or ServerDeviceList (the account's).
 */
public class StreamData {
	public static ArrayList<DeviceInfo> UserDeviceList = new ArrayList<DeviceInfo>();
	public static ArrayList<DeviceInfo> ServerDeviceList = new ArrayList<DeviceInfo>();
	public static ArrayList<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
	// 保存自定义设备的XML文件，InitAppData之后才有值
	public static String DeviceXmlname;
	// 11: NAT（序列号）, 4: IP
	public static int StreamParserType;

	// 当前连接的设备
	public static String ADDRESS;
	public static String PORT;
	public static String USERID;
	public static String PASSWORD;
	public static String SHOWNAME;
	public static String MaxChannel;
	public static int CurrentChannel;

	// 画布序号 -> 设备
	public static HashMap<Integer, DeviceInfo> mapHistory = new HashMap<Integer, DeviceInfo>();
	// 选中要回放的录像
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();

	/**
	 * Sets the paths: the device XML in the app's files folder, and the picture and video folders
	 * under external storage (each ending in "/").
	 */
	public static void InitAppData(Context context) {
		DeviceXmlname = context.getFilesDir().getPath() + "/devices.xml";
		String root = Environment.getExternalStorageDirectory().getPath() + "/ValraRa/";
		Config.UserImageDir = root + "image/";
		Config.UserVideoDir = root + "video/";
	}
}
