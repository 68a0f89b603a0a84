/*
 * Tests the home list once the download has run: its rows, counts and "new" badges, a second
 * listing, and the tap that opens a volume. They also check that a failed grid download shows a
 * toast and is done again on the next start.
 */
package com.seldevo.motscodes;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {
    @Rule
    public final Jeu jeu = new Jeu();

    /**
     * A hidden view reads as "", so an absent badge compares equal to "".
     */
    private static String texte(View item, int id) {
        TextView t = item.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void downloadListsTheVolumesThenATapOpensOne() throws Exception {
        ActHome home = jeu.accueil();
        LinearLayout liste = home.findViewById(R.id.liste);

        assertEquals(2, liste.getChildCount());
        assertEquals("Volume 2", texte(liste.getChildAt(1), R.id.titre));
        // Progress as reached over total grids.
        assertEquals("0 / 3", texte(liste.getChildAt(1), R.id.txt));
        assertEquals("+ 3", texte(liste.getChildAt(1), R.id.nouv));
        assertEquals("+ 5", texte(liste.getChildAt(0), R.id.nouv));

        // back on the screen: listed again, nothing new
        home.onResume();
        assertEquals("0 / 5", texte(liste.getChildAt(0), R.id.txt));
        assertEquals("", texte(liste.getChildAt(0), R.id.nouv));

        liste.getChildAt(1).performClick();
        ActTome tome = Jeu.suivant(home, ActTome.class);
        assertEquals("Volume 2     3 grilles ", ((TextView) tome.findViewById(R.id.titre)).getText());
    }

    @Test
    public void failedDownloadSaysSoAndIsTakenUpNextTime() throws Exception {
        // The volume list arrives but the grid requests fail.
        jeu.server.failing.add("N004"); // the volumes are told, their grids don't come
        ActivityController<ActHome> home = Robolectric.buildActivity(ActHome.class).setup();

        Jeu.attendre(() -> "Echec de chargement des grilles".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, jeu.app.getNbGrilles(1));

        jeu.server.failing.clear();
        // A new home screen downloads again, and this time both volumes get their grids.
        Robolectric.buildActivity(ActHome.class).setup();
        Jeu.attendre(() -> jeu.app.getNbGrilles(2) == 3);
        assertEquals(7, new ObjGrid(jeu.ctx, 1, 5, true).getNbLigs());
    }
}
