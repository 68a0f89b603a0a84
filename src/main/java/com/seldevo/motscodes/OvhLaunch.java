/*
 * Background task that fetches the gain count and per-volume progress for the current ident. It
 * merges them into ObjApplication and returns nothing to the caller.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhLaunch extends AsyncTask<Void, Integer, Void> { 
	
	private Context _ctx;
	ObjApplication _app;
	int _tome = 0;
	int _grid = 0;
	Boolean _test = false;
	
	public OvhLaunch (Context ctx) {
		_ctx = ctx;
		_app = new ObjApplication(_ctx);
	}

	@Override
	protected Void doInBackground(Void... params) {
		loadTomes();
		return null;
	}
	/**
	 * Only the last reply line is kept, minus its first character, and it is split on ':'. For
	 * example "x250:5:3" sets gains to 250, raises volume 1 to grid 5 and raises volume 2 to grid
	 * 3.
	 */
	private void loadTomes() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			String content = "";
			String sUrl;
			URL url;
			sUrl = _app.urlOVH("N006") + "?ident=" + _app.getIdent();
			url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(1000);
			InputStreamReader isr = new InputStreamReader(connection.getInputStream());
			BufferedReader bufReader = new BufferedReader(isr);
			String line;
			while((line = bufReader.readLine()) != null) {
			     content = line.substring(1,  line.length() );
			}
			bufReader.close();
			String[] rep = content.split(":");
			//---------récupérer nb pièces---------
			int pi = Integer.parseInt(rep[0]);
			_app.setGains(pi);
			// each following field is the highest grid reached in volume r
			for (int r = 1; r < rep.length; ++r) {
				int gMax = Integer.parseInt(rep[r]);
				// Local progress is only raised, never lowered, so a lower server value leaves the
				// stored grid as it is.
				if (gMax > _app.getCurrentGrid(r)) {
					_app.setCurrentGrid(r, gMax);
				}
			}			
		} catch (Exception e) {
			// Failures are only printed. Fields already applied before the failure stay applied.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result) {
	}

}
