/*
 * Holds one connection entry as plain strings: address, port, display name, user name, password,
 * channel count and current channel, plus an optional list of channel strings. Each field has a
 * getter and a setter. The channel list can be replaced whole or grown one item at a time.
 */
package com.ValraRa.Device;

import java.util.ArrayList;

public class Record {
	public String Address;
	public String Port;
	public String ShowName;
	public String UserName;
	public String Password;
	public String MaxChannel;
	public String CurrentC = "0";
	/**
	 * Stays null unless it is passed to the nine-argument constructor or set through a setter, so
	 * getChannels can return null.
	 */
	private ArrayList<String> channels;
	/**
	 * The defaults are port "0", current channel "0", channel count "4" and empty strings
	 * elsewhere, with no channel list.
	 */
	public Record(){
		Address="";
		Port="0";
		ShowName="";
		UserName="";
		Password="";
		CurrentC="0";
		MaxChannel="4";
		
		
	}
	
	public Record(int id,String Ad,String Pt,String SN,String UN,String PW,String MC,String CC){
		Address=Ad;
		Port=Pt;
		ShowName=SN;
		UserName=UN;
		Password=PW;
		MaxChannel=MC;
		CurrentC=CC;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public Record(int id,String Ad,String Pt,String SN,String UN,String PW,String MC,String CC,ArrayList<String> channels){
		Address=Ad;
		Port=Pt;
		ShowName=SN;
		UserName=UN;
		Password=PW;
		MaxChannel=MC;
		CurrentC=CC;
		this.channels=channels;
	}
	public String getAd(){
		
		return Address;
	}
	public void setAd(String Ad){
		
		Address=Ad;
	}
	public String getPt(){
		
		return Port;
	}
	public void setPt(String Pt){
		
		Port=Pt;
	}
	public void setSn(String SN){
		
		ShowName=SN;
	}
	public String getSn(){
		
		return ShowName;
	}
	public void SetUn(String UN){
		
		UserName=UN;
	}
	public String getUn(){
	
		return UserName;
	}
	public void setPw(String PW){
	
		Password=PW;
	}
	public String getPw(){
	
		return Password;
	}
	public void setMC(String MC){
		
		MaxChannel=MC;
	}
	public String getMC(){
	
		return MaxChannel;
	}
	public void setCurrentC(String CC){
	
		CurrentC=CC;
	}
	public String getCurrentC(){
	
		return CurrentC;
	}

	public ArrayList<String> getChannels() {
		return channels;
	}
	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}
	/**
	 * Appends one channel and creates the list on the first call. Duplicates and nulls are added
	 * as given.
	 */
	public void setChannels(String channel) {
		if(channels==null){
			channels = new ArrayList<String>();
		}
		this.channels.add(channel);
	}
	@Override
	public String toString() {
		// Only the first channel is printed, or null when there is none.
		return "Record [Address=" + Address + ", Port=" + Port
				+ ", ShowName=" + ShowName + ", MaxChannel=" + MaxChannel
				+ ", CurrentC=" + CurrentC + ", UserName=" + UserName
				+ ", Password=" + Password + ", channels="
				+ (channels == null || channels.isEmpty() ? null : channels.get(0)) + "]";
	}
	
	
	
	
}
