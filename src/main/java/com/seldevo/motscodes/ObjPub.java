/*
 * Creates a banner ad with the unit id from the resources, adds it to the given layout, and offers
 * pause, resume and destroy for the host activity. When a banner click takes the user out of the
 * app, it calls a server script with the first Google account's mail and the game code from the
 * resources, and ignores the response.
 */
package com.seldevo.motscodes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class ObjPub {

    Context     _ctx;
    AdView      _adv;
    String      _game;

    public ObjPub(Context ctx, LinearLayout layout){
        _ctx=ctx;

        _game=_ctx.getResources().getString(R.string.code_pub);

        _adv = new AdView(_ctx);
        _adv.setAdSize(AdSize.BANNER);
        String unit=_ctx.getResources().getString(R.string.unitId);
        _adv.setAdUnitId(unit);

        AdRequest adRequest = new AdRequest.Builder().build();

        _adv.loadAd(adRequest);
        _adv.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                setPublicite();
            }
        });
        layout.addView(_adv);
    }

    /** Called when leaving the activity */
    public void pause() {
        _adv.pause();
    }

    /** Called before the activity is destroyed */
    public void destroy() {
        _adv.destroy();
    }

    /** Called when returning to the view */
    public void resume() {
        _adv.resume();
    }

    public void setPublicite() {

        // The request runs on the calling thread, so the thread policy is relaxed to allow network
        // access there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            String url = urlSite();
            URL u=new URL(url);
            URLConnection connection=u.openConnection();
            // Opening the input stream sends the request; the response is closed unread.
            BufferedReader in=new BufferedReader(new InputStreamReader(connection.getInputStream()));
            in.close();

        } catch (Exception e) {
            // Failures are only printed, and the app carries on.
            e.printStackTrace();
        }
    }

    private String urlSite() {
        String url = new ObjApplication(_ctx).urlOVH("A500");
        Account[] accounts= AccountManager.get(_ctx).getAccountsByType("com.google");
        // Relies on the device having at least one Google account; with none, this index throws.
        String mail = accounts[0].name;
        // Uri.encode escapes the mail so that characters such as "@" or "+" stay intact in the
        // query string.
        url+="?email="+Uri.encode(mail)+"&table="+_game;
        return url;
    }

}
