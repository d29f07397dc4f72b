// Stand-in for the Google Play services class com.google.android.gms.ads.FullScreenContentCallback (this machine has no Google Play services).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
