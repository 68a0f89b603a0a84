// Stand-in for Google Play services' ads InterstitialAd (not served here): shows no ad. A load is
// told to the listener later on the main thread (callers set it after loadAd); a shown ad is closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        loaded = false;
        main.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
