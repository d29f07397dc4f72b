// Stand-in for the Google Play services class com.google.android.gms.ads.MobileAds (this machine has no Google Play services).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    static boolean appMuted;

    /** Gets each mediation adapter's state by name; there are no adapters here. */
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Map<String, String> adapterStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections.emptyMap()));
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
