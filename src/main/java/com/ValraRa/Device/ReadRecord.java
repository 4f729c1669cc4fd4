/*
 * Opens the device and config XML files by path and hands them to ReadXML for parsing. Each method
 * creates the file when it does not exist and returns an empty result or a default value. A first
 * run therefore sees no records instead of an error.
 */
package com.ValraRa.Device;

import com.ValraRa.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadRecord {
	public static List<DeviceInfo> readRecord(String xmlName) {
		FileInputStream inStream = null;
		List<DeviceInfo> records = new ArrayList<DeviceInfo>();
		try {
			File file = new File(xmlName);
			if (!file.exists()) {
				// The new file is created empty, and the records list stays empty.
				file.createNewFile();
			} else {

				inStream = new FileInputStream(file);
				// ReadXML closes the stream once parsing ends.
				records = ReadXML.ReadoutXML(inStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}

	public static ArrayList<DeviceInfo> readHistoryRecord(String xmlName) {
		FileInputStream inStream = null;
		ArrayList<DeviceInfo> records = new ArrayList<DeviceInfo>();
		try {
			File file = new File(xmlName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				inStream = new FileInputStream(file);
				records = ReadXML.ReadoutXML(inStream);
				if (records.size() > 0) {
					// The first record becomes the current connection in StreamData's shared
					// fields. An empty file leaves those fields untouched.
					StreamData.ADDRESS = records.get(0).getSe();
					StreamData.PORT = records.get(0).getPt();
					StreamData.USERID = records.get(0).getUn();
					StreamData.PASSWORD = records.get(0).getPw();
					StreamData.SHOWNAME = records.get(0).getSn();
					StreamData.MaxChannel = records.get(0).getMC();
					// CurrentC must be an integer string. A non-numeric value throws
					// NumberFormatException, which the IOException handler does not catch.
					StreamData.CurrentChannel = Integer.parseInt(records.get(0)
							.getCurrentC());
					inStream.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}

	public static HashMap<Integer, DeviceInfo> readHistoryRecord_history(
			String xmlName) {
		FileInputStream inStream = null;
		HashMap<Integer, DeviceInfo> records = new HashMap<Integer, DeviceInfo>();
		try {
			File file = new File(xmlName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				inStream = new FileInputStream(file);
				// The map is keyed by the Number value of each record.
				records = ReadXML.ReadoutXML_history(inStream);
				System.out.println("读取历史记录=====>" + records.size());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}

	public static int readLocalConfig(String xmlName) {
		FileInputStream inStream = null;
		// 5 is returned when the file is missing, unreadable, or has no valid ptzStep.
		int ptz = 5;
		try {
			File file = new File(xmlName);
			if (!file.exists()) {
				ptz = 5;
				file.createNewFile();
			} else {
				inStream = new FileInputStream(file);
				ptz = ReadXML.ReadLocalConfig(inStream);
			}

		} catch (IOException e) {
			ptz = 5;
		}
		return ptz;
	}

}
