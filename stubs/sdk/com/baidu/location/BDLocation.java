/*
 * Stand-in for the Baidu location SDK's fix, which can't be had here: it wraps an Android
 * location. The stand-in looks up no address, so the address is empty.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
	public static final int TypeNetWorkLocation = 2;

	private final Location mLocation;

	BDLocation(Location location) {
		mLocation = location;
	}

	public int getLocType() {
		return LocationManager.NETWORK_PROVIDER.equals(mLocation.getProvider()) ? TypeNetWorkLocation : 0;
	}

	public String getAddrStr() {
		return "";
	}

	public double getLatitude() {
		return mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation.getLongitude();
	}
}
