/*
 * Serializes data to XML through Android's XmlSerializer into a writer the caller supplies. The
 * caller also closes that writer. There are three layouts: a Records list, a LocalConfig holding
 * one value, and a NumberRecords map keyed by integer. Each method opens a UTF-8 standalone
 * document, writes one root element, and ends the document, which closes open tags and flushes.
 * Field values go through String.valueOf, so an object getter that returns null is written as the
 * text null.
 */
package com.ValraRa.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	
	/**
	 * Writes one Record element per list item, in list order. Its children always come in the same
	 * order: Series, Port, ShowName, UserName, Password, MaxChannel, CurrentChannel, NAT and
	 * IsCustom, then Channels. An empty list gives an empty Records root.
	 */
	public static void Writeback(List<DeviceInfo> records,OutputStreamWriter writer) 
			throws IllegalArgumentException, IllegalStateException, IOException{
			XmlSerializer serialzer= Xml.newSerializer();
			serialzer.setOutput(writer);
		
			// The true flag adds standalone='yes' to the XML declaration.
			serialzer.startDocument("UTF-8", true);
			serialzer.startTag(null, "Records");
			for(DeviceInfo record:records){
				serialzer.startTag(null, "Record");

				serialzer.startTag("", "Series");				
				serialzer.text(String.valueOf(record.getSe()));
				serialzer.endTag("", "Series");
				
				serialzer.startTag("", "Port");
				serialzer.text(String.valueOf(record.getPt()));
				serialzer.endTag("", "Port");

				serialzer.startTag("", "ShowName");
				serialzer.text(String.valueOf(record.getSn()));
				serialzer.endTag("", "ShowName");
				
				serialzer.startTag("", "UserName");
				serialzer.text(String.valueOf(record.getUn()));
				serialzer.endTag("", "UserName");
				
				serialzer.startTag("", "Password");
				serialzer.text(String.valueOf(record.getPw()));
				serialzer.endTag("", "Password");
				
				serialzer.startTag("", "MaxChannel");
				serialzer.text(String.valueOf(record.getMC()));
				serialzer.endTag("", "MaxChannel");
				
				// Reads getCurrentC here. The map layout in Writeback_new reads getCurrentChannel
				// for the same tag.
				serialzer.startTag("", "CurrentChannel");
				serialzer.text(String.valueOf(record.getCurrentC()));
				serialzer.endTag("", "CurrentChannel");
				
				serialzer.startTag("", "NAT");
				serialzer.text(String.valueOf(record.isNAT));
				serialzer.endTag("", "NAT");
				
				serialzer.startTag("", "IsCustom");
				serialzer.text(String.valueOf(record.isCustom));
				serialzer.endTag("", "IsCustom");
				
				// Channels is omitted when the list is null or empty, so a reader has to treat a
				// missing Channels element as no channels.
				if(record.getChannels()!=null &&record.getChannels().size()>0)
				{
					serialzer.startTag("", "Channels");
					// The size is read once before the loop, so the loop assumes the list does not
					// change while it is being written.
					for(int i=0,size = record.getChannels().size();i<size;i++)
					{
						String channel = record.getChannels().get(i);
						serialzer.startTag("", "Channel");
						serialzer.text(String.valueOf(channel));
						serialzer.endTag("", "Channel");
					}
					serialzer.endTag("", "Channels");
				}
				serialzer.endTag(null, "Record");
			}
			serialzer.endTag(null, "Records");
			// Ending the document also flushes the serializer into the writer. Closing the writer
			// is still left to the caller.
			serialzer.endDocument();
	}
	
	/**
	 * For a config of 5 the output is <LocalConfig><ptzStep>5</ptzStep></LocalConfig> after the
	 * declaration.
	 */
	public static void WriteLocalConfig(int config,OutputStreamWriter writer) 
			throws IllegalArgumentException, IllegalStateException, IOException{
			XmlSerializer serialzer= Xml.newSerializer();
			serialzer.setOutput(writer);
		
			serialzer.startDocument("UTF-8", true);
			serialzer.startTag(null, "LocalConfig");

			serialzer.startTag("", "ptzStep");				
			serialzer.text(String.valueOf(config));
			serialzer.endTag("", "ptzStep");				
			serialzer.endTag(null, "LocalConfig");

			serialzer.endDocument();
	}
	
	/**
	 * Writes one NumberRecord per map entry. A Number child comes first and holds the key, and the
	 * rest mirrors the Writeback fields. Entries come out in HashMap iteration order, not sorted
	 * by key. For example, key 3 gives <Number>3</Number>.
	 */
	public static void Writeback_new(HashMap<Integer,DeviceInfo> records,OutputStreamWriter writer) 
			throws IllegalArgumentException, IllegalStateException, IOException{
			XmlSerializer serialzer= Xml.newSerializer();
			serialzer.setOutput(writer);
		
			serialzer.startDocument("UTF-8", true);
			serialzer.startTag(null, "NumberRecords");
			// Raw Entry, key and value variables are reused across iterations. Each value is
			// checked with instanceof before being cast.
			Iterator<Map.Entry<Integer, DeviceInfo>>   iter   = records.entrySet().iterator();  
			Map.Entry entry;  
			Object key;  
			Object val;  
		      while(iter.hasNext()) { 
		    	  Integer tempKey = null;
			       entry = iter.next();  
			       key = entry.getKey();  
			       val = entry.getValue();  
			       if(key instanceof Integer)
			    	   tempKey = (Integer)key;
			       if(val instanceof DeviceInfo)
			       {
			    	   	  DeviceInfo  record = (DeviceInfo)val;
							serialzer.startTag(null, "NumberRecord");
							// Logs each entry to standard output before its fields are written.
							System.out.println("Key--->"+key + "tempKey-->"+"val-->"+val+"record--->"+record.getCurrentChannel()+ record.getSe());
							serialzer.startTag("", "Number");				
							// Relies on tempKey having been set from an Integer key a few lines
							// above.
							serialzer.text(tempKey.toString());
							serialzer.endTag("", "Number");		
						
							serialzer.startTag("", "Series");				
							serialzer.text(String.valueOf(record.getSe()));
							serialzer.endTag("", "Series");
							
							serialzer.startTag("", "Port");
							serialzer.text(String.valueOf(record.getPt()));
							serialzer.endTag("", "Port");

							serialzer.startTag("", "ShowName");
							serialzer.text(String.valueOf(record.getSn()));
							serialzer.endTag("", "ShowName");
							
							serialzer.startTag("", "UserName");
							serialzer.text(String.valueOf(record.getUn()));
							serialzer.endTag("", "UserName");
							
							serialzer.startTag("", "Password");
							serialzer.text(String.valueOf(record.getPw()));
							serialzer.endTag("", "Password");
							
							serialzer.startTag("", "MaxChannel");
							serialzer.text(String.valueOf(record.getMC()));
							serialzer.endTag("", "MaxChannel");
							
							serialzer.startTag("", "CurrentChannel");
							serialzer.text(String.valueOf(record.getCurrentChannel()));
							serialzer.endTag("", "CurrentChannel");
							
							serialzer.startTag("", "NAT");
							serialzer.text(String.valueOf(record.isNAT));
							serialzer.endTag("", "NAT");
							
							serialzer.startTag("", "IsCustom");
							serialzer.text(String.valueOf(record.isCustom));
							serialzer.endTag("", "IsCustom");
							
							// As in Writeback, Channels appears only when the list holds at least
							// one entry.
							if(record.getChannels()!=null &&record.getChannels().size()>0)
							{
								serialzer.startTag("", "Channels");
								for(int i=0,size = record.getChannels().size();i<size;i++)
								{
									String channel = record.getChannels().get(i);
									serialzer.startTag("", "Channel");
									serialzer.text(String.valueOf(channel));
									serialzer.endTag("", "Channel");
								}
								serialzer.endTag("", "Channels");
							}
			       }
				serialzer.endTag(null, "NumberRecord");
		      } 
			// Closes the root after all entries. An empty map gives an empty NumberRecords
			// element.
			serialzer.endTag(null, "NumberRecords");
			serialzer.endDocument();
	}
}
