/*
 * Holds one device's connection settings, mostly as string fields so they can be filled straight
 * from XML text, serialized, and shown by the list adapters. Readers create an instance with the
 * no-argument defaults and then overwrite fields through the setters. Channel names are added one
 * at a time to a list that is created on first use.
 */
package com.ValraRa.Device;

import com.Player.Source.TDeviceInfor;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceInfo implements Serializable {
	public String Series;
	public String Port;
	public String ShowName;
	public String UserName;
	public String Password;
	public String MaxChannel;
	/**
	 * CurrentC keeps the selected channel as text, while currentChannel keeps it as an int. The
	 * two are set independently, and nothing in this class keeps them in step.
	 */
	public String CurrentC = "0";
	public boolean isShowDelete = false;
	/**
	 * Defaults to true, so a record whose XML has no NAT element counts as NAT.
	 */
	public boolean isNAT = true;
	public boolean isCustom;

	/**
	 * Null until a name is appended or a list is assigned, which is why MyExpandableAdapter checks
	 * it for null before indexing.
	 */
	private ArrayList<String> channels;
	public int currentChannel;

	/**
	 * These are the values a reader keeps for any element missing from a record. For example, a
	 * record with no MaxChannel element becomes a 16-channel entry.
	 */
	public DeviceInfo() {
		Series = "";
		Port = "0";
		ShowName = "";
		UserName = "";
		Password = "";
		CurrentC = "0";
		MaxChannel = "16";
	}

	public DeviceInfo(int index, String Se, String Pt, String SN, String UN,
			String PW, String MC, String CC, ArrayList<String> channels) {
		this.Series = Se;
		this.Port = Pt;
		this.ShowName = SN;
		this.UserName = UN;
		this.Password = PW;
		this.MaxChannel = MC;
		this.CurrentC = CC;
		this.channels = channels;
	}

	public DeviceInfo(int index, String Se, String Pt, String SN, String UN,
			String PW, String MC, String CC) {
		this.Series = Se;
		this.Port = Pt;
		this.ShowName = SN;
		this.UserName = UN;
		this.Password = PW;
		this.MaxChannel = MC;
		this.CurrentC = CC;
	}

	/**
	 * With this constructor only the int channel is set: MaxChannel stays null and CurrentC keeps
	 * its initializer "0".
	 */
	public DeviceInfo(String ad, String pt, String su, String username,
			String pw, int channle) {
		Series = ad;
		this.UserName = username;
		Port = pt;
		ShowName = su;
		Password = pw;
		currentChannel = channle;
	}

	/**
	 * Only the name, series and credentials are copied from the source, so Port, MaxChannel and
	 * CurrentC keep the defaults "0", "16" and "0".
	 */
	public static DeviceInfo GetDeviceInfo(TDeviceInfor src, boolean isNat) {
		DeviceInfo tmp = new DeviceInfo();
		tmp.ShowName = src.DeviceAlias;
		tmp.Series = src.DeviceSeries;
		tmp.UserName = src.UserName;
		tmp.Password = src.Password;
		tmp.isNAT = isNat;
		tmp.isCustom = false;
		return tmp;
	}

	public int getCurrentChannel() {
		return currentChannel;
	}

	public void setCurrentChannel(int currentChannel) {
		this.currentChannel = currentChannel;
	}

	public String getSe() {
		return Series;
	}

	public void setSe(String address) {
		this.Series = address;
	}

	public String getPt() {
		return Port;
	}

	public void setPt(String port) {
		this.Port = port;
	}

	public void setSn(String SN) {
		this.ShowName = SN;
	}

	public String getSn() {
		return ShowName;
	}

	public void SetUn(String UN) {
		this.UserName = UN;
	}

	public String getUn() {
		return UserName;
	}

	public void setPw(String PW) {
		this.Password = PW;
	}

	public String getPw() {
		return Password;
	}

	public void setMC(String MC) {
		this.MaxChannel = MC;
	}

	public String getMC() {
		return MaxChannel;
	}

	public void setCurrentC(String CC) {
		this.CurrentC = CC;
	}

	public String getCurrentC() {
		return CurrentC;
	}

	public ArrayList<String> getChannels() {
		return channels;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getChannels.
	 */
	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}

	/**
	 * Appends one name and creates the list on first use. Names keep insertion order, so index j
	 * holds the name of channel j+1.
	 */
	public void setChannels(String channel) {
		if (channels == null) {
			channels = new ArrayList<String>();
		}
		channels.add(channel);
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
