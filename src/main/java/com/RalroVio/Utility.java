package com.RalroVio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

/**
* 
* @Description 工具类
*
* @FileName Utility.java
*/
public class Utility
{
    /**
     * True only when external storage is mounted read-write.
     */
    public static boolean isSDCardAvaible()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The image file scaled and centre-cropped to width x height, or null when it cannot be
     * decoded.
     */
    public static Bitmap GetThumbImage(String fileName, int width, int height)
    {
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(fileName), width, height);
    }
}
