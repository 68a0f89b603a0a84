/*
 * Obtains a user identifier from the server on the calling thread, but only while getIdent returns
 * 0, and stores the id and a gain count taken from the reply. In every case it then starts an
 * OvhLaunch task and calls HandleEnd. addListener must therefore be called before initIdent.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhIdent   {

	Boolean _error = false;
	Context _ctx;
	ObjApplication _app;
	ovhListener _listener;
			
	public OvhIdent (Context ctx, ObjApplication app) {
		_ctx = ctx;
		_app = app;
	}
	
	public void initIdent () {	   
	if (_app.getIdent() == 0) {	
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			String content = "";
			String sUrl = _app.urlOVH("N000") + "?email=" + Uri.encode(_app.getMail());
			URL url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			BufferedReader in = new BufferedReader(
			new InputStreamReader(connection.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			    content = inputLine.substring(1,inputLine.length());
			in.close();
			String[] rep = content.split(";");
			int id = Integer.parseInt(rep[0]);
			_app.setIdent(id);
			//---------récupérer nb pièces---------
			int pi = Integer.parseInt(rep[1]);
			_app.setGains(pi);
		} catch (Exception e) {
			_error = true;
			e.printStackTrace();
		}
	}
	// This runs even when the request failed or was skipped because an id was already stored.
	new OvhLaunch(_ctx).execute();
	_listener.HandleEnd();
	}
	
    public void addListener(ovhListener listener) { 
        _listener = listener;
    }
}
