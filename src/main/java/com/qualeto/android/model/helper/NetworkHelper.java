/*
 * Tells whether the active network is a connected Wi-Fi network. No active network counts as
 * false.
 */
package com.qualeto.android.model.helper;

import android.app.*;
import android.content.*;
import android.net.*;

import com.google.inject.*;

public class NetworkHelper {
	@Inject
	private Application application;

	public boolean isWifiConnected() {
		NetworkInfo info = ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
