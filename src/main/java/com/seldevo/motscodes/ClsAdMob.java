/*
 * Shows a progress spinner and, when the device is online, loads a full-screen ad that is shown as
 * soon as it loads. Closing the ad, or a failed load, dismisses the spinner and calls the
 * registered adsListener. Offline, no ad is requested and the spinner shows a connection message
 * instead. addadsListener must be called before the ad closes or fails, because both callbacks
 * call _listener directly.
 */
package com.seldevo.motscodes;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ClsAdMob {

    private InterstitialAd  _interstitial;
    private Context         _ctx;
    private ProgressDialog  _pgd;
    public adsListener      _listener;

    public ClsAdMob(Context ctx){

        String msg;
        _ctx=ctx;

        ObjApplication ap = new ObjApplication(_ctx);

        if( ap.isOnline() ){
            makeInterstitiel();
            msg="Patientez merci...";
        } else {
            msg="Vous devez avoir une connexion internet valide...";
        }

        _pgd=new ProgressDialog(ctx);

        _pgd.setMessage(msg);
        _pgd.setIndeterminate(false);
        _pgd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        _pgd.setCanceledOnTouchOutside(false);
        // The back key can cancel the spinner, but a touch outside cannot; offline, this is the
        // only way to close it.
        _pgd.setCancelable(true);
        // affichage de la progressBar
        _pgd.show();
    }

    private void makeInterstitiel(){

        _interstitial = new InterstitialAd(_ctx);

        _interstitial.setAdUnitId(_ctx.getString(R.string.interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        _interstitial.loadAd(adRequest);

        _interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown from the load callback, so it appears as soon as it is ready and
                // the spinner stays up until then.
                displayInterstitial();
            }
            @Override
            public void onAdClosed() {
                _pgd.dismiss();
                _listener.HandleEnd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                _pgd.dismiss();
                _listener.HandleEnd();
            }
        });
    }

    public void displayInterstitial() {
        // Shows the ad only if it has loaded; if not, nothing happens and the spinner stays open.
        if (_interstitial.isLoaded()) {
            _interstitial.show();
        }
    }

    public void addadsListener(adsListener listener) {
        _listener = listener;
    }
}
