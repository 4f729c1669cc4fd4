package com.Player.Source;

/**
* @Description 本类中的属性遵照设备定义的属性设计
* @FileName Date_Time.java
*/
public class Date_Time {

    /**
     * Month runs 1 to 12; hour uses the 24-hour clock.
     */
    public short year;//年
    public short month;//月
    public byte day;//日
    public byte hour;//时
    public byte minute;//分
    public byte second;//秒
}
