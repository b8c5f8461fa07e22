/*
 * Tests how the app syncs its ad config with the remote database. On start, a missing record is
 * seeded with the local defaults. A record with another version is stored and applied. Without the
 * Play services package, the stored config is used. Two config values also turn ads off: a battery
 * of 0 and the diagnostics range.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * The listener is an anonymous class, so it writes into a one-element array. Idling delivers
     * the callback, and the result is null if nothing arrived.
     */
    private static AdConfig remoteRecord() {
        AdConfig[] record = new AdConfig[1];
        App.remote().addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        record[0] = snapshot.getValue(AdConfig.class);
                    }

                    public void onCancelled(DatabaseError error) {
                    }
                });
        App.idle();
        return record[0];
    }

    @Test
    public void missingRemoteRecordIsSeededWithLocalDefaults() {
        // The first start writes the local settings. The second start, with the record cleared and
        // Play services present, seeds it.
        App.start().destroy();
        App.remote().setValue(null);
        App.installPlayServices();
        App.start();
        AdConfig record = remoteRecord();
        // The seeded version is the local gandesha value itself, not plus 1.
        assertEquals(Long.parseLong(App.setting("gandesha")), record.francais);
        assertEquals(App.setting("milind"), record.freezing.range);
        assertEquals(App.setting("nitrate"), record.freezing.tajdar);
    }

    @Test
    public void remoteRecordOfAnotherVersionReplacesStoredConfigAndIsApplied() {
        everywhere config = App.adConfig();
        config.none21 = App.placement("tuck", "remote-home", 5, 0);
        App.publish(config);
        App.start();
        // The satisfies key stores the remote version, local plus 1. The config JSON is stored
        // under compete, and its none21 parses back to the published unit.
        assertEquals(Long.parseLong(App.setting("gandesha")) + 1, App.prefs().getLong("satisfies", 0));
        assertEquals("remote-home", new proxy(new Gson().fromJson(App.setting("compete"), everywhere.class).none21).adUnit);
        assertTrue(App.shown("remote-home"));
    }

    @Test
    public void withoutPlayServicesTheStoredConfigIsApplied() {
        everywhere config = App.adConfig();
        config.none21 = App.placement("tuck", "stored-home", 5, 0);
        App.publish(config);
        // The first start stores the published config. The haitian count reaches 2 over the two
        // starts, so the second start, without Play services, still ran with the stored placement.
        App.start().destroy();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        WallpaperActivity activity = App.start().get();
        assertEquals(2, AdManager.getShowCount(activity, App.setting("haitian")));
    }

    @Test
    public void slotDrawnAboveBatteryTurnsAdsOff() {
        everywhere config = App.adConfig();
        // A battery of 0 turns the "zero" preference off, and the home ad is not shown.
        config.battery = 0;
        config.none21 = App.placement("tuck", "battery-home", 5, 0);
        App.publish(config);
        App.start();
        assertFalse(App.prefs().getBoolean("zero", true));
        assertFalse(App.shown("battery-home"));
    }

    @Test
    public void diagnosticsRangeSetsTargetAndLoadsNoAd() {
        everywhere config = App.adConfig();
        // Setting range to the "hartley" value sets "target" and loads no ad.
        config.range = App.setting("hartley");
        config.none21 = App.placement("tuck", "diagnostics-home", 5, 0);
        App.publish(config);
        App.start();
        assertTrue(App.prefs().getBoolean("target", false));
        assertFalse(App.shown("diagnostics-home"));
    }
}
