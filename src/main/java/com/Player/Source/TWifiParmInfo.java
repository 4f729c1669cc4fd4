/*
 * Holds a device's Wi-Fi settings as plain fields with no logic; callers fill and read them
 * directly.
 */
package com.Player.Source;

/**
* 
* @Description 本类中的属性遵照设备定义的属性设计
*
* @FileName TWifiParmInfo.java
*/
public class TWifiParmInfo {

    public String SSID;
    /**
     * Package-private, unlike the other fields, so only com.Player.Source classes can reach it.
     */
    int channel;
    public String HostIp;
    public String GateWay;
    public String RSSI;
    public String Submask;
    public String EncryType;
    public String Auth;
    /** 密钥类型 */
    public int KeyType;
    public String Keys;
    public int enable;
    public String NetType;
}
