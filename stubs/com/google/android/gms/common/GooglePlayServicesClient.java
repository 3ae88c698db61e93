package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' client callbacks (the library is not served by any registry
 * here). Nothing connects, so these callbacks are only implemented, never called.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected();

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
