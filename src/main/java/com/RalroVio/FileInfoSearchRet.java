/*
 * One recording from a device's record search: file name, size, type, zero-based channel, a start
 * and an end time each kept as six separate ints, and a selected flag. SearchAdapter builds its
 * row text and time strings from these getters. VodPlayInfo carries the chosen record to
 * VodPreview, which reads the name, the channel and both times. The fields are plain values with
 * no checks, so whatever a setter receives is shown or played as given. clone copies every field
 * at once, which suits a record handed to another screen.
 */
package com.RalroVio;

/**
* 
* @Description 录像搜索结果中的一个文件
*
* @FileName FileInfoSearchRet.java
*/
public class FileInfoSearchRet implements Cloneable
{
    /**
     * Channel is zero-based; months run 1 to 12. selected is 1 once the row was tapped.
     */
    private String fileName;
    private int fileSize;
    private int recType;
    private int channel;
    private int start_year;
    private int start_month;
    private int start_day;
    private int start_hour;
    private int start_min;
    private int start_sec;
    private int end_year;
    private int end_month;
    private int end_day;
    private int end_hour;
    private int end_min;
    private int end_sec;
    private int selected;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public int getFileSize()
    {
        return fileSize;
    }

    /**
     * Bytes as an int, so the largest size it can hold is 2147483647; SearchAdapter turns it into
     * a readable unit with Formatter.formatFileSize.
     */
    public void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }

    public void setRecType(int recType)
    {
        this.recType = recType;
    }

    public int getChannel()
    {
        return channel;
    }

    /**
     * Zero-based: SearchAdapter adds 1 for display, so 0 shows as CH01 and 9 as CH10, while
     * VodPreview passes the stored value unchanged to PlayerCore.Play.
     */
    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public int getStart_year()
    {
        return start_year;
    }

    public void setStart_year(int start_year)
    {
        this.start_year = start_year;
    }

    public int getStart_month()
    {
        return start_month;
    }

    /**
     * Stored as 1 to 12, which SearchAdapter prints as is with %02d, so no +1 is added anywhere on
     * the way to the screen.
     */
    public void setStart_month(int start_month)
    {
        this.start_month = start_month;
    }

    public int getStart_day()
    {
        return start_day;
    }

    public void setStart_day(int start_day)
    {
        this.start_day = start_day;
    }

    public int getStart_hour()
    {
        return start_hour;
    }

    public void setStart_hour(int start_hour)
    {
        this.start_hour = start_hour;
    }

    public int getStart_min()
    {
        return start_min;
    }

    public void setStart_min(int start_min)
    {
        this.start_min = start_min;
    }

    public int getStart_sec()
    {
        return start_sec;
    }

    public void setStart_sec(int start_sec)
    {
        this.start_sec = start_sec;
    }

    public int getEnd_year()
    {
        return end_year;
    }

    public void setEnd_year(int end_year)
    {
        this.end_year = end_year;
    }

    public int getEnd_month()
    {
        return end_month;
    }

    public void setEnd_month(int end_month)
    {
        this.end_month = end_month;
    }

    public int getEnd_day()
    {
        return end_day;
    }

    public void setEnd_day(int end_day)
    {
        this.end_day = end_day;
    }

    public int getEnd_hour()
    {
        return end_hour;
    }

    public void setEnd_hour(int end_hour)
    {
        this.end_hour = end_hour;
    }

    public int getEnd_min()
    {
        return end_min;
    }

    public void setEnd_min(int end_min)
    {
        this.end_min = end_min;
    }

    public int getEnd_sec()
    {
        return end_sec;
    }

    public void setEnd_sec(int end_sec)
    {
        this.end_sec = end_sec;
    }

    public void setSelected(int selected)
    {
        this.selected = selected;
    }

    /**
     * A field-by-field copy; every field is a value or an immutable String.
     */
    @Override
    public Object clone()
    {
        try
        {
            // The class implements Cloneable, so Object.clone does not throw here and the null
            // branch below is not reached; callers cast the result back to FileInfoSearchRet and
            // can change the copy without touching the original.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
