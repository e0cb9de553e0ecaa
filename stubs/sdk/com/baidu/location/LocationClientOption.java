/*
 * Stand-in for the Baidu location SDK's options, which can't be had here. Only the GPS choice
 * matters to the stand-in client; the other settings are kept and not used.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean mOpenGps = false;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
