// Stand-in for Google Play services' ads AdListener (not served here): the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
    public void onAdFailedToLoad(int errorCode) {}
}
