/*
 * Background task that sends the locally stored gain value to the server under the STOCK
 * parameter, along with the ident.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhSetGains extends AsyncTask<Void, Integer, Void> {
			
	Boolean _error = false;
	Context _ctx;
	ObjApplication _app;	
	
	public OvhSetGains (Context ctx) {
		_ctx = ctx;
		// The task builds its own ObjApplication from the context rather than taking the caller's
		// instance.
		_app = new ObjApplication(_ctx);
	}
	
	@Override
	protected Void doInBackground(Void... params) { 
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
            String content = "";
            // The gain value is read when doInBackground runs, so any change made after execute()
            // but before this line is sent.
            String sUrl = _app.urlOVH("N009") + "?ident=" + _app.getIdent() + "&STOCK=" + _app.getGain();
            URL url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			BufferedReader in = new BufferedReader(
			new InputStreamReader(connection.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			    content = inputLine.substring(1,inputLine.length());			
			in.close();
		} catch (Exception e) {
			_error = true;
			e.printStackTrace();
		}
		return null;
	}
}
