/*
 * Robolectric tests of the grid screen, reached through the real navigation: home, volume 2, then
 * the tile of its grid 3. The Jeu rule provides the app state, the server and the context. The
 * helpers find cells, press keys through the keyboard layout, and fill the grid right or wrong.
 * They check the end of a grid, the errors, hints and saved entries.
 */
package com.seldevo.motscodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActGridTest {
    @Rule
    public final Jeu jeu = new Jeu();
    /**
     * Kept so a test can resume the volume screen after the grid closes; gridIntent reopens the
     * same grid.
     */
    private ActivityController<ActTome> tome;
    private Intent gridIntent;

    /** home, volume 2, then its grid 3 (the last) from its tile */
    private ActGrid ouvrir() throws Exception {
        ActHome home = jeu.accueil();
        // Set before the tap, so grid 3 is the current one and its tile is the one that opens.
        jeu.app.setCurrentGrid(2, 3);
        ((LinearLayout) home.findViewById(R.id.liste)).getChildAt(1).performClick();
        tome = Robolectric.buildActivity(ActTome.class, shadowOf(home).getNextStartedActivity()).setup();
        ((lineTome) ((LinearLayout) tome.get().findViewById(R.id.liste)).getChildAt(0))._line.getChildAt(2).performClick();
        gridIntent = shadowOf(tome.get()).getNextStartedActivity();
        // Paused as if the grid screen covered it.
        tome.pause();
        return Robolectric.buildActivity(ActGrid.class, gridIntent).setup().get();
    }

    private static caseLettre cell(ActGrid g, int lig, int col) {
        return ((lineLettre) ((LinearLayout) g.findViewById(R.id.grille)).getChildAt(lig)).getLetter(col);
    }

    private static void key(ActGrid g, char letter) {
        LinearLayout clavier = g.findViewById(R.id.clavier);
        // Same 27-key order as makeClavier. 'P' has index 15, which is row 2, position 1.
        int i = "ABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(letter);
        ((lineLettre) clavier.getChildAt(i / 7)).getTouche(i % 7).performClick();
    }

    /** every number of the grid given its letter, or the next letter of the alphabet when wrong */
    private static void remplir(ActGrid g, boolean wrong) {
        // Assumes the 5×5 grid of volume 2, grid 3.
        for (int lig = 0; lig < 5; lig++) {
            for (int col = 0; col < 5; col++) {
                caseLettre c = cell(g, lig, col);
                if (c.getNoire() || c.getDebut()) continue;
                c.performClick();
                char letter = c.getLettre().charAt(0);
                // The wrong letter is the next one in the alphabet, Z wrapping to A; P gives Q.
                key(g, wrong ? (char) ('A' + (letter - 'A' + 1) % 26) : letter);
            }
        }
    }

    @Test
    public void solvedGridUnlocksTheNextAndCloses() throws Exception {
        ActGrid grid = ouvrir();
        assertTrue(((TextView) grid.findViewById(R.id.titre)).getText().toString().contains("Les fruits"));

        remplir(grid, false);

        // The dialog opened by OvhResult.
        assertEquals("Patientez merci...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Jeu.attendre(grid::isFinishing);
        assertEquals(4, jeu.app.getCurrentGrid(2));
        GameServer.Player player = jeu.server.player(Jeu.MAIL);
        // The server also records grid 4 as reached for volume 2.
        Jeu.attendre(() -> player.reached.getOrDefault(2, 0) == 4);
        tome.resume(); // back on the volume: no tile opens a grid any more
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((lineTome) ((LinearLayout) tome.get().findViewById(R.id.liste)).getChildAt(0))._line.getChildAt(2).performClick();
        // With grid 4 current, the third tile no longer starts a screen.
        assertEquals(null, shadowOf(tome.get()).getNextStartedActivity());
    }

    @Test
    public void solvedGridClosesWhenTheAdFailsToLoad() throws Exception {
        ActGrid grid = ouvrir();
        remplir(grid, false);
        // Taken offline after the fill, so the ad load fails, yet the screen still finishes.
        shadowOf((ConnectivityManager) jeu.ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Jeu.attendre(grid::isFinishing);
    }

    @Test
    public void fullWrongGridShowsItsErrors() throws Exception {
        ActGrid grid = ouvrir();
        remplir(grid, true);

        caseLettre p = cell(grid, 0, 0);
        TextView txt = p.findViewById(R.id.txt);
        // The first cell was filled with Q, so it now shows its expected P in the error colour,
        // and the grid is not advanced.
        assertEquals("P", txt.getText().toString());
        assertEquals(jeu.ctx.getColor(R.color.error), txt.getCurrentTextColor());
        assertFalse(grid.isFinishing());
        assertEquals(3, jeu.app.getCurrentGrid(2));
    }

    @Test
    public void hintSpendsATokenAndRevealsTheLetter() throws Exception {
        ActGrid grid = ouvrir();
        cell(grid, 0, 0).performClick();
        grid.findViewById(R.id.indice).performClick();

        assertEquals(GameServer.START_STOCK - 1, jeu.app.getGain());
        assertTrue(cell(grid, 0, 0).getDebut());
        assertEquals("P", cell(grid, 0, 0).getResult());
        // The revealed letter is stored, so a fresh load of the grid has it as a start letter.
        assertTrue(new ObjGrid(jeu.ctx, 2, 3, true).getDEB().contains("P"));

        // With no tokens left, the hint only shows a toast and reveals nothing.
        jeu.app.setGains(0);
        cell(grid, 0, 2).performClick();
        grid.findViewById(R.id.indice).performClick();
        assertEquals(0, jeu.app.getGain());
        assertFalse(cell(grid, 0, 2).getDebut());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("jetons"));
    }

    @Test
    public void entriesAreKeptAndStartCellsStay() throws Exception {
        ActGrid grid = ouvrir();
        cell(grid, 0, 0).performClick();   // P
        // O is a start cell, so the click is ignored and P stays selected.
        cell(grid, 0, 1).performClick();   // O, a start letter, is not selected
        key(grid, 'P');
        cell(grid, 0, 2).performClick();   // I, put then erased
        key(grid, 'I');
        // The erase key empties the cell.
        key(grid, '_');
        assertEquals("", cell(grid, 0, 2).getResult());
        grid.finish();

        // Reopened from the same intent: P is kept, O is still a start letter, and the erased cell
        // holds only a space.
        ActGrid again = Robolectric.buildActivity(ActGrid.class, gridIntent).setup().get();
        assertEquals("P", cell(again, 0, 0).getResult());
        assertEquals("O", cell(again, 0, 1).getResult());
        assertEquals("", cell(again, 0, 2).getResult().trim());
    }
}
