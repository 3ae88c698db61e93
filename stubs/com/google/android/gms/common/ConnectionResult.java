package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result, the argument of
 * OnConnectionFailedListener.onConnectionFailed. The game reads nothing from it.
 */
public class ConnectionResult {
}
