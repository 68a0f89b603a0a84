/*
 * Lets the player into the game only after a stored policy acceptance flag is set in
 * ObjApplication. On a first launch, onCreate opens the Google account picker. The picker's result
 * triggers Policy(), which requests runtime permissions and shows a dialog with the bundled policy
 * page. Accepting stores the flag and calls launchHome, which identifies the player with the
 * server through OvhIdent and starts ActHome only when that identification reports its end through
 * the listener. Refusing the dialog, cancelling the picker or denying the accounts permission
 * shows a toast and finishes the activity.
 */
package com.seldevo.motscodes;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.AccountPicker;

public class ActPolicy extends AppCompatActivity {

    private ObjApplication _app;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy);

        _app=new ObjApplication(this);

        // A stored flag means the user already accepted, so the picker and the dialog are skipped
        // and identification starts at once.
        if( _app.getPolicy() ) {
            launchHome();
        } else {
            pickUserAccount();
        }
    }

    protected void onRestart(){
        super.onRestart();
        // Once the policy is accepted, this activity finishes when it comes back to the
        // foreground, so it drops out of the back stack after ActHome has opened.
        if( _app.getPolicy() ) this.finish();
    }

    private void Policy() {

        getPermissions();

        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.box_policy);
        // Not cancelable, so neither the back key nor an outside touch can close it; the user must
        // press yes or no.
        dialog.setCancelable(false);

        WebView wv=dialog.findViewById(R.id.policy);
        wv.loadUrl("file:///android_asset/policy.html");

        // bouton oui
        Button oui= dialog.findViewById(R.id.oui);
        oui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before launchHome, so every later start takes the direct path
                // in onCreate.
                _app.setPolicy();
                dialog.cancel();
                launchHome();
            }
        });
        // bouton non
        Button non= dialog.findViewById(R.id.non);
        non.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Sorry();
                finish();
            }
        });

        dialog.show();
    }

    private void launchHome(){
        ///////////////////////////////////////
        // on s'identifie le serveur
        OvhIdent ovh=new OvhIdent(this, _app);
        ovh.addListener(new ovhListener() {
            public void HandleEnd() {
                // ActHome is started only from this callback, so it opens after OvhIdent has
                // finished identifying the player.
                Lancer();
            }
        });
        ovh.initIdent();
    }
    private void Lancer() {
        startActivity(new Intent(ActPolicy.this, ActHome.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only GET_ACCOUNTS is checked, whatever the request code or the two storage results, so a
        // storage refusal alone does not close the activity.
        if( ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) !=  PackageManager.PERMISSION_GRANTED ) {
            Sorry();
            finish();
        }

    }

    public void getPermissions(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if( ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED  ) {
                // The request asks for all three permissions together, but only when GET_ACCOUNTS
                // is missing; request code 133 is not read back in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.GET_ACCOUNTS,
                }, 133);
            }
        }

    }

    public void pickUserAccount() {
        // The fourth argument, true, forces the chooser to appear even when the device has a
        // single account; the null arguments apply no filter on account type.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, null, true, null, null, null, null);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches pickUserAccount; a picked account, or any other result, falls
        // through to the policy dialog.
        if( requestCode ==0 && resultCode==RESULT_CANCELED) {
            Sorry();
            finish();
            return;
        }

        Policy();
    }

    public void Sorry(){
        Toast.makeText(this, "\nDésolé, sans ces autorisations nous ne pouvons initialiser le jeu...\n", Toast.LENGTH_LONG).show();
    }

}
