package com.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in support: the small world the stand-ins for the device SDK and the account server read,
 * the folder named by the System property stubs.home (unset or missing: nothing is reachable).
 * accounts/<user>.properties holds an account, devices/<address>/ one device.
 */
public class StubWorld {

	/** The world folder, or null when stubs.home is unset or not a folder. */
	public static File Home() {
		String home = System.getProperty("stubs.home");
		if (home == null || !new File(home).isDirectory()) {
			return null;
		}
		return new File(home);
	}

	/** devices/<address> of the world, or null when there is no world. */
	public static File DeviceDir(String address) {
		File home = Home();
		if (home == null || address == null) {
			return null;
		}
		return new File(new File(home, "devices"), address);
	}

	/** The properties in the file, or null when it is not there or can't be read. */
	public static Properties Load(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return p;
	}

	/** A device answers when its device.properties exists and the user and password match. */
	public static boolean Answers(String address, String user, String password) {
		File dir = DeviceDir(address);
		Properties p = Load(dir == null ? null : new File(dir, "device.properties"));
		return p != null && p.getProperty("user", "").equals(user == null ? "" : user)
				&& p.getProperty("password", "").equals(password == null ? "" : password);
	}
}
