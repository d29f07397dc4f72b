// Stand-in for the Google Play services class com.google.android.gms.location.LocationServices (this machine has no Google Play services).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards fused-location requests to LocationManager, keeping one forwarding listener per caller
 * so that removal can find it; the fastest interval is ignored.
 */
public final class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    /** Hands requests on to Android's LocationManager: GPS for high accuracy, else the network provider. */
    public static final class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> active = new HashMap<>();

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = listener::onLocationChanged;
            try {
                manager(client).requestLocationUpdates(request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
                        request.interval, 0, forward, Looper.getMainLooper());
                active.put(listener, forward);
            } catch (SecurityException | IllegalArgumentException e) {
                // Unlike the real fused API, which throws SecurityException without location
                // permission, this stub only logs it.
                Log.w("FusedLocationApi", "no location updates", e);
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            android.location.LocationListener forward = active.remove(listener);
            if (forward != null) manager(client).removeUpdates(forward);
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
