package com.ValraRa;

/**
 * 选项设置. The initial values are the defaults used until options are saved.
 */
public class OptionInfo {
	public boolean IsPassword = false; //启动时是否需要密码
	public String Password = ""; //启动密码
	public boolean IsAuto = false; //自动连接
	public boolean IsAlarm = true; //报警提示音
	public int AlarmType = 1; //1: 响一次, 2: 循环
	public boolean IsAudio = false; //声音
	public boolean IsRealTime = true; //true: 实时, false: 流畅
	public boolean IsScreenScale = false; //true: 保持比例, false: 铺满
	public boolean IsMainEcode = false; //true: 主码流, false: 次码流
}
