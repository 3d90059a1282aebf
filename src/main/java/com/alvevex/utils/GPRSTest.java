package com.alvevex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a data connection before a screen sends a request.
 */
public class GPRSTest {

	Context context;

	public GPRSTest(Context context) {
		this.context = context;
	}

	/**
	 * True when the device has an active network and it is connected.
	 */
	public boolean gprsTest() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
