// Stand-in for the Google Play services class com.google.android.gms.common.ConnectionResult (this machine has no Google Play services).
package com.google.android.gms.common;

public final class ConnectionResult {
}
