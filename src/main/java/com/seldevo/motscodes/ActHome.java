/*
 * Home screen listing the volumes. onCreate sets up the ad banner and starts the OvhGrilles
 * download. It then polls on the main handler every 200 ms until the download reports it is done,
 * and at that point it calls termine and lists the volumes. onResume lists them again, so coming
 * back refreshes the counts. The menu opens outside pages through an ACTION_VIEW intent.
 */
package com.seldevo.motscodes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class ActHome extends AppCompatActivity {

    private ObjApplication _app;
    private ObjPub         _pub;
    private LinearLayout   _list;
    private OvhGrilles     _ovh;
    /**
     * Bound to the main looper; the polling runs and re-posts here.
     */
    private Handler        _handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        makeAdv();

        _app=new ObjApplication(this);
        _list= findViewById(R.id.liste);

        // chargement des grilles, la liste est refaite à la fin
        _ovh=new OvhGrilles(this);
        _ovh.execute();
        // The Runnable passes itself, so attendre can post the same one again.
        _handler.post(new Runnable(){ public void run(){ attendre(this); }});
    }

    private void attendre(Runnable r) {
        if( _ovh.fini() ) {
            _ovh.termine();
            lister();
        } else {
            _handler.postDelayed(r, 200);
        }
    }

    private void makeAdv() {
        LinearLayout adv=findViewById(R.id.adv);
        _pub=new ObjPub(this, adv);
    }

    @Override
    public void onPause() {
        _pub.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops any pending poll, so attendre does not run after the screen is gone.
        _handler.removeCallbacksAndMessages(null);
        _pub.destroy();
    }

    @Override
    protected void onResume(){
        super.onResume();
        lister();
    }

    /**
     * Adds one row per volume from 1 up to the first volume with no grids, so volumes after a gap
     * are not listed. Each itemHome is built before setExGrilles records the volume; the tests
     * show "+ 3" on the first listing and no badge on the next.
     */
    private void lister() {

        _list.removeAllViews();

        // un volume par ligne, tant qu'il a des grilles
        for(int tome=1; _app.getNbGrilles(tome)>0; tome++){
            _list.addView(new itemHome(this, _app, tome));
            _app.setExGrilles(tome);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.acti_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // les mêmes pages que le menu d'ActTome
        int id = item.getItemId();
        // Maps the item id to a page; any other id goes to the superclass.
        String url = id == R.id.action_note ? "market://details?id=com.seldevo.motscodes"
                : id == R.id.action_play ? "market://search?q=devstudio"
                : id == R.id.action_policy ? "https://puzzles-site.example/policy" : null;
        if (url == null) return super.onOptionsItemSelected(item);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

}
