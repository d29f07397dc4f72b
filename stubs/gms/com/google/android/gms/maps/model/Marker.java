// Stand-in for the Google Play services class com.google.android.gms.maps.model.Marker (this machine has no Google Play services).
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        position = options.position;
        title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
