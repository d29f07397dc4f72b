// Stand-in for the Google Play services class com.google.android.gms.ads.AdRequest (this machine has no Google Play services).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
