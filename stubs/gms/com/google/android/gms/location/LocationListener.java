// Stand-in for the Google Play services class com.google.android.gms.location.LocationListener (this machine has no Google Play services).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
