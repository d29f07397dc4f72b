// Stand-in for the Google Play services class com.google.android.gms.maps.OnMapReadyCallback (this machine has no Google Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
