package com.stream;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import com.Player.Source.TDeviceInfor;

/**
 * Stand-in for the account server client. It reads the stubs.home world instead of a server:
 * accounts/<user>.properties holds password=... and devices=<address>,<address>, and each device's
 * alias, user, password and ip come from devices/<address>/device.properties. The host and port
 * given to Prepare are not contacted.
 */
public class XmddnsParser {
	private String UserName;
	private String Password;
	private ArrayList<TDeviceInfor> devices = new ArrayList<TDeviceInfor>();
	private int next = 0;

	public XmddnsParser() {
	}

	/** Keeps the account; the server address and port are not used. */
	public void Prepare(String Host, int Port, String UserName, String Password) {
		this.UserName = UserName;
		this.Password = Password;
	}

	/**
	 * -1 when the world folder is missing, -2 for an unknown user or a wrong password, else the
	 * number of the account's devices, which GetNextDevice then hands out in order.
	 */
	public int GetDeviceFromServer() {
		devices.clear();
		next = 0;
		File home = StubWorld.Home();
		if (home == null) {
			return -1;
		}
		Properties account = UserName == null ? null
				: StubWorld.Load(new File(new File(home, "accounts"), UserName + ".properties"));
		if (account == null || !account.getProperty("password", "").equals(Password == null ? "" : Password)) {
			return -2;
		}
		for (String address : account.getProperty("devices", "").split(",")) {
			address = address.trim();
			if (address.length() == 0) {
				continue;
			}
			Properties p = StubWorld.Load(new File(StubWorld.DeviceDir(address), "device.properties"));
			if (p == null) {
				p = new Properties();
			}
			TDeviceInfor info = new TDeviceInfor();
			info.DeviceSeries = address;
			info.DeviceAlias = p.getProperty("alias");
			info.UserName = p.getProperty("user");
			info.Password = p.getProperty("password");
			info.DeviceRemoteIP = p.getProperty("ip");
			devices.add(info);
		}
		return devices.size();
	}

	/** The next device of the last GetDeviceFromServer, or null when all were handed out. */
	public TDeviceInfor GetNextDevice() {
		if (next >= devices.size()) {
			return null;
		}
		return devices.get(next++);
	}

	/** Drops the fetched list. */
	public void Cleanup() {
		devices.clear();
		next = 0;
	}
}
