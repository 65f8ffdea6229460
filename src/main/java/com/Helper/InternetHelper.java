/*
 * Checks connectivity on a background thread. The task reads the active network from the system
 * service of the Context passed first and yields true only when one exists and is connected; no
 * host is contacted.
 */
package com.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

public class InternetHelper {

	/**
	 * Tells whether the device has a connected active network.
	 */
	public static class PingGoogleTask extends AsyncTask<Context, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			ConnectivityManager connectivityManager = (ConnectivityManager) params[0].getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}
	}
}
