// Stand-in for the Google Play services class com.google.android.gms.maps.UiSettings (this machine has no Google Play services).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true, zoomControls, rotateGestures = true, mapToolbar = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }
}
