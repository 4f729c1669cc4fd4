package com.RalroVio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
* 
* @Description 本地文件操作
*
* @FileName LocalFile.java
*/
public class LocalFile
{
    /**
     * True when the folder already exists or was made, parents included.
     */
    public static boolean CreateDirectory(String dir)
    {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Full paths of the folder's files whose extension is ext, case ignored, sorted by path.
     * A missing folder gives an empty list.
     */
    public static ArrayList<String> GetMatchExtFiles(String dir, String ext)
    {
        ArrayList<String> result = new ArrayList<String>();
        File[] files = new File(dir).listFiles();
        if (files == null)
        {
            return result;
        }
        String suffix = "." + ext.toLowerCase();
        for (File file : files)
        {
            if (file.isFile() && file.getName().toLowerCase().endsWith(suffix))
            {
                result.add(file.getPath());
            }
        }
        Collections.sort(result);
        return result;
    }
}
