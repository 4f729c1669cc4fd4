package com.Player.Source;

/**
* @Description 本类中的属性遵照设备定义的属性设计
* @FileName TVideoFile.java
*/
public class TVideoFile {

    public String FileName;//录像文件名
    public int nFileSize;//文件大小
    public int nFileType;//录像类型
    public int Channel;//通道号，从0开始
    /**
     * Start and end times; months run 1 to 12.
     */
    public int syear;//开始年
    public int smonth;//开始月
    public int sday;//开始日
    public int shour;//开始时
    public int sminute;//开始分
    public int ssecond;//开始秒
    public int eyear;//结束年
    public int emonth;//结束月
    public int eday;//结束日
    public int ehour;//结束时
    public int eminute;//结束分
    public int esecond;//结束秒
}
