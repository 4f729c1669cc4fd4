/*
 * Holds the chosen recording and the device's address, port and login in one object that
 * StreamData keeps as VODPlayInfo. VodPreview reads it to start playback.
 */
package com.ValraRa;

import com.RalroVio.FileInfoSearchRet;

/**
 * The recording chosen for playback and the device it is on.
 */
public class VodPlayInfo {
	private FileInfoSearchRet fileInfoSearchRet;
	private String address;
	/**
	 * Kept as an int here, while StreamData.PORT keeps the current device's port as a String.
	 */
	private int port;
	private String username;
	private String password;

	public FileInfoSearchRet getFileInfoSearchRet() {
		return fileInfoSearchRet;
	}

	public void setFileInfoSearchRet(FileInfoSearchRet fileInfoSearchRet) {
		this.fileInfoSearchRet = fileInfoSearchRet;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
