/*
 * Runs the ad flow end to end through the gallery activity retrieve. Each test publishes an ad
 * config as a new remote level, then relaunches the gallery so it fetches and applies that config.
 * It then checks AdManager's show and click counts, UnityAds readiness and the pre-ad screen.
 * Counts live in preferences, so they add up across the launches within one test. Placement
 * strings follow AdPlacement's comma format, and most use caps of 10, start 0, every page and 1000
 * tries.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private SharedPreferences prefs;
    private String keyA;
    private String keyB;
    private ActivityController<retrieve> controller;
    private retrieve activity;

    /**
     * Launching once fills preferences with the bundled settings, so the placement keys and
     * network names are read from there afterwards.
     */
    @Before
    public void startOnce() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("peruvian", 0);
        Robolectric.buildActivity(retrieve.class).setup();
        keyA = prefs.getString("disconnect", "");
        keyB = prefs.getString("possibly", "");
    }

    @After
    public void clearTheNode() {
        // Clearing the node after each test keeps a level published here from reaching the next
        // test's launches.
        node().setValue(null);
    }

    private DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("talank", "") + prefs.getString("atal", ""));
    }

    /**
     * Prasanna "warner" and fore "graphic" let placements run, unlike the "auch" prasanna or the
     * fore of 0 in the rectal test. An empty placement string gives caps of 0 and so never shows.
     */
    private neelambar config(String placementA, String placementB) {
        neelambar config = new neelambar();
        config.prasanna = prefs.getString("warner", "");
        config.fore = Long.parseLong(prefs.getString("graphic", ""));
        config.impression21 = placementA;
        config.impression22 = placementB;
        return config;
    }

    // Publishes the config as a new remote level and starts the gallery, which fetches and applies it.
    private void start(neelambar config) {
        diane node = new diane();
        // One above the stored "upgrade" level, so the launch sees a level other than its own and
        // fetches it.
        node.semi = prefs.getLong("upgrade", 0) + 1;
        node.warriors = config;
        node().setValue(node);
        controller = Robolectric.buildActivity(retrieve.class).setup();
        activity = controller.get();
    }

    private long shown(String key) {
        return AdManager.getShownCount(activity, key);
    }

    private long clicks(String key) {
        return AdManager.getClickCount(activity, key);
    }

    /**
     * The key of a running total over all placements, used for shows and for clicks alike.
     */
    private String total() {
        return prefs.getString("ambuj", "");
    }

    @Test
    public void placementAIsShownAndCountedForEachNetwork() {
        String[] networks = {prefs.getString("oath", ""), prefs.getString("diligence", ""), prefs.getString("mehdi", "")};
        for (int i = 0; i < networks.length; i++) {
            // Shows accumulate across launches, so after the launch for index i both key A and the
            // running total stand at i + 1.
            start(config(networks[i] + ",game#start" + i + ",0,10,10,0,1,1000", ""));
            assertEquals(i + 1, shown(keyA));
            assertEquals(i + 1, shown(total()));
        }
        // Only one of the three launches counts a click. The Unity click test shows that a "mehdi"
        // placement A counts one.
        assertEquals(1, clicks(keyA));
    }

    @Test
    public void placementBIsPreloadedAndShownAfterThePreAdScreenWhileBrowsing() {
        // B's third field is 300, and the pre-ad screen below is given exactly 300 ms of looper
        // time.
        start(config("", prefs.getString("oath", "") + ",unitB,300,10,10,0,1,1000"));
        assertTrue(AdManager.isAdReady(activity));
        Gallery gallery = activity.findViewById(R.id.ramith);
        // Flips through the four pages until B is shown, at most 39 times. A rule that never fires
        // then fails the count check below instead of hanging the test.
        for (int i = 1; i < 40 && shown(keyB) == 0; i++) {
            gallery.setSelection(i % 4);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shown(keyB));

        // B is not shown directly: the gallery first starts aboriginal for a result, with the
        // "shankar" text.
        ShadowActivity.IntentForResult preAd = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(aboriginal.class.getName(), preAd.intent.getComponent().getClassName());
        aboriginal screen = Robolectric.buildActivity(aboriginal.class, preAd.intent).setup().get();
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(prefs.getString("shankar", ""), text.getText().toString());
        // Still open before the delay runs out; after 300 ms it finishes with RESULT_OK.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Handing the OK result back uses up the loaded B ad, and a pause and resume loads another
        // one.
        shadowOf(activity).receiveResult(preAd.intent, Activity.RESULT_OK, null);
        assertFalse(AdManager.isAdReady(activity));
        assertEquals(prefs.getString("union", ""), prefs.getString("underoath", ""));

        controller.pause().resume();
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void unityPlacementAShowsAnAlreadyReadyPlacementAndKeepsItThroughThePreAdScreen() {
        String unity = prefs.getString("mehdi", "");
        // As placement B, "game#preloaded" makes the Unity placement "preloaded" ready. The next
        // launch's placement A therefore shows it at once, after which it is no longer ready.
        start(config("", unity + ",game#preloaded,0,10,10,0,1,1000"));
        assertTrue(UnityAds.isReady("preloaded"));
        start(config(unity + ",game#preloaded,0,10,10,0,1,1000", ""));
        assertEquals(1, shown(keyA));
        assertFalse(UnityAds.isReady("preloaded"));

        start(config(unity + ",game#waiting,300,10,10,0,1,1000", ""));
        ShadowActivity.IntentForResult preAd = shadowOf(activity).getNextStartedActivityForResult();
        // Polled while the pre-ad screen is up, with its value ignored. "waiting" is checked only
        // after the result reaches the gallery.
        AdManager.isAdReady(activity);
        shadowOf(activity).receiveResult(preAd.intent, Activity.RESULT_OK, null);
        assertFalse(UnityAds.isReady("waiting"));
    }

    @Test
    public void theDailyShowAndClickCapsHoldPlacementABack() {
        // Show cap 1: the second launch finds one show already counted and holds A back, so the
        // count stays 1.
        String admob = prefs.getString("oath", "") + ",unitA,0,1,10,0,1,1000";
        start(config(admob, ""));
        start(config(admob, ""));
        assertEquals(1, shown(keyA));

        // Click cap 1: this launch shows A, bringing the count to 2 because key A counts across
        // networks. Its click reaches the cap, so the next launch is held back and the count stays
        // 2.
        String unity = prefs.getString("mehdi", "") + ",game#capped,0,10,1,0,1,1000";
        start(config(unity, ""));
        assertEquals(2, shown(keyA));
        assertEquals(1, clicks(keyA));
        start(config(unity, ""));
        assertEquals(2, shown(keyA));
    }

    @Test
    public void rectalTheServerFlagAndTheTestPrasannaHoldBothPlacementsBack() {
        String admob = prefs.getString("oath", "") + ",unit,0,10,10,0,1,1000";
        String unity = prefs.getString("mehdi", "") + ",game#heldB,0,10,10,0,1,1000";
        // Reset right after its own launch so it holds back only that one. Key A is still 0 after
        // the rectal, server-off and test-prasanna launches, so each of them held A back.
        prefs.edit().putLong("rectal", 1).apply();
        start(config(admob, unity));
        prefs.edit().putLong("rectal", 0).apply();

        neelambar serverOff = config(admob, unity);
        serverOff.fore = 0;
        start(serverOff);
        assertFalse(prefs.getBoolean("server", true));

        neelambar testOnly = config(admob, unity);
        testOnly.prasanna = prefs.getString("auch", "");
        start(testOnly);
        assertTrue(prefs.getBoolean("daylight", false));
        assertEquals(0, shown(keyA));
        assertFalse(UnityAds.isReady("heldB"));

        start(config(admob, unity));
        assertEquals(1, shown(keyA));
        assertTrue(UnityAds.isReady("heldB"));
    }

    @Test
    public void thePageRuleCountsFromStartEveryNthPageWithinTheTries() {
        start(config("", ""));
        boolean[] due = new boolean[4];
        for (int page = 0; page < due.length; page++) {
            // Start 1, every 2nd page, 1000 tries: with one call per page, pages 1 and 3 of pages
            // 0 to 3 are due.
            due[page] = AdManager.shouldShowAd(activity, "pages", 1L, 2L, 1000L);
        }
        assertEquals("[false, true, false, true]", java.util.Arrays.toString(due));
        // "tried" for a placement key is drawn at start from 1 to "graphic", so no page is within 1 try.
        for (int page = 0; page < 4; page++) {
            assertFalse(AdManager.shouldShowAd(activity, keyA, 0L, 1L, 1L));
        }
    }

    @Test
    public void unityFinishesCountClicksUnlessSkipped() {
        String unity = prefs.getString("mehdi", "");
        // Showing A at launch counts one click for A.
        start(config(unity + ",game#clickA,0,10,10,0,1,1000", unity + ",game#clickB,0,10,10,0,1,1000"));
        assertEquals(1, clicks(keyA));

        // Finishes go straight to the registered listener by placement name. SKIPPED adds nothing,
        // ERROR and COMPLETED add one each, and A is untouched, so the total is 1 + 2 = 3.
        UnityAds.getListener().onUnityAdsFinish("clickB", UnityAds.FinishState.SKIPPED);
        assertEquals(0, clicks(keyB));
        UnityAds.getListener().onUnityAdsFinish("clickB", UnityAds.FinishState.ERROR);
        UnityAds.getListener().onUnityAdsFinish("clickB", UnityAds.FinishState.COMPLETED);
        assertEquals(2, clicks(keyB));
        assertEquals(1, clicks(keyA));
        assertEquals(3, clicks(total()));
    }

    @Test
    public void destroyReleasesTheAdsAndCancelsARunningDecode() {
        final List<Runnable> decodes = new ArrayList<Runnable>();
        // Decodes are collected instead of run, so those from the launch and from the page change
        // are still pending at destroy.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        start(config("", prefs.getString("diligence", "") + ",unitB,0,10,10,0,1,1000"));
        assertTrue(AdManager.isAdReady(activity));
        ((Gallery) activity.findViewById(R.id.ramith)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(activity));
        // Run after destroy, the held decodes must leave the preview empty.
        for (Runnable decode : decodes) {
            decode.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) activity.findViewById(R.id.univ)).getDrawable());
    }
}
