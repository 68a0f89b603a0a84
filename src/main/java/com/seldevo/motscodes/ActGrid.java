/*
 * Runs one coded-word grid: each cell carries a number code, tapping a cell selects every cell
 * with that code, and a key writes its letter into all of them. onCreate reads the current volume
 * and grid from ObjApplication and loads that ObjGrid. It then builds the cell rows, the keyboard
 * and the word index, and sets the hint button and key states. _select carries the chosen code
 * between the cell, key and hint handlers. Each entry goes both to the cell views and to
 * ObjGrid.setResult, and after each change verifier either ends the grid or marks the wrong cells.
 */
package com.seldevo.motscodes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ActGrid extends AppCompatActivity {

    private ObjApplication _app;
    private ObjGrid        _grid;
    private int            _tome;
    private int            _numgrid;
    private LinearLayout   _lignes;
    private LinearLayout   _clavier;
    private Button         _indice;
    /**
     * Code of the selected cells; 0 means none, and taper and indice then return at once.
     */
    private int            _select=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grid);

        _app=new ObjApplication(this);
        _tome=_app.getCurrentTome();
        _numgrid=_app.getCurrentGrid(_tome);
        _grid=new ObjGrid(this, _tome, _numgrid, false);

        TextView titre= findViewById(R.id.titre);
        titre.setText("Volume " + _tome + "     Grille " + _numgrid + "\n" + _grid.getDefinition());
        _lignes= findViewById(R.id.grille);
        _clavier= findViewById(R.id.clavier);
        _indice= findViewById(R.id.indice);
        _indice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indice();
            }
        });

        // The grid rows must exist before majClavier, which reads every cell through cases().
        makeGrille();
        makeClavier();
        makeIndex();
        majIndice();
        majClavier();
    }

    /**
     * Adds one lineLettre per row and one caseLettre per column to _lignes, in grid order, which
     * getCase relies on. A '_' cell gets no click listener. A letter found in the DEB string
     * becomes a start cell showing its letter, and a start cell ignores clicks, so it is never
     * selected.
     */
    private void makeGrille() {
        String deb=_grid.getDEB();
        for(int lig=0;lig<_grid.getNbLigs();lig++){
            lineLettre ligne=new lineLettre(this);
            for(int col=0;col<_grid.getNbCols();col++){
                char lettre=_grid.getLIG(lig).charAt(col);
                final caseLettre cl=new caseLettre(this, _grid.getResult(col, lig), lettre, _grid.getCode(lettre), lig, col);
                if( lettre!='_' ) {
                    if( deb.indexOf(lettre)>=0 ) {
                        cl.setDebut();
                        cl.setResult(lettre+"");
                    }
                    cl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !cl.getDebut() ) selectionner(cl.getCode());
                        }
                    });
                }
                ligne.setLetter(cl);
            }
            _lignes.addView(ligne);
        }
    }

    private void makeClavier() {
        // 27 keys in rows of 7, so the rows hold 7, 7, 7 and 6 keys; the last key, '_', erases in
        // taper.
        String touches="ABCDEFGHIJKLMNOPQRSTUVWXYZ_";
        lineLettre ligne=null;
        for(int i=0;i<touches.length();i++){
            // 7 touches par ligne
            if( i%7==0 ) {
                ligne=new lineLettre(this);
                _clavier.addView(ligne);
            }
            char c=touches.charAt(i);
            final caseTouche ct=new caseTouche(this, c, _grid.getCode(c), i);
            ct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taper(ct.getLetter().charAt(0));
                }
            });
            ligne.setTouche(ct);
        }
    }

    /**
     * Expects the words already sorted by length and groups each run of equal lengths into one
     * itemIndex, joined by two spaces: "05;POIRE", "05;PECHE", "06;CERISE" give (5, "POIRE
     * PECHE") then (6, "CERISE"). An empty list adds nothing, since nb stays 0.
     */
    private void makeIndex() {
        LinearLayout index= findViewById(R.id.index);
        // les mots triés par longueur : "05;MOTS"
        int nb=0;
        String mots="";
        for(String s : _grid._mots){
            String[] m=s.split(";");
            int lg=Integer.parseInt(m[0]);
            if( lg!=nb && nb>0 ) {
                index.addView(new itemIndex(this, nb, mots));
                mots="";
            }
            nb=lg;
            mots+=(mots.length()>0 ? "  " : "")+m[1];
        }
        if( nb>0 ) index.addView(new itemIndex(this, nb, mots));
    }

    private caseLettre getCase(int lig, int col) {
        return ((lineLettre) _lignes.getChildAt(lig)).getLetter(col);
    }

    /**
     * Row-major order, rebuilt from the views on each call.
     */
    private ArrayList<caseLettre> cases() {
        ArrayList<caseLettre> cases=new ArrayList<>();
        for(int lig=0;lig<_grid.getNbLigs();lig++){
            for(int col=0;col<_grid.getNbCols();col++) cases.add(getCase(lig, col));
        }
        return cases;
    }

    /**
     * Highlights every cell sharing the code and resets the others, leaving '_' and start cells as
     * they are.
     */
    private void selectionner(int code) {
        _select=code;
        for(caseLettre cl : cases()){
            if( cl.getNoire() || cl.getDebut() ) continue;
            if( cl.getCode()==_select ) cl.setSelect(); else cl.setNormal();
        }
    }

    /**
     * Writes the letter into each non-start cell of the selected code, in the view and in ObjGrid.
     * '_' clears the cell and stores a space. _select is kept, so a second key replaces the first
     * letter.
     */
    private void taper(char lettre) {
        if( _select==0 ) return;
        for(int lig=0;lig<_grid.getNbLigs();lig++){
            for(int col=0;col<_grid.getNbCols();col++){
                caseLettre cl=getCase(lig, col);
                if( cl.getCode()!=_select || cl.getDebut() ) continue;
                if( lettre=='_' ) {
                    cl.unResult();
                    _grid.setResult(col, lig, ' ');
                } else {
                    cl.setResult(lettre+"");
                    _grid.setResult(col, lig, lettre);
                }
            }
        }
        majClavier();
        verifier();
    }

    /**
     * Needs a selection and at least one token. It shows the expected letter in every cell of the
     * code, turns those cells into start cells, clears the selection and spends one token.
     */
    private void indice() {
        if( _select==0 ) return;
        if( _app.getGain()<=0 ) {
            Toast.makeText(this, "Vous n'avez plus de jetons...", Toast.LENGTH_LONG).show();
            return;
        }
        String lettre="";
        for(caseLettre cl : cases()){
            if( cl.getCode()!=_select ) continue;
            lettre=cl.getLettre();
            cl.setResult(lettre);
            cl.setDebut();
        }
        // Recorded in DEB, so on a later load the letter comes back as a start letter; the test
        // reads it back from a fresh ObjGrid.
        _grid.addDEB(lettre);
        _select=0;
        _app.addGains(-1);
        majIndice();
        majClavier();
        verifier();
    }

    private void majIndice() {
        _indice.setText("Indice  (" + _app.getGain() + " jetons)");
    }

    /**
     * Joins every cell's result into one string. Each key shows as a start letter if it is in DEB,
     * else as selected if it is already used in the grid, else as plain. With DEB "O" and P typed,
     * O shows as start, P as selected and the rest as plain.
     */
    private void majClavier() {
        String deb=_grid.getDEB();
        String jeu="";
        for(caseLettre cl : cases()) jeu+=cl.getResult();
        for(int i=0;i<_clavier.getChildCount();i++){
            lineLettre ligne=(lineLettre) _clavier.getChildAt(i);
            for(int j=0;j<ligne.getCount();j++){
                caseTouche ct=ligne.getTouche(j);
                if( ct.getLetter().equals("_") ) continue;
                if( deb.contains(ct.getLetter()) ) ct.setDebut();
                else if( jeu.contains(ct.getLetter()) ) ct.setSelect();
                else ct.unSelect();
            }
        }
    }

    private void verifier() {
        Boolean ok=true;
        for(caseLettre cl : cases()){
            // grille pas encore remplie
            if( !cl.getNoire() && cl.getResult().trim().length()==0 ) return;
            ok=ok && cl.getOK();
        }
        // All cells are filled. If every one is right the grid ends; otherwise each wrong cell is
        // marked with its expected letter.
        if( ok ) {
            terminer();
            return;
        }
        for(caseLettre cl : cases()){
            if( !cl.getOK() ) cl.setError(cl.getLettre().charAt(0));
        }
    }

    /**
     * Moves the volume on to the next grid and starts OvhResult, which shows a progress dialog.
     * The activity closes only from the ad's end callback; the tests show it closes even when the
     * ad fails to load.
     */
    private void terminer() {
        _app.setCurrentGrid(_tome, _numgrid+1);
        new OvhResult(this, _app).execute();
        ClsAdMob ad=new ClsAdMob(this);
        ad.addadsListener(new adsListener() {
            public void HandleEnd() {
                finish();
            }
        });
    }

}
