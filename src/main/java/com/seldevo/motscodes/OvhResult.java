/*
 * Background task that sends the current volume and that volume's current grid for the ident to
 * the N007 endpoint, without reading any reply body.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhResult extends AsyncTask<Void, Integer, Void> {
	
	Boolean _error = false;
	int _tome = 0;
	int _grid = 0;
	Context _ctx;
	ObjApplication _app;
			
	public OvhResult (Context ctx, ObjApplication app) {
		_ctx = ctx;
		_app = app;
	}
	
	@Override
	protected Void doInBackground(Void... params) { 
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
            // The grid sent is the value getCurrentGrid returns for getCurrentTome(), read when
            // the task runs, not when it is created.
            String sUrl = _app.urlOVH("N007") + "?ident=" + _app.getIdent() + "&tome=" + _app.getCurrentTome() + "&grid=" + _app.getCurrentGrid(_app.getCurrentTome());
            URL url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			BufferedReader in = new BufferedReader(
			new InputStreamReader(connection.getInputStream()));
			// Opening the input stream is what sends the request; the stream is then closed
			// unread.
			in.close();
		} catch (Exception e) {
			_error = true;
			e.printStackTrace();
		}
		return null;
	}
}
