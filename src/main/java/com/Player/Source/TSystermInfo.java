package com.Player.Source;

/**
* 
* @Description 本类中的属性遵照设备定义的属性设计
*
* @FileName TSystermInfo.java
*/
public class TSystermInfo {

    /**
     * Version and time fields stay null until something fills them.
     */
    public String EncryptVersion;//加密版本
    public String SerialNo;//序列号
    public String HardWareVersion;//硬件版本
    public String SoftWareVersion;//软件版本
    public String BuildTime;//编译时间
    public String DeviceRunTime;//运行时间
    /**
     * Channel counts are ints with no range check; an unset field reads 0.
     */
    public int AudioInCh; //音频IN通道
    public int VideoInCh; //视频IN通道
    public int TalkInCh; //对讲IN通道
    public int AlarmInCh; //报警IN通道
    public int AlarmOutCh; //报警OUT通道
    public int VideoOutCh; //视频OUT通道
    public int TalkOutCh; //对讲OUT通道
    public int ExtraCh;//扩展通道

}
