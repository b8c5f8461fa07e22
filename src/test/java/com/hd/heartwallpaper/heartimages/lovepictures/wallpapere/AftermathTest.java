/*
 * Tests the promoted-apps screen, aftermath, which is reached from jacqueline after a wallpaper is
 * set. open walks there through the primary button. The tests check the screen's texts, taken from
 * the stored settings, and each tile's link: a web link, or the store app once one answers the
 * link. One test shows the screen's own ad placement, none41, being used.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AftermathTest {
    /** Opens the promoted apps as the follow-up screen does, once the rating was asked for. */
    private static aftermath open() {
        // The first primary click starts another activity. Its intent is thrown away, and the
        // second click opens aftermath.
        jacqueline screen = App.afterSetWallpaper(App.start().get()).get();
        screen.findViewById(R.id.perimeter).performClick();
        // Discarding it leaves the aftermath intent as the next one for App.next to read.
        shadowOf(screen).getNextStartedActivity();
        screen.findViewById(R.id.perimeter).performClick();
        return App.next(screen, aftermath.class).get();
    }

    @Test
    public void showsEightAppsAndOpensThemInStoreAppElseOnTheWeb() {
        aftermath screen = open();
        assertEquals(App.setting("stream"), ((TextView) screen.findViewById(R.id.chooses)).getText().toString());
        int[] names = {R.id.clay, R.id.presently, R.id.montserrat, R.id.jayendra, R.id.ballots, R.id.radhak, R.id.fifteen, R.id.curly};
        String[] nameKeys = {"bets", "wilde", "myth", "coastline", "sbin", "gown", "weak", "morse"};
        int[] labels = {R.id.balakumara, R.id.dior, R.id.cylinder, R.id.jaabir, R.id.priests, R.id.guest, R.id.omkarnath, R.id.statements};
        int[] tiles = {R.id.peso, R.id.relatively, R.id.peek, R.id.millennium, R.id.kathith, R.id.brick, R.id.amherst, R.id.verify};
        String[] apps = {"kirtikumar", "aquarium", "gandira", "under", "deny", "silly", "hack", "vintage"};
        // Each of the eight tiles shows its own name, the shared "stanford" label, and opens the
        // "nikunja" prefix followed by its app's setting.
        for (int i = 0; i < 8; i++) {
            assertEquals(App.setting(nameKeys[i]), ((TextView) screen.findViewById(names[i])).getText().toString());
            assertEquals(App.setting("stanford"), ((TextView) screen.findViewById(labels[i])).getText().toString());
            screen.findViewById(tiles[i]).performClick();
            assertEquals(App.setting("nikunja") + App.setting(apps[i]), shadowOf(screen).getNextStartedActivity().getDataString());
        }
        // Once the store app answers the "hack" link, the eighth tile (amherst) opens that package
        // with the "diazepam" prefix.
        App.installStoreApp(App.setting("hack"));
        screen.findViewById(R.id.amherst).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(App.setting("memories"), store.getComponent().getPackageName());
        assertEquals(App.setting("diazepam") + App.setting("hack"), store.getDataString());
        // With activity checking on, starting an intent that nothing resolves fails. The click
        // must still return, and no intent is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.peso).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.shutdown).performClick();
        // The shutdown button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsItsAdPerConfigWhenReachedAfterAnAdToday() {
        everywhere config = App.adConfig();
        // The none21 home ad shows at start, so an ad was shown today. A single primary click then
        // opens aftermath, whose none41 ad shows once the looper idles.
        config.none21 = App.placement("tuck", "home-ad", 5, 0);
        config.none41 = App.placement("tuck", "more-apps-ad", 5, 0);
        App.publish(config);
        jacqueline screen = App.afterSetWallpaper(App.start().get()).get();
        screen.findViewById(R.id.perimeter).performClick();
        App.next(screen, aftermath.class);
        App.idle();
        assertTrue(App.shown("more-apps-ad"));
    }
}
