/*
 * Reports a token purchase to the server from a background task. doInBackground builds the URL
 * from the player's ident and the bought amount, reads the response to the end and discards it.
 * Any exception sets _error and is printed.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhBilling extends AsyncTask<Void, Integer, Void> {

    /**
     * Set to true when the request throws; otherwise stays false.
     */
    Boolean _error=false;
    Context _ctx;
    ObjApplication _app;
    int _achat;

    public OvhBilling(Context ctx, ObjApplication app, int nb){
        _ctx=ctx;
        _app=app;
        _achat=nb;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // Lifts the thread policy limits so that network access raises no StrictMode error on this
        // thread.
        StrictMode.setThreadPolicy(policy);
        try {
            // The ident comes from ObjApplication, where 0 is the default before identification,
            // and jetons carries the amount given to the constructor.
            String url = _app.urlOVH("N010")+"?ident="+_app.getIdent()+"&jetons="+_achat;
            URL u=new URL(url);
            URLConnection connection=u.openConnection();
            BufferedReader in=new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            // Reads the whole response so that the request completes; every line is discarded.
            while ((in.readLine()) != null) {
            }
            in.close();

        } catch (Exception e) {
            _error=true;
            e.printStackTrace();
        }
        return null;
    }
}
