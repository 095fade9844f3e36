/*
 * Shows full-screen interstitial ads from three SDKs (Google AdMob, Facebook and Unity Ads),
 * picking one by matching adType against network type strings that init reads from the "peruvian"
 * preferences file. There are two flows. loadAndShowAd loads into its own ad objects and hands
 * each ad to dispatchAd as soon as the SDK reports it ready. loadAd only preloads into separate
 * objects, which isAdReady polls and launchAd shows later. Both show paths raise per-day show
 * counters and, given a nonzero extraId, first start the aboriginal activity for a result so that
 * onActivityResult makes the real show through showLoadedAd. All state is static and shared, so
 * init and setAdType must run before any load, and the latest load call decides which activity and
 * key later callbacks use.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Network type strings read by init; every branch compares adType to these with equals, so the
     * first match in the order AdMob, Facebook, Unity wins.
     */
    private static String facebookType, adMobType, unityType;
    private static String adType;
    /**
     * Facebook ad owned by the loadAndShowAd flow, kept apart from facebookInterstitial so a
     * preloaded ad is not replaced.
     */
    private static InterstitialAd facebookInterstitialAlt;
    /**
     * adActivity is set by both load methods and is the activity later shows run in;
     * currentActivity is set only by launchAd.
     */
    private static Activity adActivity, currentActivity;
    /**
     * adRequestCount rises once per load call and is only tested against zero by isAdReady;
     * adRequestCode is parsed by init and pairs startActivityForResult with onActivityResult.
     */
    private static int adRequestCount, adRequestCode;
    /**
     * hostContext is set by the load methods and appContext only by launchAd, so a toast using
     * appContext before launchAd has run gets a null context.
     */
    private static Context appContext, hostContext;
    /**
     * Set by launchAd (false) and dispatchAd (true); showLoadedAd reads it to choose between the
     * two flows' ad objects.
     */
    private static boolean fromLoadAndShow;
    /**
     * adKey belongs to loadAndShowAd and is read at callback time, so a newer loadAndShowAd call
     * redirects click counts of an older ad; shownKey records the key of the last counted show.
     */
    public static String shownKey, adKey, lastKey;
    public static String loadAdKey;
    /**
     * Filled by init; dashSeparator must be set before any date key is built, because
     * String.replace with a null target throws.
     */
    private static String dashSeparator, errorSuffix, emptyString, numberDefault;
    /**
     * Reassigned by almost every method and callback, always to the same "peruvian" file in mode 0
     * (MODE_PRIVATE), so each read sees one shared store.
     */
    private static SharedPreferences prefs;
    /**
     * The "loadAndShow" pair holds the Unity game and placement ids for loadAndShowAd; the other pair
     * holds the ids for loadAd. Both are cleared before each parse, so a malformed unit id leaves
     * them empty.
     */
    public static String loadAndShowUnityPlacementId = "", loadAndShowUnityGameId = "", unityPlacementId = "", unityGameId = "";

    public static void setAdType(String type) {
        // Lowercases the type so it matches the stored type strings; a null type throws
        // NullPointerException here.
        adType = type.toLowerCase();
    }

    // Reads the network identifiers and settings from stored preferences once.
    public static void init(Activity activity) {
        // facebookType stays null until the first call, so later calls keep the first values;
        // getString with a non-null default does not return null for a missing key.
        if (facebookType == null) {
            prefs = activity.getSharedPreferences("peruvian", 0);
            adRequestCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("ibraheem", emptyString);
            numberDefault = prefs.getString("goats", emptyString);
            facebookType = prefs.getString("diligence", emptyString);
            adMobType = prefs.getString("oath", emptyString);
            unityType = prefs.getString("mehdi", emptyString);
            // The request code comes from a stored string that defaults to the "goats" value; a
            // non-numeric value throws NumberFormatException out of init, because nothing here
            // catches it.
            adRequestCode = Integer.parseInt(prefs.getString("women", numberDefault));
            dashSeparator = "-";
        }
    }

    public static long getShownCount(Activity activity, String key) {
        // Same key layout launchAd and dispatchAd write: the "syum" prefix, java.sql.Date's
        // yyyy-mm-dd text in the default time zone with its dashes removed, then the key. Counts
        // therefore restart at local midnight, and a missing key reads as 0.
        String today = "syum" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("peruvian", 0);
        return prefs.getLong(today, 0);
    }

    public static long getClickCount(Activity activity, String key) {
        // Reads the per-day click counter that the click, leave-application and Unity finish
        // callbacks increment under the "parkway" prefix.
        String today = "parkway" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("peruvian", 0);
        return prefs.getLong(today, 0);
    }

    // Counts one more page view and tells whether an ad is due for it.
    public static Boolean shouldShowAd(Activity activity, String key, Long startFrom, Long adCount, Long maxTries) {
        prefs = activity.getSharedPreferences("peruvian", 0);
        SharedPreferences.Editor editor = prefs.edit();
        final String name = "shilling" + key;
        // The view counter is stored before the decision, so every call counts, whether or not it
        // returns true; unlike the daily counters it never resets.
        final Long pageCount = 1 + prefs.getLong(name, 0);
        editor.putLong(name, pageCount);
        editor.apply();

        prefs = activity.getSharedPreferences("peruvian", 0);
        Long triesCount = prefs.getLong("tried" + key, 0);

        // Example: startFrom 2 and adCount 3 give true at pageCount 3 (diff 0) and 6 (diff 3) and
        // false at 4 and 5, while pageCount 1 or 2 fails the first test. An adCount of 0 throws
        // ArithmeticException on the modulo.
        Long diff = pageCount - startFrom - 1;
        // The stored "tried" count for the key must also be below maxTries, and this method only
        // reads that count.
        if (pageCount > startFrom && diff % adCount == 0 && triesCount < maxTries) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This loads and shows an ad as soon as it loads: each network hands it to dispatchAd, which
     * counts a show (AdMob and Facebook once loaded, Unity from onUnityAdsReady).
     */
    public static void loadAndShowAd(final String unitId, final Activity activity, final Long extraId, final String key) {
        prefs = activity.getSharedPreferences("peruvian", 0);
        try {
            // Later SDK callbacks read these statics instead of the parameters, so they reflect
            // the most recent load call.
            adActivity = activity;
            hostContext = activity;
            adKey = key;
            lastKey = key;
            adRequestCount++;
            // With adType matching none of the three types, this chain has no else branch, so the
            // call does nothing apart from the bookkeeping above.
            if (adType.equals(adMobType)) {
                // Each call makes a new AdMob object and drops any earlier one held by this flow.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        // Guards against destroyAds having cleared the field before the load
                        // finished.
                        if (adMobInterstitial != null) {
                            dispatchAd(adActivity, extraId, key);
                        }
                    }
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code goes to stdout, and a toast appears only while the
                        // "daylight" preference is true, as with every other toast here.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("daylight", false)) {
                            Toast.makeText(hostContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    public void onAdOpened() {
                    }
                    // Counts a click as the user leaving the app: one increment under adKey and
                    // one under the key stored in "ambuj", which acts as a combined counter (a
                    // missing "ambuj" makes the key end with the date).
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String name = "parkway" + today.replace(dashSeparator, emptyString) + adKey;
                        editor.putLong(name, 1 + prefs.getLong(name, 0));
                        final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                        editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                        editor.apply();
                        // Reloads the shared prefs from adActivity after the write, like the other
                        // counter updates.
                        prefs = adActivity.getSharedPreferences("peruvian", 0);
                    }
                    public void onAdClosed() {
                    }
                });

                adMobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                facebookInterstitialAlt = new InterstitialAd(activity, unitId);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("daylight", false)) {
                            Toast.makeText(hostContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows only if destroyAds has not run, which for Facebook destroys the ad
                        // but keeps the field set.
                        if (facebookInterstitialAlt != null) {
                            dispatchAd(adActivity, extraId, key);
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook reports the click directly, so the same two daily click
                        // counters are raised here.
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String name = "parkway" + today.replace(dashSeparator, emptyString) + adKey;
                        editor.putLong(name, 1 + prefs.getLong(name, 0));
                        final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                        editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("peruvian", 0);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookInterstitialAlt.loadAd();
            } else if (adType.equals(unityType)) {
                // The unit id must have the form "gameId#placementId". String.split drops trailing
                // empty parts, so "abc#" yields one part and fails the length check, and so does
                // "a#b#c".
                String[] data = unitId.split("#");
                loadAndShowUnityGameId = "";
                loadAndShowUnityPlacementId = "";
                if (data.length == 2) {
                    loadAndShowUnityGameId = data[0];
                    loadAndShowUnityPlacementId = data[1];
                    // A placement that is already ready is shown at once; otherwise it is shown
                    // once the SDK reports it ready.
                    if (!UnityAds.isReady(loadAndShowUnityPlacementId)) {
                        // The listener passed here receives SDK events for every placement, so the
                        // callbacks check or ignore placementId as needed.
                        UnityAds.initialize(adActivity, loadAndShowUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Only readiness of the placement this flow asked for triggers a
                                // show; other placements becoming ready are ignored.
                                if (placementId.equals(loadAndShowUnityPlacementId)) {
                                    dispatchAd(adActivity, extraId, key);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the daily "parkway" counters for
                                // adKey and the combined key, and SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String today = new Date(System.currentTimeMillis()).toString();
                                    final String name = "parkway" + today.replace(dashSeparator, emptyString) + adKey;
                                    editor.putLong(name, 1 + prefs.getLong(name, 0));
                                    final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                                    editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("peruvian", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if(finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String today = new Date(System.currentTimeMillis()).toString();
                                    final String name = "parkway" + today.replace(dashSeparator, emptyString) + adKey;
                                    editor.putLong(name, 1 + prefs.getLong(name, 0));
                                    final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                                    editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("peruvian", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("daylight", false)) {
                                    Toast.makeText(hostContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("daylight", false));
                    } else {
                        // Already ready: the show is counted and started at once, with no wait for
                        // a callback.
                        dispatchAd(adActivity, extraId, key);
                    }
                } else {
                    // A malformed unit id in this flow gives only a toast of the "obligation"
                    // text, and both placement fields stay empty.
                    if (prefs.getBoolean("daylight", false)) {
                        Toast.makeText(hostContext, prefs.getString("obligation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in setup, such as a null adType, ends up here, is printed and is
            // toasted when the flag is set; the ad is not loaded.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(hostContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This only preloads. The ad is shown later through launchAd or onActivityResult, with
     * fromLoadAndShow false.
     */
    public static void loadAd(final String unitId, final Activity activity, final String key) {
        prefs = activity.getSharedPreferences("peruvian", 0);
        try {
            adActivity = activity;
            hostContext = activity;
            // loadAdKey is the key that this flow's click callbacks credit, read when each
            // callback fires.
            loadAdKey = key;
            lastKey = key;
            adRequestCount++;
            if (adType.equals(adMobType)) {
                // Stored in the public field that isAdReady and showLoadedAd use for the preload
                // path.
                publicAdMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                publicAdMobInterstitial.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();

                publicAdMobInterstitial.setAdListener(new AdListener() {
                    // Deliberately empty: this flow never shows on load, and callers poll
                    // isAdReady and then call launchAd.
                    public void onAdLoaded() {

                    }

                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("rust", errorCode + errorSuffix);
                        if (prefs.getBoolean("daylight", false)) {
                            Toast.makeText(hostContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    // Counts a click under loadAdKey and the combined "ambuj" key, as in the
                    // load-and-show flow.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String name = "parkway" + today.replace(dashSeparator, emptyString) + loadAdKey;
                        editor.putLong(name, 1 + prefs.getLong(name, 0));
                        final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                        editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("peruvian", 0);
                    }

                    public void onAdClosed() {
                    }
                });

                publicAdMobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {

                // Facebook ad for the preload path, checked by isAdReady with isAdLoaded.
                facebookInterstitial = new InterstitialAd(activity, unitId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("rust", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("daylight", false)) {
                            Toast.makeText(hostContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String name = "parkway" + today.replace(dashSeparator, emptyString) + loadAdKey;
                        editor.putLong(name, 1 + prefs.getLong(name, 0));
                        final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                        editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("peruvian", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                // The ad is only fetched here; the show happens in showLoadedAd once launchAd or
                // onActivityResult decides.
                facebookInterstitial.loadAd();
            } else if (adType.equals(unityType)) {
                String[] data = unitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // A malformed id leaves unityPlacementId empty with no message, so isAdReady then
                // asks the SDK about an empty placement.
                if (data.length == 2) {
                    unityGameId = data[0];
                    unityPlacementId = data[1];
                    // If the placement is already ready, nothing more is needed, because the
                    // stored unityPlacementId is all isAdReady and showLoadedAd use.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Same counting as the other flow, credited to loadAdKey:
                                // COMPLETED and ERROR add a click and SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String today = new Date(System.currentTimeMillis()).toString();
                                    final String name = "parkway" + today.replace(dashSeparator, emptyString) + loadAdKey;
                                    editor.putLong(name, 1 + prefs.getLong(name, 0));
                                    final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                                    editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("peruvian", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if(finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String today = new Date(System.currentTimeMillis()).toString();
                                    final String name = "parkway" + today.replace(dashSeparator, emptyString) + loadAdKey;
                                    editor.putLong(name, 1 + prefs.getLong(name, 0));
                                    final String cname = "parkway" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
                                    editor.putLong(cname, 1 + prefs.getLong(cname, 0));
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("peruvian", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("daylight",false)){
                                    Toast.makeText(hostContext,s,Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("daylight", false));
                    }
                }

            } else {
                // Unlike loadAndShowAd, an adType matching no network produces the "obligation"
                // toast here.
                if (prefs.getBoolean("daylight", false)) {
                    Toast.makeText(hostContext, hostContext.getSharedPreferences("peruvian", 0).getString("obligation", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // The message goes both to stdout and to the error log with the suffix.
            Log.e("rust", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(hostContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isAdReady(Activity activity) {

        // No load has run yet, so there is no activity to compare against.
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("peruvian", 0);
        // The ad is reported ready only to an activity of the same class as the one that loaded
        // it, compared by local class name, not by instance.
        if (adActivity.getLocalClassName().equals(activity.getLocalClassName()) == false) {
            return false;
        }

        try {
            // A zero count also means no load has run; the exact value is otherwise unused.
            if (adRequestCount == 0) {
                return false;
            }
            // Only the preload objects from loadAd are checked, so an ad loaded through
            // loadAndShowAd never makes this return true.
            if (adType.equals(adMobType)) {
                if (publicAdMobInterstitial == null) {
                    return false;
                }
                return publicAdMobInterstitial.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (facebookInterstitial == null) {
                    return false;
                }
                return facebookInterstitial.isAdLoaded();

            } else if (adType.equals(unityType)) {
                // Readiness comes straight from the SDK for the placement stored by loadAd.
                return UnityAds.isReady(unityPlacementId);

            } else {
                if (prefs.getBoolean("daylight", false)) {
                    // Uses appContext, which stays null until launchAd has run once.
                    Toast.makeText(appContext, prefs.getString("obligation", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("rust", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    public static void launchAd(Activity activity, long extraId, String key) {
        prefs = activity.getSharedPreferences("peruvian", 0);
        // Set before anything else, so showLoadedAd picks the objects preloaded by loadAd.
        fromLoadAndShow = false;

        try {
            currentActivity = activity;
            appContext = activity.getApplicationContext();

            // A null adActivity, meaning no load has run, throws here and lands in the catch
            // below; a different activity class gets the "trimmed" toast and returns before
            // anything is counted.
            if (adActivity.getLocalClassName().equals(currentActivity.getLocalClassName()) == false) {
                if (prefs.getBoolean("daylight", false)) {
                    Toast.makeText(appContext, prefs.getString("trimmed", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            shownKey = key;
            // The show is counted before the ad is actually shown, under the key and the combined
            // "ambuj" key, using the same date layout as getShownCount.
            SharedPreferences.Editor editor = prefs.edit();
            final String today = new Date(System.currentTimeMillis()).toString();
            final String name = "syum" + today.replace(dashSeparator, emptyString) + key;
            editor.putLong(name, 1 + prefs.getLong(name, 0));
            final String cname = "syum" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
            editor.putLong(cname, 1 + prefs.getLong(cname, 0));
            editor.apply();
            prefs = activity.getSharedPreferences("peruvian", 0);

            // A nonzero extraId puts the aboriginal activity first, and the ad comes only if that
            // activity returns RESULT_OK; zero shows at once.
            if (extraId != 0) {
                Intent intent = new Intent(appContext, aboriginal.class);
                intent.putExtra("bengal", extraId);
                intent.putExtra("remortgage", prefs.getString("remortgage", emptyString));
                // The result arrives in currentActivity, which has to forward it to
                // onActivityResult for the ad to appear.
                currentActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("rust", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the load-and-show callbacks once an ad is ready; it counts the show right away
     * and has no activity-class check.
     */
    public static void dispatchAd(Activity activity, long extraId, String key) {
        prefs = activity.getSharedPreferences("peruvian", 0);
        // Marks the load-and-show objects as the ones showLoadedAd will use.
        fromLoadAndShow = true;

        try {
            shownKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            final String today = new Date(System.currentTimeMillis()).toString();
            final String name = "syum" + today.replace(dashSeparator, emptyString) + key;
            editor.putLong(name, 1 + prefs.getLong(name, 0));
            final String cname = "syum" + today.replace(dashSeparator, emptyString) + prefs.getString("ambuj", emptyString);
            editor.putLong(cname, 1 + prefs.getLong(cname, 0));
            editor.apply();
            prefs = activity.getSharedPreferences("peruvian", 0);

            if (extraId != 0) {
                // Only this path copies the "notable" value into "underoath" before starting the
                // activity.
                prefs.edit().putString("underoath", prefs.getString("notable", emptyString)).apply();
                Intent intent = new Intent(hostContext, aboriginal.class);
                intent.putExtra("bengal", extraId);
                intent.putExtra("remortgage", prefs.getString("remortgage", emptyString));
                // Started from adActivity, the one that began loading, so that activity must
                // forward the result to onActivityResult.
                adActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Exceptions here produce only a toast when the flag is set, with no log entry.
            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(hostContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void destroyAds(Activity activity) {
        try {
            // adType is null before setAdType, and then the method does nothing.
            if (adType != null) {
                if (adType.equals(adMobType)) {
                    // AdMob objects are only released by clearing both fields, which later show
                    // and readiness checks treat as no ad.
                    if (publicAdMobInterstitial != null) {
                        publicAdMobInterstitial = null;
                    }
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                } else if (adType.equals(facebookType)) {
                    // Facebook ads of both flows are destroyed through the SDK when present.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookInterstitialAlt != null) {
                        facebookInterstitialAlt.destroy();
                    }
                } else if (adType.equals(unityType)) {

                } else {
                    if (prefs.getBoolean("daylight", false)) {
                        Toast.makeText(activity, prefs.getString("obligation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("rust", e.getMessage());
            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code must equal the one from init and the result must be RESULT_OK; any
        // other result, such as cancellation, drops the show.
        if (requestCode == adRequestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad chosen by fromLoadAndShow; callers must set that flag and have a loaded ad, and
     * it relies on prefs already set by an earlier call.
     */
    static void showLoadedAd() {
        try {
            // Right before each show, this "union" text is copied into "underoath"; with no ad
            // object present, nothing is written.
            String msg = prefs.getString("union", emptyString);

            if (adType.equals(adMobType)) {
                if (fromLoadAndShow) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("underoath", msg).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (publicAdMobInterstitial != null) {
                        prefs.edit().putString("underoath", msg).apply();
                        publicAdMobInterstitial.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (fromLoadAndShow) {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("underoath", msg).apply();
                        facebookInterstitialAlt.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("underoath", msg).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                // Unity has no ad objects, so only the placement id differs between flows; the SDK
                // itself handles a placement that is not ready.
                if (fromLoadAndShow) {
                    prefs.edit().putString("underoath", msg).apply();
                    // The Unity placement comes from the field of the flow that loaded it.
                    UnityAds.show(adActivity, loadAndShowUnityPlacementId);
                } else {
                    prefs.edit().putString("underoath", msg).apply();
                    UnityAds.show(adActivity, unityPlacementId);
                }
            } else {
                // An adType matching no network only toasts, through appContext, which launchAd
                // sets.
                if (prefs.getBoolean("daylight", false)) {
                    Toast.makeText(appContext, prefs.getString("obligation", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Errors are logged without the suffix and toasted when the "daylight" flag is true.
            Log.e("rust", e.getMessage());
            if (prefs.getBoolean("daylight", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shared by both AdMob flows and rebuilt on every load call.
     */
    private static AdRequest adRequest;
    /**
     * AdMob ad of the load-and-show flow, used by showLoadedAd when fromLoadAndShow is true.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Public AdMob ad of the preload flow, checked by isAdReady and cleared by destroyAds.
     */
    public static com.google.android.gms.ads.InterstitialAd publicAdMobInterstitial;
    /**
     * Facebook ad of the preload flow; its counterpart for the load-and-show flow is
     * facebookInterstitialAlt.
     */
    private static InterstitialAd facebookInterstitial;
}
