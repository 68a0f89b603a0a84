/*
 * Downloads puzzle grids from the server in the background while a spinner dialog is shown.
 * doInBackground first runs loadTomes, which reads a per-volume list of grid counts and has
 * getTomes fetch each missing grid through loadGrid; then majGrid reads a list of volume, grid and
 * day entries and fetches again each grid whose stored day is not later than the server's. Any
 * failed request sets _error, which onPostExecute reports with a toast. _fini becomes true once
 * both passes return, and the dialog is dismissed by termine(), which runs automatically only when
 * the task was built with Auto set to true.
 */
package com.seldevo.motscodes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhGrilles extends AsyncTask<Void, Integer, Void> { 
	
	private ProgressDialog _pgd;
	private Context _ctx;
	ObjApplication _app;
	/**
	 * Number of entries in the server's volume list; also used as the dialog maximum and in the
	 * progress message.
	 */
	int _nbTomes = 0;
	/**
	 * Counts every grid download attempt across all volumes, including one that fails.
	 */
	int _nbGrilles = 0;
	Boolean _test = false;
	/**
	 * Set by any of the three request methods on failure and read only in onPostExecute.
	 */
	private Boolean _error = false;
	private Boolean _fini = false;
	private Boolean _auto = false;
	
	public OvhGrilles (Context ctx) {
		_ctx = ctx;
		init();
	}

	public OvhGrilles (Context ctx, Boolean Auto) {
		_ctx = ctx;
		_auto = Auto;
		init();
	}
	
	private void init () {
		_app = new ObjApplication(_ctx);
		_test = _app.hasTest();
		_pgd = new ProgressDialog(_ctx);
		_pgd.setMessage("Chargement des grilles..");
		_pgd.setIndeterminate(false);
		_pgd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_pgd.setCanceledOnTouchOutside(false);
		_pgd.setTitle("Chargement des Grilles");
		// Back can cancel the dialog, but a touch outside it cannot.
		_pgd.setCancelable(true);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		loadTomes();
		majGrid();
		_fini = true;
		return null;
	}
	/**
	 * The reply's lines are joined without separators, then split on ';' so that entry r holds the
	 * count for volume r+1. For example "12;30" asks for grids up to 12 in volume 1 and up to 30
	 * in volume 2. A network or number-parsing failure in any volume lands in the catch, which
	 * skips all later volumes.
	 */
	private void loadTomes() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			String content = "";
			String sUrl;
			URL url;
            sUrl = _app.urlOVH("N001") + "?ident=" + _app.getIdent();
			url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			// This timeout bounds only connection setup, not the reading of the reply.
			connection.setConnectTimeout(1000);
			InputStreamReader isr = new InputStreamReader(connection.getInputStream());
			BufferedReader bufReader = new BufferedReader(isr);
			String line;
			while((line = bufReader.readLine()) != null) {
			     content += line;
			}
			bufReader.close();
			String[] rep = content.split(";");
			_nbTomes = rep.length;
			_pgd.setMax(_nbTomes);
			for (int r = 0; r < _nbTomes; ++r) {
				getTomes(r + 1, rep[r]);
			}
		} catch (Exception e) {
			_error = true;
			e.printStackTrace();
		}

	}
	/**
	 * Fetches grids from the value getNbGrilles returns up to the server count, both inclusive: a
	 * stored 10 and a server 12 give grids 10, 11 and 12. A server count of 0 skips the volume. If
	 * a download fails, the method returns before setNbGrilles, so the stored count stays as it
	 * was.
	 */
	private void getTomes(int tome, String value) {
		int gr = Integer.parseInt(value);
		int gd = _app.getNbGrilles(tome);
		if (gr == 0) { return; }
		for(int r = gd; r <= gr; ++r){
			_nbGrilles++;
			if (!loadGrid(tome, r)) return;
			// The progress value is the grid number within its volume, not a volume index.
			publishProgress(r);
		}
		_app.setNbGrilles(tome, gr);
	}
		
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_pgd.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		_pgd.setMessage(_nbTomes + " Recueils " + _nbGrilles + " grilles");
		_pgd.setProgress(progress[0]);
	}
	/**
	 * Fetches one grid by volume and number, joins the reply lines and hands the text to a new
	 * ObjGrid through setGrille. It returns false and sets _error on any exception, which lets
	 * getTomes stop that volume.
	 */
	private boolean loadGrid(int tome, int grid) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
            String content = "";
            String sUrl = _app.urlOVH("N004") + "?ident=" + _app.getIdent() + "&tome=" + tome + "&grille=" +grid;
            URL url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(1000);
			InputStreamReader isr = new InputStreamReader(connection.getInputStream());
			BufferedReader bufReader = new BufferedReader(isr);
			String line;
			while((line = bufReader.readLine()) != null) {
			     content += line;
			}
			bufReader.close();
			ObjGrid gr = new ObjGrid(_ctx, tome, grid, true);
			gr.setGrille(content);
			return true;
		} catch (Exception e) {
			_error = true;
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each ';' entry reads as volume:grid:day. For example "3:7:20" fetches grid 7 of volume 3
	 * again when that grid's getDay() is 20 or less. Entries whose first field is empty are
	 * skipped. An entry with fewer than three fields throws, and the catch then drops all
	 * remaining entries. The boolean from loadGrid is ignored here.
	 */
	private void majGrid() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			String content = "";
			String sUrl = _app.urlOVH("N005") + "?ident=" + _app.getIdent();
			URL url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(1000);
			InputStreamReader isr = new InputStreamReader(connection.getInputStream());
			BufferedReader bufReader = new BufferedReader(isr);
			String line;
			while((line = bufReader.readLine()) != null) {
			     content += line;
			}
			bufReader.close();
			String[] rep = content.split(";");
			for (int r = 0; r < rep.length; ++r) {
				String[] rp = rep[r].split(":");
				if (rp[0].compareTo("") != 0) {
					int t = Integer.parseInt(rp[0]);
					int g = Integer.parseInt(rp[1]);
					int d = Integer.parseInt(rp[2]);					
					ObjGrid gr = new ObjGrid(_ctx, t, g, true);
					if (gr.getDay() <= d) {
						loadGrid (t, g);
					}
				}
			}
		} catch (Exception e) {
			_error = true;
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// This runs on the UI thread, so the toast is shown there rather than from the background
		// passes.
		if (_error) {
			Toast.makeText(_ctx,  "Echec de chargement des grilles", Toast.LENGTH_LONG).show();					
		}
		// When the task is not in auto mode, the dialog stays up until termine() is called.
		if (_auto) {
			termine();
		}
	}
    
    /**
     * Becomes true after both passes have returned, whether or not they failed.
     */
    public Boolean fini() {
    	return _fini;
    }
    public void termine() {
    	_pgd.dismiss();
    }
}
