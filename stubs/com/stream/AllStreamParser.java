package com.stream;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

/**
 * Stand-in for the DVR's recording search. It reads the stubs.home world instead of a device:
 * devices/<address>/device.properties (user, password) decides whether the device answers, and
 * devices/<address>/records/<channel>_<yyyyMMddHHmmss>_<yyyyMMddHHmmss>.mp4 (zero-based channel,
 * start, end) are its recordings.
 */
public class AllStreamParser {
	private int StreamParserType;
	private String CompanyIdentity;
	private String Address;
	private boolean prepared = false;
	private ArrayList<TVideoFile> found = new ArrayList<TVideoFile>();
	private int next = 0;

	public AllStreamParser(int StreamParserType) {
		this.StreamParserType = StreamParserType;
	}

	/** Kept only; the stand-in device takes any identity. */
	public void SetCompanyIdentity(String CompanyIdentity) {
		this.CompanyIdentity = CompanyIdentity;
	}

	/**
	 * Connects to the device: 1 when it answers to the user and password, else -1. The port and
	 * the last two values are not used.
	 */
	public int Prepare(String Address, int Port, String UserName, String Password, int Param1, int Param2) {
		this.Address = Address;
		prepared = StubWorld.Answers(Address, UserName, Password);
		return prepared ? 1 : -1;
	}

	/**
	 * Counts the channel's recordings that overlap start..end (both ends included) and keeps them,
	 * oldest first, for GetOneVideoFile. The record type is not used. -1 when not connected.
	 */
	public int SearchVideoFile(Date_Time Start, Date_Time End, int Channel, int RecordType) {
		found.clear();
		next = 0;
		if (!prepared) {
			return -1;
		}
		long from = Stamp(Start.year, Start.month, Start.day, Start.hour, Start.minute, Start.second);
		long to = Stamp(End.year, End.month, End.day, End.hour, End.minute, End.second);
		String[] names = new File(StubWorld.DeviceDir(Address), "records").list();
		if (names == null) {
			return 0;
		}
		Arrays.sort(names);
		for (String name : names) {
			String[] parts = name.split("[_.]");
			if (parts.length != 4 || !parts[3].equals("mp4") || parts[1].length() != 14
					|| parts[2].length() != 14 || !parts[0].equals(Channel + "")) {
				continue;
			}
			long s = Long.parseLong(parts[1]);
			long e = Long.parseLong(parts[2]);
			if (s > to || e < from) {
				continue;
			}
			TVideoFile f = new TVideoFile();
			f.FileName = name;
			f.nFileSize = (int) new File(new File(StubWorld.DeviceDir(Address), "records"), name).length();
			f.Channel = Channel;
			f.syear = Part(s, 10000000000L, 10000);
			f.smonth = Part(s, 100000000L, 100);
			f.sday = Part(s, 1000000L, 100);
			f.shour = Part(s, 10000L, 100);
			f.sminute = Part(s, 100L, 100);
			f.ssecond = Part(s, 1L, 100);
			f.eyear = Part(e, 10000000000L, 10000);
			f.emonth = Part(e, 100000000L, 100);
			f.eday = Part(e, 1000000L, 100);
			f.ehour = Part(e, 10000L, 100);
			f.eminute = Part(e, 100L, 100);
			f.esecond = Part(e, 1L, 100);
			found.add(f);
		}
		return found.size();
	}

	/** The next recording of the last search, or null when all were handed out. */
	public TVideoFile GetOneVideoFile() {
		if (next >= found.size()) {
			return null;
		}
		return found.get(next++);
	}

	/** Ends the connection. */
	public void Stop() {
		prepared = false;
	}

	/** Drops the search result. */
	public void Cleanup() {
		found.clear();
		next = 0;
	}

	// yyyyMMddHHmmss as a number
	private static long Stamp(int year, int month, int day, int hour, int minute, int second) {
		return ((((year * 100L + month) * 100 + day) * 100 + hour) * 100 + minute) * 100 + second;
	}

	private static int Part(long stamp, long unit, int range) {
		return (int) (stamp / unit % range);
	}
}
