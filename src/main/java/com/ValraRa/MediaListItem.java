/*
 * Plain holder that AcMediaList fills for each row and MediaAdapter reads in getView.
 */
package com.ValraRa;

import android.graphics.Bitmap;

/**
 * 媒体列表中的一项：缩略图、文件完整路径和显示的说明
 */
public class MediaListItem {
	public Bitmap bmp;
	public String fileName;
	public String description;
}
