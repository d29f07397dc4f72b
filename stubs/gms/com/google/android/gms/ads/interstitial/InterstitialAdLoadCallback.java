// Stand-in for the Google Play services class com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (this machine has no Google Play services).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
