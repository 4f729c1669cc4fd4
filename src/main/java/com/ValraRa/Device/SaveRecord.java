/*
 * Saves device data as XML files at a given path: a device list, an integer-keyed map of devices,
 * or a single PTZ step value. WriteXML produces the markup. Each method creates the file if it is
 * missing and replaces its old contents. Failures are printed and swallowed, so callers get no
 * signal that saving failed.
 */
package com.ValraRa.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class SaveRecord {

	/**
	 * The writer is closed in finally, which pushes its buffered text to the file even when
	 * serialization threw.
	 */
	public static void saveRecordXml(String xmlName,ArrayList<DeviceInfo> records){
		OutputStreamWriter writer=null;
		File mfile=new File(xmlName);
		
		try {
				if(!mfile.exists())
				mfile.createNewFile();
				// Opening without append truncates the file, so a failed write can leave it empty
				// or partial.
				FileOutputStream fos= new FileOutputStream(mfile);
				
				writer= new OutputStreamWriter(fos);
				
				 WriteXML.Writeback(records,writer);

			} catch (Exception e) {
				
				System.out.println("保存记录出错");
				e.printStackTrace();
			} finally{
				if(writer!=null)
				try {
					writer.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
		
	}
	

	/**
	 * Works like saveRecordXml but takes the integer-keyed map and writes the numbered layout.
	 */
	public static void saveRecordXml_history(String xmlName,HashMap<Integer, DeviceInfo> records){
		OutputStreamWriter writer=null;
		File mfile=new File(xmlName);
		
		try {
				if(!mfile.exists())
				mfile.createNewFile();
				FileOutputStream fos= new FileOutputStream(mfile);
				
				writer= new OutputStreamWriter(fos);
				
				 WriteXML.Writeback_new(records,writer);

			} catch (Exception e) {
				
				System.out.println("保存记录出错");
				e.printStackTrace();
			} finally{
				if(writer!=null)
				try {
					writer.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
		
	}	
	
	public static void saveLocalConfig(int ptzStep,String xmlName){
		try {
				File mfile=new File(xmlName);
				if(!mfile.exists())
				mfile.createNewFile();
				FileOutputStream fos= new FileOutputStream(mfile);
				
				// Closing pushes out whatever the writer still buffers, and closes on a failure too.
				try (OutputStreamWriter writer= new OutputStreamWriter(fos)) {
					 WriteXML.WriteLocalConfig(ptzStep,writer);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
}
