/*
 * Stand-in for the Baidu location SDK's client, which can't be had here. start() hands the
 * device's last known location from Android's LocationManager (the GPS provider when the option
 * opens GPS, else the network provider) to each registered listener, or null when there is none.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

public class LocationClient {
	private final Context mContext;
	private final ArrayList<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String provider = mOption.mOpenGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		Location last = manager.getLastKnownLocation(provider);
		BDLocation location = last == null ? null : new BDLocation(last);
		for (BDLocationListener listener : mListeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}
}
