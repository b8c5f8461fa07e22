/*
 * Tests that drive AdManager through the wallpaper screen under Robolectric. Most tests publish a
 * config through App, start the launcher activity, and then check two things: what App.shown found
 * in the "show <unit>" log lines, and the show and click counts AdManager keeps per key. Scroll
 * placements are triggered by moving the gallery. A non-zero countdown makes the app start plot
 * for a result before the ad, and the test hands that result back itself. The remaining tests call
 * AdManager's static rules directly or check how proxy parses placement strings.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Moves the gallery from end to end, which brings items back into view, until a countdown opens. */
    private static void scroll(WallpaperActivity activity, int moves) {
        // The loop stops early once any activity has been started, so it makes at most `moves`
        // selections. Even steps jump to the last item and odd steps to the first: with ten items
        // the selections run 9, 0, 9, 0 and so on.
        Gallery gallery = activity.findViewById(R.id.portals);
        // peekNextStartedActivity leaves the intent queued, so a caller can still read the
        // countdown intent with getNextStartedActivityForResult afterwards.
        for (int i = 0; i < moves && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            gallery.setSelection(i % 2 == 0 ? gallery.getCount() - 1 : 0);
            // Work posted by the selection has to finish before the loop checks again for a
            // started activity.
            App.idle();
        }
    }

    /**
     * Sets attachment to 0 instead of the 1000 that adConfig gives, and puts the placement in
     * none22, the slot these tests reach by scrolling. The config is published before the app
     * starts so that this start reads the newer record.
     */
    private static ActivityController<WallpaperActivity> startWithScrollAd(String unit, long showCap, long countdown) {
        everywhere config = App.adConfig();
        config.attachment = 0;
        config.none22 = App.placement("tuck", unit, showCap, countdown);
        App.publish(config);
        return App.start();
    }

    @Test
    public void scrollingShowsPreloadedAdUpToItsDailyCap() {
        // A show cap of 2 allows two shows a day, and a countdown of 0 shows the ad directly
        // without plot.
        ActivityController<WallpaperActivity> main = startWithScrollAd("scroll-ad", 2, 0);
        WallpaperActivity activity = main.get();
        String gregg = App.setting("gregg");
        assertTrue(AdManager.isAdReady(activity));
        // The ad is ready but nothing was logged as shown, so loading alone writes no "show" line.
        assertFalse(App.shown("scroll-ad"));
        scroll(activity, 8);
        assertTrue(App.shown("scroll-ad"));
        assertEquals(1, AdManager.getShowCount(activity, gregg));
        // A single show raises both the count under the gregg key and the count under the pissed
        // key to 1.
        assertEquals(1, AdManager.getShowCount(activity, App.setting("pissed")));
        // Pausing, resuming and idling lets a fresh ad load, so isAdReady holds again before the
        // second round.
        main.pause().resume();
        App.idle();
        assertTrue(AdManager.isAdReady(activity));
        scroll(activity, 8);
        assertEquals(2, AdManager.getShowCount(activity, gregg));
        main.pause().resume();
        App.idle();
        scroll(activity, 8);
        // The third round reaches the cap of 2, so the count stays at 2 and no further show is
        // counted.
        assertEquals(2, AdManager.getShowCount(activity, gregg));
    }

    @Test
    public void countdownRunsBeforeTheAdThenTheAdIsShown() {
        // A countdown of 3 makes the scroll start plot for a result instead of showing the ad.
        ActivityController<WallpaperActivity> main = startWithScrollAd("countdown-ad", 5, 3);
        WallpaperActivity activity = main.get();
        scroll(activity, 8);
        // This call consumes the intent that scroll only peeked at.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(plot.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not run the started activity by itself, so the test builds plot from
        // the same intent.
        plot countdown = Robolectric.buildActivity(plot.class, started.intent).setup().get();
        TextView text = (TextView) ((ViewGroup) countdown.findViewById(android.R.id.content)).getChildAt(0);
        // The first tick arrives with about 3000 ms left, and (3000 + 999) / 1000 rounds up to 3.
        // The label is the "browse" setting.
        assertEquals(App.setting("browse") + " 3", text.getText().toString());
        assertFalse(App.shown("countdown-ad"));
        // Advancing the clock 3 s passes the 3000 ms timer, so onFinish sets RESULT_OK and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        // The ad is shown only after the result is delivered back to the wallpaper screen.
        shadowOf(activity).receiveResult(started.intent, shadowOf(countdown).getResultCode(), null);
        assertTrue(App.shown("countdown-ad"));
        main.pause().resume();
        App.idle();
        assertTrue(AdManager.isAdReady(activity));
        // Destroying the activity leaves no ready ad.
        main.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void shouldShowPassesAfterThresholdEveryIntervalBelowClickLimit() {
        WallpaperActivity activity = App.start().get();
        // The calls use the "rules" key with 2, 3 and 1000 as threshold, interval and click limit.
        // Calls 1 and 2 fail, call 3 passes, and after that every third call passes (6, but not
        // 7).
        boolean[] expected = {false, false, true, false, false, true, false};
        for (boolean due : expected) {
            assertEquals(due, AdManager.shouldShow(activity, "rules", 2L, 3L, 1000L));
        }
        // With a click limit of 0, even the first call on a fresh key fails, although the
        // threshold is 0 and the interval is 1.
        assertFalse(AdManager.shouldShow(activity, "limited", 0L, 1L, 0L));
    }

    @Test
    public void networkNamePicksTheSdkAndUnityPlaysCountAsClicks() {
        WallpaperActivity activity = App.start().get();
        // The network name is matched regardless of case, so the upper-cased "makul" setting still
        // picks its SDK.
        AdManager.setNetworkName(App.setting("makul").toUpperCase());
        AdManager.loadInterstitial("facebook-unit", activity, 0L, "facebook-place");
        App.idle();
        assertTrue(App.shown("facebook-unit"));

        AdManager.setNetworkName(App.setting("kashif"));
        // With the "kashif" network, a unit needs a "#". Only the part after it ("unity-place") is
        // shown. "no-separator" has no "#", so nothing is shown and the count for "unity-bad"
        // stays 0.
        AdManager.loadInterstitial("no-separator", activity, 0L, "unity-bad");
        AdManager.loadInterstitial("game#unity-place", activity, 0L, "unity-good");
        App.idle();
        assertFalse(App.shown("no-separator"));
        assertTrue(App.shown("unity-place"));
        // A show on this network counts as a click, both under the placement key and under the
        // pissed key.
        assertEquals(1, AdManager.getClickCount(activity, "unity-good"));
        assertEquals(1, AdManager.getClickCount(activity, App.setting("pissed")));
        assertEquals(0, AdManager.getClickCount(activity, "unity-bad"));

        // A name that matches no network loads nothing.
        AdManager.setNetworkName("unknown");
        AdManager.loadInterstitial("unknown-unit", activity, 0L, "unknown-place");
        App.idle();
        assertFalse(App.shown("unknown-unit"));
    }

    @Test
    public void proxyReadsAllEightValuesElseCapsAreZero() {
        // The first two values stay strings, values 3 and 4 are parsed into primitive longs, and
        // the last four become boxed Longs.
        proxy full = new proxy("admob,unit-1,4,2,1,3,9,5");
        assertEquals("admob", full.network);
        assertEquals("unit-1", full.adUnit);
        assertEquals(4, full.showCap);
        assertEquals(2, full.clickCap);
        assertEquals(Long.valueOf(1), full.threshold);
        assertEquals(Long.valueOf(3), full.interval);
        assertEquals(Long.valueOf(9), full.clickLimit);
        assertEquals(Long.valueOf(5), full.countdown);
        // "" splits into one empty element and the four-value string into four elements. Both have
        // fewer than 8, so the constructor returns early and the caps keep their default of 0.
        for (String none : new String[] {"", "admob,unit-1,4,2"}) {
            assertEquals(0, new proxy(none).showCap);
            assertEquals(0, new proxy(none).clickCap);
        }
    }
}
