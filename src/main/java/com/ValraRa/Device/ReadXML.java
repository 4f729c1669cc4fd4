/*
 * Parses device records and a local config value from XML using DOM. Each reader collects elements
 * by tag name anywhere under the root, then walks only the direct element children of each match.
 * Known tag names are mapped onto DeviceInfo setters or a local value, and unknown tags are
 * ignored. Field text is always taken from the element's first child node.
 */
package com.ValraRa.Device;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM readers for the device record files. Each reader swallows parse errors and returns what it
 * has, so a malformed or empty file gives an empty result rather than an exception, and closes
 * the stream it is handed on every path.
 */
public class ReadXML {

	/**
	 * Returns one DeviceInfo per Record element, in document order. When a field's element is
	 * present but empty, getFirstChild returns null and the resulting exception is caught, giving
	 * the field its fallback value. When the element is absent, the no-argument constructor
	 * default stays.
	 */
	public static ArrayList<DeviceInfo> ReadoutXML(FileInputStream inStream) {

		ArrayList<DeviceInfo> records = new ArrayList<DeviceInfo>();

		try (inStream) {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("Record");// 查找所有的Record节点

			for (int i = 0; i < items.getLength(); i++) {
				DeviceInfo record = new DeviceInfo();
				Element recordNode = (Element) items.item(i);
				NodeList childNodes = recordNode.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("Series".equals(childNode.getNodeName())) {
							try {
								record.setSe(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSe("");
							}

						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSn("");
							}
						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.SetUn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.SetUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							try {
								record.setMC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								// An empty MaxChannel falls back to "16", the same as the
								// constructor default.
								record.setMC("16");
							}
						} else if ("CurrentChannel".equals(childNode
								.getNodeName())) {
							try {
								record.setCurrentC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setCurrentC("0");
							}
						} else if ("NAT".equals(childNode.getNodeName())) {
							// Only the exact text "true" sets the flag; "TRUE" or "1" give false.
							// An empty NAT element also gives false, whereas an absent one leaves
							// the default true.
							try {
								if (childNode.getFirstChild().getNodeValue()
										.equals("true")) {
									record.isNAT = true;
								} else {
									record.isNAT = false;
								}
							} catch (Exception e) {
								record.isNAT = false;
							}
						} else if ("IsCustom".equals(childNode.getNodeName())) {
							try {
								if (childNode.getFirstChild().getNodeValue()
										.equals("true")) {
									record.isCustom = true;
								} else {
									record.isCustom = false;
								}
							} catch (Exception e) {
								record.isCustom = false;
							}
						} else if ("Channels".equals(childNode.getNodeName())) {
							// Only children named Channel count. Whitespace text nodes between
							// them are named "#text" and are skipped.
							NodeList nodes = childNode.getChildNodes();
							for (int k = 0; k < nodes.getLength(); k++) {
								Node nodeChannels = nodes.item(k);
								if ("Channel".equals(nodeChannels.getNodeName())) {
									try {
										record.setChannels(nodeChannels
												.getFirstChild().getNodeValue());
									} catch (Exception e) {
										// An empty Channel still adds "" so later names keep their
										// channel positions. For example, names A, empty and C map
										// to channels 1, 2 and 3.
										record.setChannels("");
									}
								}
							}
						}
					}
				}
				// Added even when no child element matched, so every Record yields an entry.
				records.add(record);

			}

		} catch (Exception ex) {

			// If the document fails to parse, the list is returned empty.
			ex.printStackTrace();

		}
		return records;
	}

	/**
	 * Returns records from NumberRecord elements, keyed by their Number child. A later record with
	 * the same number replaces an earlier one in the map.
	 */
	public static HashMap<Integer, DeviceInfo> ReadoutXML_history(
			FileInputStream inStream) {

		HashMap<Integer, DeviceInfo> records = new HashMap<Integer, DeviceInfo>();

		try (inStream) {
			// Declared outside the loop, so a NumberRecord without a Number element takes the key
			// of the record before it, or null for the first record.
			Integer tempInt = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);

			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("NumberRecord");// 查找所有的NumberRecord节点
			for (int i = 0; i < items.getLength(); i++) {

				DeviceInfo record = new DeviceInfo();
				Element recordNode = (Element) items.item(i);
				NodeList childNodes = recordNode.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("Number".equals(childNode.getNodeName())) {
							try {
								// An empty or non-numeric Number gives the key -1.
								tempInt = Integer.parseInt(childNode
										.getFirstChild().getNodeValue());
								System.out.println("写出来了没--->" + tempInt);
							} catch (Exception e) {
								tempInt = -1;
							}

						} else if ("Series".equals(childNode.getNodeName())) {
							try {
								record.setSe(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSe("");
							}

						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setSn("");
							}
						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.SetUn(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.SetUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							try {
								record.setMC(childNode.getFirstChild()
										.getNodeValue());
							} catch (Exception e) {
								record.setMC("16");
							}
						} else if ("CurrentChannel".equals(childNode
								.getNodeName())) {
							// Unlike ReadoutXML, this reader parses the current channel into the
							// int currentChannel and leaves CurrentC at "0". Text that cannot be
							// parsed gives 0.
							try {
								record.setCurrentChannel(Integer
										.parseInt(childNode.getFirstChild()
												.getNodeValue()));
							} catch (Exception e) {
								record.setCurrentChannel(0);
							}
						} else if ("NAT".equals(childNode.getNodeName())) {
							try {
								String isNat = childNode.getFirstChild()
										.getNodeValue();
								if (isNat.equals("true")) {
									record.isNAT = true;
								} else {
									record.isNAT = false;
								}
							} catch (Exception e) {
								record.isNAT = false;
							}
						} else if ("IsCustom".equals(childNode.getNodeName())) {
							try {
								String isCustom = childNode.getFirstChild()
										.getNodeValue();
								if (isCustom.equals("true")) {
									record.isCustom = true;
								} else {
									record.isCustom = false;
								}
							} catch (Exception e) {
								record.isCustom = false;
							}
						} else if ("Channels".equals(childNode.getNodeName())) {
							NodeList nodes = childNode.getChildNodes();
							for (int k = 0; k < nodes.getLength(); k++) {
								Node nodeChannels = nodes.item(k);
								if ("Channel".equals(nodeChannels.getNodeName())) {
									try {
										record.setChannels(nodeChannels
												.getFirstChild().getNodeValue());
									} catch (Exception e) {
										record.setChannels("");
									}
								}
							}
						}
					}
				}
				records.put(tempInt, record);

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return records;
	}

	/**
	 * Returns the ptzStep value found in LocalConfig elements, or 5. If several ptzStep elements
	 * parse, the last one in document order wins; for example, 3 then 8 returns 8.
	 */
	public static int ReadLocalConfig(FileInputStream inStream) {
		int ptz = 5;

		try (inStream) {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("LocalConfig");// 查找所有的LocalConfig节点
			for (int i = 0; i < items.getLength(); i++) {
				Element recordNode = (Element) items.item(i);
				NodeList childNodes = recordNode.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("ptzStep".equals(childNode.getNodeName())) {
							try {
								String stepel = childNode.getFirstChild()
										.getNodeValue();
								ptz = Integer.parseInt(stepel);
							} catch (Exception e) {
								// Returns 5 at once on an empty or non-numeric ptzStep, even if an
								// earlier one parsed. The try-with-resources still closes the
								// stream.
								return 5;
							}
						}
					}

				}
			}

		} catch (Exception ex) {
			// Any parse or I/O failure gives 5.
			ptz = 5;
		}
		return ptz;
	}

}
