/*
 * Checks the more-apps screen happier, reached from the gallery through Set and the message
 * screen. It covers its texts, store links, share and close actions, and the ad placement taken
 * from the stored config's impression41. Each test builds its own chain of activities, and
 * preferences carry the stored config and the ad counts between them.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private SharedPreferences prefs;

    // Goes from the gallery through Set and the message screen to the more-apps screen.
    private happier open(String impression41) {
        retrieve gallery = Robolectric.buildActivity(retrieve.class).setup().get();
        prefs = gallery.getSharedPreferences("peruvian", 0);
        // Prasanna "warner" and fore "graphic" let the placement run. The config is stored after
        // the gallery has launched, so only the screens opened next read it, and a null
        // impression41 gives the zero count the placement test expects.
        neelambar config = new neelambar();
        config.impression41 = impression41;
        config.prasanna = prefs.getString("warner", "");
        config.fore = Long.parseLong(prefs.getString("graphic", ""));
        prefs.edit().putString("clustering", new Gson().toJson(config)).apply();
        gallery.findViewById(R.id.prateep).performClick();
        // Each hop is built from the intent the previous screen started, so a click that starts
        // nothing ends the chain here.
        disclosure message = Robolectric.buildActivity(disclosure.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        message.findViewById(R.id.more_apps).performClick();
        return Robolectric.buildActivity(happier.class, shadowOf(message).getNextStartedActivity()).setup().get();
    }

    private String text(happier screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHeadersTitlesAndSubtitles() {
        happier screen = open(null);
        // Each text view must show a fixed stored string.
        assertEquals(prefs.getString("trillion", ""), text(screen, R.id.tori));
        assertEquals(prefs.getString("indicates", ""), text(screen, R.id.rebuilding));
        assertEquals(prefs.getString("accents", ""), text(screen, R.id.mailbox));
        assertEquals(prefs.getString("african", ""), text(screen, R.id.danger));
        assertEquals(prefs.getString("digestive", ""), text(screen, R.id.scripting));
    }

    @Test
    public void aTileOpensThePreferredStoreWhenInstalledAndElseTheFallbackLink() {
        happier screen = open(null);
        String id = prefs.getString("meet", "");
        // With no store app resolving the link, the tile opens the "fastest" address followed by
        // the "meet" id.
        screen.findViewById(R.id.charge).performClick();
        assertEquals(Uri.parse(prefs.getString("fastest", "") + id), shadowOf(screen).getNextStartedActivity().getData());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = prefs.getString("instead", "");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("affirmed", "") + id));
        // Once the "affirmed" link resolves to an activity in the "instead" package, the same tile
        // opens that link aimed at that package.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(link, store);
        screen.findViewById(R.id.charge).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(link.getData(), opened.getData());
        assertEquals(prefs.getString("instead", ""), opened.getComponent().getPackageName());
    }

    @Test
    public void backAndCloseFinishAndShareSendsTheAppLink() {
        happier screen = open(null);
        // Share sends "fastest" followed by this app's package name as text, with the "fill" type.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(prefs.getString("fill", ""), share.getType());
        assertEquals(prefs.getString("fastest", "") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The genocide view finishes the screen. Close needs a second screen, where it is found by
        // the close string's text.
        screen.findViewById(R.id.genocide).performClick();
        assertTrue(screen.isFinishing());
        happier again = open(null);
        ArrayList<View> close = new ArrayList<View>();
        again.getWindow().getDecorView().findViewsWithText(close, again.getString(R.string.close), View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void itsOwnPlacementRunsThroughAdManager() {
        // With no placement string, nothing is shown under the "jaisal" key.
        assertEquals(0, AdManager.getShownCount(open(null), prefs.getString("jaisal", "")));
        happier screen = open(prefs.getString("oath", "") + ",unit41,0,10,10,0,1,1000");
        assertEquals(1, AdManager.getShownCount(screen, prefs.getString("jaisal", "")));
        // With no stored config, a more-apps screen started on its own adds no show, so the count
        // stays 1.
        prefs.edit().remove("clustering").apply();
        assertEquals(1, AdManager.getShownCount(Robolectric.buildActivity(happier.class).setup().get(), prefs.getString("jaisal", "")));
    }
}
