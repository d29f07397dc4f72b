// Stand-in for the Google Play services class com.google.android.gms.ads.LoadAdError (this machine has no Google Play services).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
