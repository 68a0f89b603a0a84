/*
 * Lists the grids of the current volume as rows of four items, below a banner ad. onCreate reads
 * the current volume and its grid count from ObjApplication. onResume rebuilds all rows on every
 * resume, so the items reflect any state changed while a grid was open, then scrolls to the row
 * holding the current grid once layout is done. The ObjPub banner follows the activity through
 * pause and destroy. The options menu opens the store listing, a store search or the policy page.
 */
package com.seldevo.motscodes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActTome extends AppCompatActivity {

    private ObjApplication _app;
    private TextView       _titre;
    private ObjPub         _pub;
    private LinearLayout   _list;
    private int            _tome;
    private int            _nb;
    ScrollView             _scrollView;
    /**
     * Index of the row that holds the current grid; onResume computes it and defiler reads it.
     */
    private int            _ligneCourante;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tome);

        makeAdv();

        _app=new ObjApplication(this);
        _tome=_app.getCurrentTome();
        _nb=_app.getNbGrilles(_tome);
        _scrollView= findViewById(R.id.scrol);
        _list= findViewById(R.id.liste);
        _titre= findViewById(R.id.titre);
        _titre.setText("Volume " + _tome +"     "+_app.getNbGrilles(_tome)+ " grilles ");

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
        _pub.destroy();
    }

    @Override
    protected void onResume(){

        super.onResume();

        // Cleared first, so that repeated resumes do not stack a second copy of the rows.
        _list.removeAllViews();

        int nb=_nb/4;

        // Grids are numbered from 1, hence the minus one: current grid 9 gives (9-1)/4 = 2, the
        // third row, which holds grids 9 to 12.
        _ligneCourante=(_app.getCurrentGrid(_tome)-1)/4;
        lineTome ligneTome=new lineTome(this, _app, _tome);
        // grid runs from 1 to _nb across all rows. The outer loop makes nb+1 passes to cover a
        // partial last row: with _nb = 10, nb is 2, and the three rows get 4, 4 and 2 items.
        int grid=0;

        // 4 grilles par ligne
        for(int i=1;i<=nb+1;i++){
            for(int j=0;j<4;j++){
                grid++;
                if( grid<=_nb ){
                    ligneTome.setGrille(new itemTome(this, _app, _tome, grid));
                }
            }
            _list.addView(ligneTome);
            ligneTome=new lineTome(this, _app, _tome);
        }

        if( ligneTome.getChildCount()>0 ) _list.addView(ligneTome);

        // défilement une fois la liste affichée
        _list.post(new Runnable(){ public void run(){ defiler(); }});

    }

    private void defiler() {
        // Runs through _list.post after the rows are laid out, so getY and getHeight hold measured
        // values.
        lineTome ligneTome= (lineTome) _list.getChildAt(_ligneCourante);
        // The scroll offset is the row's top minus its own height minus 50 pixels, which leaves
        // about one row plus a margin visible above the current row.
        _scrollView.scrollTo(0,(int)ligneTome.getY() - ligneTome.getHeight() -50 );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acti_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_note) {
            showNote();
            return true;
        }
        if (id == R.id.action_play) {
            showPlay();
            return true;
        }
        if (id == R.id.action_policy) {
            Uri uri = Uri.parse("https://puzzles-site.example/policy");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showNote() {
        // Opens the game's listing in the store app through a market scheme URI.
        Uri uri = Uri.parse("market://details?id=com.seldevo.motscodes");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
    }
    private void showPlay() {
        Uri uri = Uri.parse("market://search?q=devstudio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Lance le Play en recherche sur les mots
        startActivity(goToMarket);
    }

}
