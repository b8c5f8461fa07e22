/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * and picks the network by comparing networkName with keys that init reads from the "campaigns"
 * preferences. All state is static. loadInterstitial fills a first slot and shows it through
 * showAd as soon as it loads, while loadAd preloads a second slot that isAdReady checks and
 * showOrRedirect later shows. With a nonzero time limit, the show step first starts the plot
 * activity for a result, and the host must pass that result to onActivityResult, which calls
 * showLoadedAd. Shows and clicks are counted in day-stamped preference keys that getShowCount and
 * getClickCount read back. setNetworkName and init must run before any load or count.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdManager {
    /**
     * networkName must equal this preference value to select AdMob; every load, check, show and
     * destroy method makes the same comparison.
     */
    private static String adMobKey;
    /**
     * Activity passed to the latest loadInterstitial or loadAd. isAdReady and showOrRedirect go on
     * only when the caller's local class name matches it, and Unity shows and the showAd launch
     * run on it.
     */
    private static Activity currentActivity;
    /**
     * Placement of the latest showAd call, or of the latest showOrRedirect call that passed its
     * activity check; starts empty.
     */
    public static String lastCampaign = "";
    /**
     * First slot, rebuilt on each AdMob loadInterstitial and shown from its own onAdLoaded
     * callback.
     */
    private static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Besides selecting Facebook, a non-null value here marks init as done. It is assigned before
     * requestCode is parsed, so if the parse fails, a later init does not retry it.
     */
    private static String facebookKey;
    private static String unityKey;
    /**
     * Second slot, filled by loadAd and shown only through showLoadedAd while showFirstSlot is
     * false.
     */
    public static InterstitialAd adMobInterstitialB;
    private static com.facebook.ads.InterstitialAd fbInterstitialB;
    /**
     * Ids split from a "game#placement" unit string by loadInterstitial; isAdReady clears both.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * loadAd counterparts of the ids above, read by isAdReady and by the second-slot branch of
     * showLoadedAd.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Activity of the latest load. It is used for error toasts in the load callbacks and as the
     * Intent context in showAd.
     */
    private static Context toastContext;
    /**
     * Request code for the plot activity, parsed in init; onActivityResult reacts only to this
     * code.
     */
    private static int requestCode;


    /**
     * Placement of the latest loadInterstitial. Click callbacks read it when they fire, not when
     * they were created, so a newer loadInterstitial moves clicks from older ads to its own
     * placement.
     */
    public static String placementSuffix = "";
    public static String currentPlacement;
    private static String pendingAdUnit;
    /**
     * Lowercased network choice from setNetworkName. It is null until then, so the loads throw a
     * NullPointerException, which their catch blocks turn into a log line and an optional toast.
     */
    private static String networkName;
    /**
     * Handle to the "campaigns" preferences. Most methods reassign it from their activity before
     * use, and the callbacks use whatever the latest assignment left.
     */
    private static SharedPreferences prefs;
    public static String preloadPlacement;
    /**
     * Number of load calls since the first init; isAdReady reports false while it is 0.
     */
    private static int loadCount;
    private static Activity hostActivity;
    /**
     * Set only by showOrRedirect, and used as the toast context in isAdReady and showLoadedAd.
     */
    private static Context appContext;
    /**
     * Set by init. The day-stamp keys pass it to String.replace, which throws on null, so counting
     * before init fails.
     */
    private static String dashSeparator;
    private static String empty;
    /**
     * True after showAd, false after showOrRedirect. showLoadedAd reads it to pick the first or
     * second slot, so whichever of those two ran last decides which ad a delayed activity result
     * shows.
     */
    private static boolean showFirstSlot;

    /**
     * Text of the spacing preference, appended to logged load errors.
     */
    private static String errorSuffix;

    /**
     * Fallback for the mins preference when requestCode is parsed.
     */
    private static String minsDefault;

    private static AdRequest adRequest;

    /**
     * Lowercases the name so callers may pass any case. The keys read in init are compared exactly
     * as stored, so they match only if they are lowercase too. A null name throws here.
     */
    public static void setNetworkName(String name) {
        networkName = name.toLowerCase();
    }

    // Reads the network keys and settings from the campaign preferences once.
    public static void init(Activity activity) {
        if (facebookKey == null) {
            prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("spacing", empty);
            minsDefault = prefs.getString("krishnakanta", empty);
            facebookKey = prefs.getString("makul", empty);
            adMobKey = prefs.getString("tuck", empty);
            unityKey = prefs.getString("kashif", empty);
            // Integer.parseInt throws NumberFormatException when neither mins nor krishnakanta
            // holds a number, for example when both are absent and the default is empty; nothing
            // in init catches it.
            requestCode = Integer.parseInt(prefs.getString("mins", minsDefault));
            // The count methods build their keys with this separator.
            dashSeparator = "-";
        }
    }

    /**
     * Returns today's show count for the placement, as written by showAd and showOrRedirect.
     * java.sql.Date.toString gives yyyy-mm-dd, so removing the dashes leaves an eight-digit day
     * stamp. Because the key changes each day, counts start again at 0 daily without any reset.
     * Needs init to have run.
     */
    public static long getShowCount(Activity activity, String placement) {
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        String key = "coaching" + date.toString().replace(dashSeparator, empty) + placement;
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Same key scheme with the suranjan prefix, which the click callbacks and the Unity finish
     * callbacks increment.
     */
    public static long getClickCount(Activity activity, String placement) {
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placement;
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Counts a request for the placement and tells whether an ad is due.
    public static Boolean shouldShow(Activity activity, String placement, Long threshold, Long interval, Long limitOfClicks) {
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // This load counter has no day stamp, so it keeps growing across days, and it is
        // incremented even when the answer is false.
        Long hLoads = prefs.getLong("hypothesis" + placement, 0) + 1;
        prefsEditor.putLong("hypothesis" + placement, hLoads);
        prefsEditor.apply();

        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        // Clicks come from a separate undated patterns counter; once it reaches limitOfClicks the
        // answer stays false.
        Long pClicks = prefs.getLong("patterns" + placement, 0);

        // Example with threshold 2 and interval 3: calls 1 and 2 are false; call 3 gives 0 and is
        // true; calls 4 and 5 give 1 and 2; call 6 gives 3 and is true. An interval of 0 throws
        // ArithmeticException from the remainder, and a null argument throws on unboxing.
        Long sinceThreshold = hLoads - threshold - 1;

        if (hLoads > threshold && (sinceThreshold % interval) == 0 && pClicks < limitOfClicks) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds a fresh first-slot ad for the chosen network and shows it once it loads. timeLimit
     * only reaches showAd on the AdMob path, where a nonzero value routes through the plot
     * activity first. If networkName matches none of the three keys, nothing is loaded and no
     * message appears.
     */
    public static void loadInterstitial(final String adUnitId, Activity activity, final Long timeLimit, final String placement) {
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            placementSuffix = placement;
            currentPlacement = placement;
            pendingAdUnit = pendingAdUnit;
            loadCount += 1;
            if (networkName.equals(adMobKey)) {
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitial != null) {
                            // showAd sets showFirstSlot to true, so showLoadedAd picks this slot
                            // rather than the B slot.
                            showAd(currentActivity, timeLimit, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are printed, and shown as a long toast only when the target
                        // preference is true; the same flag gates every toast in this class.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("target", false))
                            Toast.makeText(toastContext, errorCode + AdManager.errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click. Two today-stamped counters are raised
                        // in one editor, so a single apply writes both: one for placementSuffix
                        // and one for the placement named by the pissed preference.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                        String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placementSuffix;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.apply();
                        // Re-reads the preferences from currentActivity, which belongs to the
                        // latest load, not necessarily to the load that created this ad.
                        prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            } else if (networkName.equals(facebookKey)) {
                // The Facebook unit id goes to the constructor. Unlike AdMob, the ad is shown
                // straight from onAdLoaded without showAd, so no show is counted and timeLimit has
                // no effect.
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                com.facebook.ads.InterstitialAdListener fbInterstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("target", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        if (fbInterstitial != null) {
                            fbInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Facebook reports clicks directly, and they are counted with the same two
                        // keys as the AdMob path.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                        String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placementSuffix;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                };
                fbInterstitial.setAdListener(fbInterstitialAdListener);
                fbInterstitial.loadAd();
            } else if (networkName.equals(unityKey)) {
                // The unit string must hold exactly one '#'. "1234#video" gives game id 1234 and
                // placement video, while "1234" or "a#b#c" leave both ids empty and only toast the
                // gould message.
                String[] ids = adUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];
                    // If the placement is already ready, this branch does nothing: no listener is
                    // set and nothing is shown.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        final IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Shows only when the ready placement equals unityPlacementId at
                                // that moment. A later load or an isAdReady call may have changed
                                // or cleared that id. This show bypasses showAd, so it is not
                                // counted.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and errored plays both add a click; skipped plays add
                                // nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                                    String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placementSuffix;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                                    String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placementSuffix;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("target", false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                            }
                        };
                        // The target preference is passed as the test-mode flag, so the same
                        // setting enables toasts and puts Unity Ads in test mode.
                        UnityAds.initialize(currentActivity, unityGameId, unityAdsListener, prefs.getBoolean("target", false));
                    }
                } else {
                    if (prefs.getBoolean("target", false))
                        Toast.makeText(toastContext, prefs.getString("gould", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above, including a null networkName, ends here; the ad
            // is then neither loaded nor shown.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("target", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads into the B/Alt slot without showing it. isAdReady and showOrRedirect use that slot
     * later. The callbacks read preloadPlacement when they fire, so a later loadAd with another
     * placement changes where earlier clicks are counted.
     */
    public static void loadAd(final String adUnitId, Activity activity, final String placement) {
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            pendingAdUnit = pendingAdUnit;
            // The AdMob and Facebook click callbacks below read preloadPlacement; currentPlacement
            // is set to the same value.
            preloadPlacement = placement;
            currentPlacement = preloadPlacement;
            loadCount += 1;
            if (networkName.equals(adMobKey)) {
                adMobInterstitialB = new InterstitialAd(activity);
                adMobInterstitialB.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitialB.setAdListener(new AdListener() {
                    // Loading only fills the slot; showing waits for showOrRedirect.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Unlike the first-slot path, errors here go to Log.e with errorSuffix
                        // instead of standard output.
                        Log.e("AdManager", errorCode + AdManager.errorSuffix);
                        if (prefs.getBoolean("target", false))
                            Toast.makeText(toastContext, errorCode + AdManager.errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                        String key = "suranjan" + date.toString().replace(dashSeparator, empty) + preloadPlacement;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobInterstitialB.loadAd(adRequest);
            } else if (networkName.equals(facebookKey)) {
                fbInterstitialB = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                com.facebook.ads.InterstitialAdListener fbInterstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("AdManager", adError.getErrorMessage() + AdManager.errorSuffix);
                        if (prefs.getBoolean("target", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                        String key = "suranjan" + date.toString().replace(dashSeparator, empty) + preloadPlacement;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                };
                fbInterstitialB.setAdListener(fbInterstitialAdListener);
                fbInterstitialB.loadAd();
            } else if (networkName.equals(unityKey)) {
                String[] ids = adUnitId.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                // A unit string without exactly one '#' is ignored silently here, whereas
                // loadInterstitial shows a toast.
                if (ids.length == 2) {
                    unityGameIdAlt = ids[0];
                    unityPlacementIdAlt = ids[1];
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        final IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
                            // Ready events are ignored, so Unity only preloads here, and
                            // showLoadedAd shows the Alt placement later.
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                                    // Unlike the AdMob and Facebook callbacks above, these Unity
                                    // counts use placementSuffix, the placement of the latest
                                    // loadInterstitial, rather than preloadPlacement.
                                    String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placementSuffix;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
                                    String key = "suranjan" + date.toString().replace(dashSeparator, empty) + placementSuffix;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    key = "suranjan" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("target", false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();

                            }
                        };
                        // Initializes with the Alt game id, and the target preference again serves
                        // as the test-mode flag.
                        UnityAds.initialize(currentActivity, unityGameIdAlt, unityAdsListener, prefs.getBoolean("target", false));
                    }
                }
            } else {
                // Only this method toasts when no network matches; its context comes from
                // toastContext directly.
                if (prefs.getBoolean("target", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("campaigns", Context.MODE_PRIVATE).getString("gould", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Errors are both printed and logged before the optional toast.
            System.out.println(e.getMessage());
            Log.e("AdManager", e.getMessage() + AdManager.errorSuffix);
            if (prefs.getBoolean("target", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports whether the second slot can be shown to this activity. It returns false when either
     * activity is null, when nothing was loaded, or when the caller's local class name differs
     * from the activity that loaded, so a preload made in one screen is not reported ready in
     * another.
     */
    public static boolean isAdReady(Activity activity) {
        if (currentActivity == null)
            return false;
        if (activity == null)
            return false;
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;
        try {
            if (loadCount == 0) {
                return false;
            } else {
                if (networkName.equals(adMobKey)) {
                    if (adMobInterstitialB != null)
                        return adMobInterstitialB.isLoaded();
                    else
                        return false;
                } else if (networkName.equals(facebookKey)) {
                    if (fbInterstitialB != null)
                        return fbInterstitialB.isAdLoaded();
                    else
                        return false;
                } else if (networkName.equals(unityKey)) {
                    // Side effect: the first-slot Unity ids are cleared. A pending
                    // loadInterstitial ready callback then no longer matches, and a first-slot
                    // showLoadedAd passes an empty placement id.
                    unityGameId = "";
                    unityPlacementId = "";
                    return UnityAds.isReady(unityPlacementIdAlt);
                } else {
                    // appContext is set only by showOrRedirect, so these toasts use whatever
                    // context the last such call left.
                    if (prefs.getBoolean("target", false))
                        Toast.makeText(appContext, prefs.getString("gould", empty), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e("AdManager", e.getMessage() + AdManager.errorSuffix);
            if (prefs.getBoolean("target", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows the preloaded second slot, optionally after the plot activity. currentActivity must
     * have been set by an earlier load; if it is null, the class-name check throws and the catch
     * logs it. A mismatching activity gets the rockin message, and nothing is counted or shown.
     */
    public static void showOrRedirect(Activity activity, long timeLimit, String placement) {
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        showFirstSlot = false;
        try {
            hostActivity = activity;
            appContext = activity.getApplicationContext();
            if (!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if (prefs.getBoolean("target", false))
                    Toast.makeText(appContext, prefs.getString("rockin", empty), Toast.LENGTH_LONG).show();
                return;
            }
            // The show is counted before anything is shown, so it is counted even when the slot is
            // empty and showLoadedAd skips it.
            lastCampaign = placement;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
            String key = "coaching" + date.toString().replace(dashSeparator, empty) + placement;
            prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
            key = "coaching" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
            prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
            prefsEditor.apply();
            prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
            // With a nonzero timeLimit, the plot activity starts with the limit under charset and
            // the baahir preference, and the ad appears only when the host forwards a RESULT_OK
            // result with requestCode. Zero shows the ad at once.
            if (timeLimit != 0) {
                Intent playBreakIntent = new Intent(appContext, plot.class);
                playBreakIntent.putExtra("charset", timeLimit);
                playBreakIntent.putExtra("baahir", prefs.getString("baahir", empty));
                hostActivity.startActivityForResult(playBreakIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("AdManager", e.getMessage() + AdManager.errorSuffix);
            if (prefs.getBoolean("target", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First-slot counterpart of showOrRedirect, called from the AdMob onAdLoaded. It skips the
     * activity check and launches through currentActivity and toastContext, so a loadInterstitial
     * must have run first.
     */
    public static void showAd(Activity activity, long timeLimit, String placement) {
        prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
        showFirstSlot = true;
        try {
            lastCampaign = placement;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
            String key = "coaching" + date.toString().replace(dashSeparator, empty) + placement;
            prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
            key = "coaching" + date.toString().replace(dashSeparator, empty) + prefs.getString("pissed", empty);
            prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
            prefsEditor.apply();
            prefs = activity.getSharedPreferences("campaigns", Context.MODE_PRIVATE);
            if (timeLimit != 0) {
                // Before the plot activity starts, switching takes the navigate value;
                // showLoadedAd overwrites it with the stanton value when the ad is shown.
                prefs.edit().putString("switching", prefs.getString("navigate", empty)).apply();
                Intent playBreakIntent = new Intent(toastContext, plot.class);
                playBreakIntent.putExtra("charset", timeLimit);
                playBreakIntent.putExtra("baahir", prefs.getString("baahir", empty));
                currentActivity.startActivityForResult(playBreakIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Errors here are only toasted, never logged.
            if (prefs.getBoolean("target", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null networkName returns at once. AdMob slots are released only by clearing the fields, so
     * isAdReady then reports false. Facebook slots are destroyed while their fields still refer to
     * them. Unity has nothing to release.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (networkName == null) return;
            if (networkName.equals(adMobKey)) {
                if (adMobInterstitialB != null) {
                    adMobInterstitialB = null;
                }
                if (adMobInterstitial != null) {
                    adMobInterstitial = null;
                }
            } else if (networkName.equals(facebookKey)) {
                if (fbInterstitialB != null)
                    fbInterstitialB.destroy();
                if (fbInterstitial != null)
                    fbInterstitial.destroy();
            } else if (networkName.equals(unityKey)) {
                //no implementations
            } else {
                // prefs must already have been assigned by an earlier call, since this method
                // never sets it.
                if (prefs.getBoolean("target", false))
                    Toast.makeText(activity, prefs.getString("gould", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("AdManager", e.getMessage());
            if (prefs.getBoolean("target", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-private hook that the host activity must call from its own onActivityResult. A
     * cancelled or other result skips the ad, and a different request code is ignored.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == AdManager.requestCode) && (resultCode == Activity.RESULT_OK))
            showLoadedAd();
    }

    /**
     * Picks the slot by showFirstSlot. Null AdMob or Facebook slots are skipped silently. The Unity
     * branch shows the stored placement id directly.
     */
    static void showLoadedAd() {
        try {
            // The stanton value is written to switching just before each show, so a null AdMob or
            // Facebook slot leaves switching unchanged.
            String backup = prefs.getString("stanton", empty);
            if (networkName.equals(adMobKey)) {
                if (showFirstSlot) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("switching", backup).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (adMobInterstitialB != null) {
                        prefs.edit().putString("switching", backup).apply();
                        adMobInterstitialB.show();
                    }
                }
            } else if (networkName.equals(facebookKey)) {
                if (showFirstSlot) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("switching", backup).apply();
                        fbInterstitial.show();
                    }
                } else {
                    if (fbInterstitialB != null) {
                        prefs.edit().putString("switching", backup).apply();
                        fbInterstitialB.show();
                    }
                }
            } else if (networkName.equals(unityKey)) {
                // No readiness check comes first; switching is always written and show is always
                // called, even with an empty placement id.
                if (showFirstSlot) {
                    prefs.edit().putString("switching", backup).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("switching", backup).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            } else {
                // An unmatched network only produces the optional gould toast; nothing is shown.
                if (prefs.getBoolean("target", false))
                    Toast.makeText(appContext, prefs.getString("gould", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Exceptions, including a null networkName or a null prefs, are logged and optionally
            // toasted through appContext.
            Log.e("AdManager", e.getMessage());
            if (prefs.getBoolean("target", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
