/*
 * Tests the first launch: the account chooser, the privacy dialog and acceptance. The player is
 * then identified by the server, synced and sent home. They cover three ways of refusing, a later
 * start that only syncs, and the token, banner-click and purchase reports reaching the server.
 */
package com.seldevo.motscodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import gameserver.GameServer;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActPolicyTest {
    @Rule
    public final Jeu jeu = new Jeu();

    /** a first start: chooser, privacy dialog, "Oui", then known to the server, synced, and home */
    private Activity premierLancement() throws Exception {
        // choisir answers the chooser and returns the privacy dialog.
        Activity policy = jeu.lancer();
        Jeu.choisir(policy, true).findViewById(R.id.oui).performClick();
        // N000 gives the stock once (N009), then N006 gives it again (N009)
        Jeu.attendre(() -> Collections.frequency(jeu.server.asked, "N009") == 2);
        return policy;
    }

    @Test
    public void newPlayerIsIdentifiedAndGoesHome() throws Exception {
        Activity policy = premierLancement();

        assertEquals(ActHome.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        GameServer.Player player = jeu.server.player(Jeu.MAIL);
        assertTrue(jeu.app.getPolicy());
        assertEquals(player.ident, jeu.app.getIdent());
        assertEquals(GameServer.START_STOCK, jeu.app.getGain());
        assertTrue(jeu.server.asked.contains("N006"));
    }

    @Test
    public void refusalsEndTheScreen() throws Exception {
        Activity non = jeu.lancer();
        Jeu.choisir(non, true).findViewById(R.id.non).performClick();
        Activity cancelled = jeu.lancer();
        Jeu.choisir(cancelled, false);
        Activity denied = jeu.lancer();
        Jeu.choisir(denied, true);
        // Denies the GET_ACCOUNTS request made under request code 133.
        denied.onRequestPermissionsResult(133, new String[]{Manifest.permission.GET_ACCOUNTS},
                new int[]{PackageManager.PERMISSION_DENIED});

        for (Activity a : new Activity[]{non, cancelled, denied}) assertTrue(a.isFinishing());
        // A cancelled chooser leads to no permission request.
        assertNull(shadowOf(cancelled).getLastRequestedPermission()); // nor a dialog once closing
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Désolé"));
        assertFalse(jeu.app.getPolicy());
        assertTrue(jeu.server.asked.isEmpty()); // neither identified nor sent home
    }

    @Test
    public void laterStartSyncsWithoutIdentifying() throws Exception {
        premierLancement();
        GameServer.Player player = jeu.server.player(Jeu.MAIL);
        // Changed on the server only, so the later start must pull them.
        player.stock = 25;
        player.reached.put(2, 3);

        Activity later = jeu.lancer();

        assertEquals(ActHome.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        Jeu.attendre(() -> jeu.app.getGain() == 25 && jeu.app.getCurrentGrid(2) == 3);
        // N000 still once: the later start does not identify the player again.
        assertEquals(1, Collections.frequency(jeu.server.asked, "N000"));
        // A volume the server did not change stays at grid 1.
        assertEquals(1, jeu.app.getCurrentGrid(1));
    }

    @Test
    public void tokensBannerClickAndPurchaseReachTheServer() throws Exception {
        Activity policy = premierLancement();
        ActHome home = Jeu.suivant(policy, ActHome.class);
        GameServer.Player player = jeu.server.player(Jeu.MAIL);

        // Three tokens spent on the device; the server's stock must follow.
        jeu.app.addGains(-3);
        Jeu.attendre(() -> player.stock == GameServer.START_STOCK - 3);

        ((android.view.ViewGroup) home.findViewById(R.id.adv)).getChildAt(0).performClick();
        // The banner click is reported with the player's identifier and the app's ad code string.
        assertEquals(Collections.singletonList(Jeu.MAIL + ";" + jeu.ctx.getString(R.string.code_pub)), jeu.server.clicks);

        new OvhBilling(jeu.ctx, jeu.app, 50).execute();
        Jeu.attendre(() -> player.purchases.contains(50));
    }
}
