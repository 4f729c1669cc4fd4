package com.Player.Source;

/**
* @Description 本类中的属性遵照设备定义的属性设计
* @FileName TAlarmSetInfo.java
*/
public class TAlarmSetInfo {

    public int enable;//使能状态，1：启动，0：不启动
    public int level;//级别
    public int channelnum;//通道号
    public int BeepEnable;//蜂鸣器，0：不启动
    public int AlarmOutEnable;//报警输出是否联动
    /**
     * Fields mirror the device's own layout, so keep their names and int types unchanged.
     */
    public int AlarmOutLatch;//报警持续时间，为秒数
    public int MailEnable;//邮件发送  1：启动，0：不启动
    public int FTPEnable;//FTP 1：启动，0：不启动
}
