// Stand-in for the Unity Ads SDK: no network. initialize makes ready the placement that isReady was last
// asked about; show displays nothing, reports a start and a COMPLETED finish, and uses the placement up.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> READY = new HashSet<String>();
    private static IUnityAdsListener listener;
    private static String lastAsked;

    public static boolean isReady(String placementId) {
        lastAsked = placementId;
        return READY.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        READY.add(lastAsked);
        listener.onUnityAdsReady(lastAsked);
    }

    public static void show(Activity activity, String placementId) {
        READY.remove(placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }
}
