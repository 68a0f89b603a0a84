/*
 * Keeps one grid of one volume in its own preference file, named from the volume and grid numbers.
 * setGrille parses downloaded text, with records separated by <br> and fields by ";", into row
 * strings, a definition and a start text, then saves the row count, column count and day. Each
 * file also keeps a random letter permutation, which maps letters to number codes, and the
 * player's answer for each cell. Unless built with classe true, the constructor reloads the rows
 * and collects every horizontal and vertical word of two letters or more, sorted by length.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class ObjGrid {

    private String        _NAME = "Grid_";
    private String        _DAY = "DAY";
    private String        _DEB = "Debut";
    private String        _NBLIG= "NbLig";
    private String        _NBCOL= "NbCol";
    private String        _DEFIN= "Defin";
    private String        _LIG  = "LIG";
    private String        _TIR  = "Tirage";

    private String[]      _lignes;
    private int           _curLigne;
    private int           _nblig=0;
    private int           _nbcol=0;
    int _length;
    ArrayList <String>    _mots=new ArrayList<>();

    private int           _tome;
    private int           _grid;
    private Context       _ctx;

    SharedPreferences           _global;
    SharedPreferences.Editor    _editor;

    public ObjGrid(Context ctx, int tome, int grid, Boolean classe) {

        _tome=tome;
        _grid=grid;
        _ctx=ctx;
        // The file is named from the volume and grid, one per grid. The letter permutation is
        // created only when the file has none, so a grid keeps the same codes across later
        // constructions.
        _global = _ctx.getSharedPreferences(_NAME+_tome+"_"+_grid, Context.MODE_PRIVATE);
        _editor = _global.edit();
        // s'il n'y a pas le tirage, on le crée !
        if( getTirage().compareTo("")==0 ) setTirage();

        // classe true skips loading the rows and extracting the words.
        if(!classe) Lignes();
    }

    public void setGrille(String atxt){

        int i;
        _editor = _global.edit();

        String[] txt = atxt.split("<br>");

        // Sized for every piece of the text, although only L records fill it.
        _lignes=new String[txt.length];

        _nblig=0;
        for( i=0; i < txt.length; i++){
            // Empty pieces are skipped, so they never reach dispatche, which would fail on
            // charAt(0).
            if( txt[i].compareTo("")!=0 ) dispatche(txt[i]);
        }
        setNbLig();
        setNbCol();
        setDay();
        // A single commit saves the rows, the counts and the day; setDEF and setDEB commit on
        // their own.
        _editor.commit();
    }

    private void dispatche(String ligne){

        // The first character of field 0 picks the record type. L records keep field 2 as a grid
        // row; D and $ records keep field 1.
        String[] lig=ligne.split(";");
        // on Choisit la premier lettre
        char lettre = lig[0].charAt(0);
        // L : les lignes de la grille
        if( lettre == 'L') setLIG(lig[2]);
        // D : pour la définition
        if( lettre == 'D') setDEF(lig[1]);
        // $ : pour le debut
        if( lettre == '$') setDEB(lig[1]);

    }

    public void setTirage(){
        Random r = new Random();
        String tir = "";
        String alf = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int i,j;
        // Draws without replacement: each pass takes a random letter from the letters left and
        // removes it, so the result is a permutation of all 26 letters.
        for(i=0;i<26;i++){
            j=r.nextInt(alf.length());
            tir=tir+alf.substring(j,j+1);
            if( i<25 ) alf=alf.substring(0,j)+alf.substring(j+1,alf.length());
        }
        _editor.putString(_TIR, tir);
        _editor.commit();
    }

    public String getTirage(){
        return _global.getString(_TIR, "");
    }

    public int getCode(char alf) {
        String tir = getTirage();
        int i=tir.indexOf(alf);
        // Returns a 1-based position, so a letter missing from the draw gives 0. If the draw
        // begins with Q, getCode('Q') is 1.
        return i+1;
    }

    private void setDay(){
        Date t = new Date();
        SimpleDateFormat sfd = new SimpleDateFormat("yyyyMMdd");
        String day = sfd.format(t);
        // Stored as the eight-digit number yyyyMMdd, so later days compare as larger integers.
        _editor.putInt(_DAY, Integer.parseInt(day));
    }
    public int getDay(){
        return _global.getInt(_DAY,0);
    }

    private void setLIG(String lig){
        _editor.putString(_LIG+_nblig, lig);
        ajoutLigne(lig);
        // Every row is assumed to have the same width; the length of the last L row becomes the
        // column count.
        _nbcol=lig.length();
        _nblig++;
    }

    private void setDEF(String def){
        _editor.putString(_DEFIN, def);
        _editor.commit();
    }

    public String getLIG(int i){
        return _global.getString(_LIG+i,"");
    }

    public String getCOL(int i){
        String text="";
        for(int j=0;j<getNbLigs();j++) {
            String lig = getLIG(j);
            // Takes character i from each stored row, so i must be less than every row's length.
            String lit = lig.substring(i, i + 1);
            text+=lit;
        }
        return text;
    }

    private void setNbLig(){
        _editor.putInt(_NBLIG,_nblig);
    }
    private void setNbCol(){
        _editor.putInt(_NBCOL,_nbcol);
    }

    public void setDEB(String deb){
        _editor.putString(_DEB, deb);
        _editor.commit();
    }
    public void addDEB(String add){
        String txt = getDEB()+add;
        setDEB(txt);
    }
    public String getDEB(){
        return _global.getString(_DEB, "");
    }
    //////////////////////////////////////
    // gestion des grilles

    private void ajoutLigne(String aligne){

        String ligne=aligne.replace("\r","");
        _lignes[_curLigne++]=ligne;
    }

    public String getLigne(int i){
        return (_lignes[i]);
    }

    public int getNbLigs(){
        return _global.getInt(_NBLIG,0);
    }
    public int getNbCols(){
        return _global.getInt(_NBCOL,0);
    }

    public String getDefinition(){
        return _global.getString(_DEFIN,"");
    }

    ///////////////////////////////////////
    // affichage
    private void Lignes(){

        int i, j; String mot;

        _nblig=getNbLigs(); _nbcol=getNbCols();
        _lignes=new String[_nblig];

        for(i=0;i<_nblig;i++) _lignes[i]=getLIG(i);

        for(i=0;i<_nblig;i++){
            mot="";
            for(j=0;j<_nbcol;j++){
                // "_" marks a black cell and ends the current word: the row "CHAT_OS" yields
                // "CHAT" and "OS".
                String b = _lignes[i].substring(j,j+1);
                if( b.compareTo("_")!=0) mot+=b;
                else { Append(mot); mot=""; }
            }
            Append(mot);
        }
        for(i=0;i<_nbcol;i++){
            mot="";
            for(j=0;j<_nblig;j++) {
                String b=_lignes[j].substring(i,i+1);
                if( b.compareTo("_")!=0) mot+=b;
                else { Append(mot); mot=""; }
            }
            Append(mot);
        }
        Collections.sort(_mots);
   }

    private void Append(String mot){
        // Single letters are not words and are dropped. Words are stored with a two-digit length
        // prefix, so sorting the strings sorts by length: "CHAT" becomes "04;CHAT" and sorts
        // before "12;…", whereas "4;" would sort after "12;".
        if( mot.length()<2 ) return;
        // longueur sur deux chiffres pour le tri
        _mots.add(mot.length()<10 ? "0"+mot.length()+";"+mot : mot.length()+";"+mot); _length++;
        return;
    }

    public void setResult(int col, int lig, char lettre) {

        _editor=_global.edit();
        // Each cell has its own key, c_col_lig; getResult returns a space for a cell with no
        // answer.
        _editor.putString("c_"+col+"_"+lig, lettre+"");
        _editor.commit();
    }

    public char getResult(int col, int lig){
        return _global.getString("c_"+col+"_"+lig," ").charAt(0);
    }

}
