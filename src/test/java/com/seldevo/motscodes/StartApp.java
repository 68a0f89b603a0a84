/*
 * Launches the app's first screen and prints its visible text. It also prints the URL of any web
 * view, once for the first screen and once for the dialog shown after the account chooser is
 * answered.
 */
package com.seldevo.motscodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: mvn -q test -Dtest=StartApp. The game on the server stand-in, up to its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final Jeu jeu = new Jeu();

    @Test
    public void start() throws Exception {
        Activity activity = jeu.lancer();
        print(activity.getWindow().getDecorView());
        print(Jeu.choisir(activity, true).getWindow().getDecorView());
    }

    /**
     * Depth-first walk that skips a hidden view and its whole subtree.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(((TextView) v).getText());
        if (v instanceof WebView) System.out.println("[" + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
