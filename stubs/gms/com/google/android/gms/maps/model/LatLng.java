// Stand-in for the Google Play services class com.google.android.gms.maps.model.LatLng (this machine has no Google Play services).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude, longitude;

    /** Latitude is clamped to [-90, 90] and longitude wrapped into [-180, 180). */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
