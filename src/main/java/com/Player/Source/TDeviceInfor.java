package com.Player.Source;

/**
* @Description 本类中的属性遵照设备定义的属性设计
* @FileName TDeviceInfor.java
*/
public class TDeviceInfor {

    public String DeviceSeries;//设备序列号
    public String DeviceAlias;//设备别名
    public String DeviceRemoteIP;//设备远程IP
    public String UserName;//用户名
    public String Password;//密码
}
