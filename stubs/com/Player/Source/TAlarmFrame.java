package com.Player.Source;

/**
 * Stand-in for the device SDK's alarm frame, the type of PlayerCore.LastAlarmFrame: the address of
 * the device that raised the alarm (null: none pending), the alarm type and the zero-based channel.
 */
public class TAlarmFrame {
	public String Address;
	public byte nAlarmType;
	public int Channel;
}
