/*
 * Tests the volume screen: its title, tiles laid out four per row, that only the current grid's
 * tile opens a grid, and that it shares the home menu's market and privacy pages.
 */
package com.seldevo.motscodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActTomeTest {
    @Rule
    public final Jeu jeu = new Jeu();

    @Test
    public void tilesShowTheVolumeAndOnlyTheCurrentGridOpens() throws Exception {
        ActHome home = jeu.accueil();
        // Grid 3 of volume 1 is made the current one.
        jeu.app.setCurrentGrid(1, 3);
        ((LinearLayout) home.findViewById(R.id.liste)).getChildAt(0).performClick();
        ActTome tome = Jeu.suivant(home, ActTome.class);
        // Runs the pending layout and scroll posts.
        shadowOf(Looper.getMainLooper()).idle(); // laid out and scrolled

        assertEquals("Volume 1     5 grilles ", ((TextView) tome.findViewById(R.id.titre)).getText());
        LinearLayout liste = tome.findViewById(R.id.liste);
        lineTome first = (lineTome) liste.getChildAt(0);
        assertEquals(4, first._line.getChildCount());
        // Five grids give a row of 4 and a row of 1.
        assertEquals(1, ((lineTome) liste.getChildAt(1))._line.getChildCount());
        // The current tile is on screen after the scroll.
        assertTrue(first._line.getChildAt(2).getGlobalVisibleRect(new Rect()));

        for (int i = 0; i < 4; i++) {
            first._line.getChildAt(i).performClick();
            Intent next = shadowOf(tome).getNextStartedActivity();
            // Only the tile at index 2, grid 3, starts the grid screen.
            if (i == 2) assertEquals(ActGrid.class.getName(), next.getComponent().getClassName());
            else assertNull(next);
        }
    }

    @Test
    public void menuOpensTheMarketAndThePrivacyPage() throws Exception {
        ActHome home = jeu.accueil();
        ((LinearLayout) home.findViewById(R.id.liste)).getChildAt(0).performClick();
        ActTome tome = Jeu.suivant(home, ActTome.class);

        // Both screens must open the same three pages.
        for (Activity screen : new Activity[]{home, tome}) {
            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_note));
            assertEquals("market://details?id=com.seldevo.motscodes", shadowOf(screen).getNextStartedActivity().getDataString());
            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_play));
            assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("market://search?q="));
            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_policy));
            assertEquals("https://puzzles-site.example/policy", shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }
}
