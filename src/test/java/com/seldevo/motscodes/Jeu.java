package com.seldevo.motscodes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import gameserver.GameServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The device of the tests and of the start: a Google account, the setting pointed at the server stand-in. */
class Jeu extends ExternalResource {
    static final String MAIL = "joueur@mail.example";

    Application ctx;
    ObjApplication app;
    GameServer server;

    @Override
    protected void before() throws IOException {
        ctx = RuntimeEnvironment.getApplication();
        server = new GameServer(new File("stubs/server/grilles"));
        ctx.getSharedPreferences("mots_codes", Context.MODE_PRIVATE).edit().putString("Server", server.url()).commit();
        shadowOf(AccountManager.get(ctx)).addAccount(new Account(MAIL, "com.google"));
        app = new ObjApplication(ctx);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** the launcher activity of the manifest, started as Android does */
    Activity lancer() throws ClassNotFoundException {
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    /** answers the account chooser as the system does, with the device's account or a cancel */
    static Dialog choisir(Activity a, boolean ok) {
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, MAIL).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        return ShadowDialog.getLatestDialog();
    }

    /** the screen that the activity started last, created and shown */
    static <T extends Activity> T suivant(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities(); // such as the permission request of the first screen
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** a first start up to the home screen, its grids downloaded and listed */
    ActHome accueil() throws Exception {
        Activity policy = lancer();
        choisir(policy, true).findViewById(R.id.oui).performClick();
        ActHome home = suivant(policy, ActHome.class);
        attendre(() -> ((LinearLayout) home.findViewById(R.id.liste)).getChildCount() > 0);
        return home;
    }

    /** runs the main looper, its clock included, until the condition holds */
    static void attendre(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("délai dépassé");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
