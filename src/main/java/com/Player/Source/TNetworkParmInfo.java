package com.Player.Source;

/**
* @Description 本类中的属性遵照设备定义的属性设计
* @FileName TNetworkParmInfo.java
*/
public class TNetworkParmInfo {

    /**
     * Addresses, mask and gateway are plain strings with no format check here.
     */
    public String sub_mask;//服务器子网掩码
    public String host_name;//服务器名
    public String transfe_plan;//传输策略
    public String mac;//MAC地址
    public String hostIp; //服务器IP
    public String dnsaddress;//DNS地址1
    public String dnsbakaddress;//DNS地址2
    public String gate_way;//服务器网关
    public String mon_mode;//监控模式
    public String Interface0;
    public String Interface1;
    public String Interface2;
    public String Interface3;

    public int enable0;
    public int enable1;
    public int enable2;
    public int enable3;
    /**
     * Ports are plain ints with no range check; an unset one reads 0.
     */
    public int tcp_port;//TCP端口号
    public int max_bps;
    public int tcp_max_conn;
    public int use_hs_download;
    public int udp_port;//UDP端口号
    public int http_port;//HTTP端口号
    public int ssl_port;
}
