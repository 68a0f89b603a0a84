// Stand-in for Google Play services' ads InterstitialAd (not served here): shows no ad. A load is
// told to the listener later on the main thread (callers set it after loadAd), and fails with a
// network error when the device is offline by then; a shown ad is closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            loaded = net != null && net.isConnected();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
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
