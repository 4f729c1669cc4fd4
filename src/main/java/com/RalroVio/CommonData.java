/*
 * Static fields shared process-wide; each assignment replaces the single current value.
 */
package com.RalroVio;

import com.Player.Source.TVideoFile;

/**
* 
* @Description 公共类
*
* @FileName CommonData.java
*/
public class CommonData
{
    public static String VideoDeviceId;
    public static TVideoFile VideoFile;
}
