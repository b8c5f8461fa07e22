// Stand-in for the Unity Ads SDK: no network; initialize reports ready the placements asked about, show plays to completion.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks ready only placements that isReady was asked about before initialize, then calls
 * onUnityAdsReady for each on the main thread; show calls start and then finish with COMPLETED at
 * once, without playing an ad as the Unity Ads SDK does.
 */
public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { INTERNAL_ERROR }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String placementId : new HashSet<>(asked)) {
                ready.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        Log.i("UnityAds", "show " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
