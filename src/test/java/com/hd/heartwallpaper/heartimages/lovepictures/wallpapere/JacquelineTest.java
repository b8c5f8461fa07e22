/*
 * Tests jacqueline, the screen opened after a wallpaper is set or saved. The tests cover its texts
 * and the rating prompt, which is present until an ad has been shown today, and where the primary
 * button leads: the store app, the web link, the publisher page or aftermath. They also check when
 * returning to the screen closes it, and the ads placed in none31 and none32. Every screen is
 * reached through App.afterSetWallpaper or App.next on a freshly started WallpaperActivity.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JacquelineTest {
    private static String text(jacqueline screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleButtonsAndRatingPromptUntilAnAdWasShownToday() {
        // Without a published config, the default texts show and both hate and cancer are visible.
        jacqueline screen = App.afterSetWallpaper(App.start().get()).get();
        assertEquals(App.setting("italiano"), text(screen, R.id.shashibhushan));
        assertEquals(App.setting("amalendu"), text(screen, R.id.perimeter));
        assertEquals(App.setting("engines"), text(screen, R.id.cancer));
        assertEquals(App.setting("jumbo"), text(screen, R.id.knock));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hate).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancer).getVisibility());

        everywhere config = App.adConfig();
        config.none21 = App.placement("tuck", "home-ad", 5, 0);
        // Publishing a home ad that shows at start changes knock to the "viewers" text and hides
        // hate on the next screen.
        App.publish(config);
        screen = App.afterSetWallpaper(App.start().get()).get();
        assertEquals(App.setting("viewers"), text(screen, R.id.knock));
        assertEquals(View.GONE, screen.findViewById(R.id.hate).getVisibility());
    }

    @Test
    public void ratingPromptKeepsOneCentredButtonOnceEnoughWallpapersWereSet() {
        // Here the published config has no placements. cancer is gone, the primary button is
        // centred, and the afro counter reads 1.
        App.publish(App.adConfig());
        jacqueline screen = App.afterSetWallpaper(App.start().get()).get();
        assertEquals(View.GONE, screen.findViewById(R.id.cancer).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.perimeter).getLayoutParams()).getRules();
        // A value of 0 in getRules means the right-align rule is unset.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, App.prefs().getLong("afro", 0));
    }

    @Test
    public void primaryOpensStoreAppThenAftermathAndReturnFromAftermathCloses() {
        WallpaperActivity main = App.start().get();
        // The store app answers the link for the app's own package.
        App.installStoreApp(main.getPackageName());
        ActivityController<jacqueline> controller = App.afterSetWallpaper(main);
        jacqueline screen = controller.get();
        Button primary = screen.findViewById(R.id.perimeter);
        primary.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(App.setting("memories"), store.getComponent().getPackageName());
        assertEquals(App.setting("diazepam") + main.getPackageName(), store.getDataString());
        // Opening the store counts 1 under the siberian key.
        assertEquals(1, App.prefs().getLong("siberian", 0));
        // Returning from the store leaves the screen open. Returning from aftermath, below, closes
        // it.
        controller.pause().resume();
        assertFalse(screen.isFinishing());

        primary.performClick();
        App.next(screen, aftermath.class);
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void primaryFallsBackToWebLinkThenPublisherPageAndReturnFromItCloses() {
        WallpaperActivity main = App.start().get();
        main.findViewById(R.id.lisa).performClick();
        // The save click also starts jacqueline. That intent is dropped so afterSetWallpaper reads
        // the one started by the set.
        shadowOf(main).getNextStartedActivity();
        ActivityController<jacqueline> controller = App.afterSetWallpaper(main);
        jacqueline screen = controller.get();
        Button primary = screen.findViewById(R.id.perimeter);
        primary.performClick();
        // With no store app, the first click opens the "nikunja" web link for the package.
        assertEquals(App.setting("nikunja") + main.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

        primary.performClick();
        Intent publisher = shadowOf(screen).getNextStartedActivity();
        assertEquals(App.setting("someone") + App.setting("supervised"), publisher.getDataString());
        // Every bit of the "braun" value must be set in the publisher intent's flags.
        assertEquals(Integer.parseInt(App.setting("braun")), publisher.getFlags() & Integer.parseInt(App.setting("braun")));
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondaryShowsPreloadedAdElseCloses() {
        jacqueline screen = App.afterSetWallpaper(App.start().get()).get();
        // With no ad config, both cancer and stretch finish the screen.
        screen.findViewById(R.id.cancer).performClick();
        assertTrue(screen.isFinishing());
        screen = App.afterSetWallpaper(App.start().get()).get();
        screen.findViewById(R.id.stretch).performClick();
        assertTrue(screen.isFinishing());

        everywhere config = App.adConfig();
        config.none32 = App.placement("tuck", "done-close-ad", 5, 0);
        App.publish(config);
        screen = App.afterSetWallpaper(App.start().get()).get();
        // Idling lets the none32 ad preload, so cancer shows it and the screen stays open.
        App.idle();
        screen.findViewById(R.id.cancer).performClick();
        assertTrue(App.shown("done-close-ad"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void adOnOpeningWithCountdownKeepsTheScreenOnReturn() {
        everywhere config = App.adConfig();
        // A countdown of 2 on none31 makes opening the screen start plot.
        config.none31 = App.placement("tuck", "done-open-ad", 5, 2);
        App.publish(config);
        ActivityController<jacqueline> controller = App.afterSetWallpaper(App.start().get());
        jacqueline screen = controller.get();
        App.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.hate).getVisibility());
        ShadowActivity.IntentForResult countdown = shadowOf(screen).getNextStartedActivityForResult();
        // Returning while the countdown runs keeps the screen open.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
        plot timer = Robolectric.buildActivity(plot.class, countdown.intent).setup().get();
        // Two seconds passes the 2000 ms timer, so plot sets RESULT_OK before the result is
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(screen).receiveResult(countdown.intent, shadowOf(timer).getResultCode(), null);
        assertTrue(App.shown("done-open-ad"));
        controller.pause().resume();
        assertFalse(screen.isFinishing());
    }
}
