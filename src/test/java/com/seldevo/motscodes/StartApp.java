package com.seldevo.motscodes;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import gameserver.GameServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: mvn -q test -Dtest=StartApp. The game on the server stand-in, up to its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(new File("stubs/server/grilles"));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mots_codes", 0).edit().putString("Server", server.url()).commit();
        Account account = new Account("joueur@mail.example", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type));

        print(activity.getWindow().getDecorView());
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        server.stop();
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(((TextView) v).getText());
        if (v instanceof WebView) System.out.println("[" + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
