/*
 * Wraps one private SharedPreferences file holding the player's settings and progress: policy
 * acceptance, account mail, server ident, current volume and grid, per-volume grid counts, a promo
 * counter and token gains. Per-volume values use a base key followed by the volume number, so each
 * volume keeps its own entries. Most setters write with commit. setGains writes with apply and
 * then starts an OvhSetGains task. The class also builds server URLs from a stored base address
 * and checks for an active network.
 */
package com.seldevo.motscodes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ObjApplication {

    private String        _NAME = "mots_codes";
    private String        _MAIL = "Mail";
    private String        _IDENT= "Ident";
    private String        _CURTOME= "CurrentTome";
    private String        _CURGRID= "CurrentGrid";
    private String        _NBGRID= "NbGrid";
    private String        _EXGRID= "ExGrid";
    private String        _PROM= "promo";
    private String        _POLICY= "Policy";
    private String        _TRESOR="Tresor";
    private String        _GAIN="Gain";
    private String        _SERVER="Server";

    Context               _ctx;

    SharedPreferences           _global;
    SharedPreferences.Editor    _editor;

    public ObjApplication(Context ctx) {
        _ctx=ctx;
        _global = _ctx.getSharedPreferences(_NAME, Context.MODE_PRIVATE);
    }

    public void setPolicy(){
        _editor = _global.edit();
        _editor.putBoolean(_POLICY, true);
        _editor.commit();
    }

    /**
     * Defaults to false, so a fresh install goes through the account picker and the policy dialog.
     */
    public Boolean getPolicy(){ return _global.getBoolean(_POLICY, false); }

    /**
     * getMail fills the mail on first use, so these comparisons can trigger a read of the device
     * accounts.
     */
    public Boolean hasTest() {
        // comptes de test
        return (getMail().compareTo("tester.one@mail.example")==0)
                || (getMail().compareTo("tester.two@mail.example")==0)
                || (getMail().compareTo("tester.three@mail.example")==0)
                ;
    }

    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    // Gains de jetons
    public void addGains(int add){ setGains(getGain() + add); }

    /**
     * Every change of the gains, including through addGains, starts a server upload. addGains
     * reads, adds and writes: 5 stored plus 3 stores 8.
     */
    public void setGains(int nb){
        _editor=_global.edit();
        _editor.putInt(_GAIN,nb);
        _editor.apply();

        ovhGain();
    }

    public int getGain(){
        return _global.getInt(_GAIN,0);
    }

    private void ovhGain() {
        // on enregistre
        OvhSetGains ovh=new OvhSetGains(_ctx);
        ovh.execute();
    }

    // PROMO - suplement grilles
    public int getPromo(){
        return _global.getInt(_PROM,0);
    }

    public void setPromo(){
        _editor=_global.edit();
        // Each call adds one; from the default 0, the first call stores 1.
        int prom=getPromo()+1;
        _editor.putInt(_PROM,prom);
        _editor.commit();
    }


    // Identifiant du joueur OVH
    public void setIdent(int idt){
        _editor=_global.edit();
        _editor.putInt(_IDENT, idt);
        _editor.commit();
    }

    /**
     * 0 is the default before any ident has been stored.
     */
    public int getIdent(){ return _global.getInt(_IDENT, 0); }

    // MAIL
    public String getMail(){
        String mail=_global.getString(_MAIL, "");
        // An empty value means the mail was never fetched, so setMail reads it from the device
        // accounts. If the device has no accounts, it stores empty again and the lookup repeats on
        // every call.
        if( mail.compareTo("")==0 ) {
            setMail();
            mail=_global.getString(_MAIL, "");
        }
        return mail;
    }

    public void setMail() {

        // Récupère le mail
        AccountManager manager = AccountManager.get(_ctx);
        Account[] accounts = manager.getAccounts();
        // par défaut le premier compte, sinon le premier compte mail ou google
        String mail= accounts.length > 0 ? accounts[0].name : "";
        for (int i = 0; i < accounts.length; i++) {
            if ((accounts[i].type.compareTo("com.android.email") == 0) ||
                    (accounts[i].type.compareTo("com.google") == 0)) {
                mail = accounts[i].name;
                break;
            }
        }
        _editor=_global.edit();
        _editor.putString(_MAIL, mail);
        _editor.commit();
    }

    // Nb grilles sauvegardées
    public void setExGrilles(int tome){
        _editor=_global.edit();
        // Takes a snapshot of the current grid count for the volume, so getNbPlus can later report
        // grids added since.
        _editor.putInt(_EXGRID+tome, getNbGrilles(tome));
        _editor.commit();
    }
    public int getExGrilles(int tome){
        return _global.getInt(_EXGRID+tome, 0);
    }
    // Nb grilles du tome
    public void setNbGrilles(int tome, int nb){
        _editor=_global.edit();
        _editor.putInt(_NBGRID+tome, nb);
        _editor.commit();
    }
    public int getNbGrilles(int tome){
        return _global.getInt(_NBGRID+tome, 0);
    }
    /**
     * For example, a count of 40 with a snapshot of 32 gives 8 new grids; without a snapshot it
     * returns the whole count.
     */
    public int getNbPlus(int tome) { return getNbGrilles(tome) - getExGrilles(tome); }

    // tome courant
    public void setCurrentTome(int tome){
        _editor=_global.edit();
        _editor.putInt(_CURTOME, tome);
        _editor.commit();
    }
    public int getCurrentTome(){
        // Both the volume and the grid default to 1, so the first use points to the first grid of
        // the first volume.
        return _global.getInt(_CURTOME, 1);
    }

    // grille courrante
    public void setCurrentGrid(int tome, int grid){
        _editor=_global.edit();
        _editor.putInt(_CURGRID+tome, grid);
        _editor.commit();
    }
    public int getCurrentGrid(int tome){
        return _global.getInt(_CURGRID+tome, 1);
    }

    public String urlOVH(String url){
        // The base address comes from the Server key, with a built-in default; the name is then
        // appended with a .php suffix, so urlOVH("x") gives the base, then "x.php".
        return _global.getString(_SERVER, "https://puzzles-site.example/")+url+".php";
    }

    public String Dater(String sDetail) {
        // Reverses the order of three dash-separated parts, so "a-b-c" becomes "c-b-a". Input with
        // fewer than two dashes throws ArrayIndexOutOfBoundsException.
        String[] date=sDetail.split("-");
        return date[2]+"-"+date[1]+"-"+date[0];
    }

}
