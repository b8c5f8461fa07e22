package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: runs the app from its launcher activity, as the manifest joins it. */
final class App {
    static ActivityController<WallpaperActivity> start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WallpaperActivity> main = Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("campaigns", 0);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    /** The activity that `from` started last, created from that intent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Sets the selected wallpaper and opens the screen that follows. */
    static ActivityController<jacqueline> afterSetWallpaper(WallpaperActivity main) {
        main.findViewById(R.id.milling).performClick();
        return next(main, jacqueline.class);
    }

    /** Where the app keeps its config record in the remote database. */
    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(setting("callaway") + setting("bethesda"));
    }

    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A config that lets every ad through; a first start reads the settings file where none has yet. */
    static everywhere adConfig() {
        if (setting("gandesha").isEmpty()) {
            start().destroy();
        }
        everywhere config = new everywhere();
        config.battery = 1000;
        config.attachment = 1000;
        config.range = setting("milind");
        config.restart = setting("mckinney");
        config.tajdar = setting("nitrate");
        return config;
    }

    /** One placement string: network, ad unit, show cap, click cap 1000, threshold 0, interval 1, click limit 1000, countdown. */
    static String placement(String networkKey, String unit, long showCap, long countdown) {
        return setting(networkKey) + "," + unit + "," + showCap + ",1000,0,1,1000," + countdown;
    }

    /** Publishes the config remotely under a newer version, with the Play services app present. */
    static void publish(everywhere config) {
        AdConfig record = new AdConfig();
        record.freezing = config;
        record.francais = Long.parseLong(setting("gandesha")) + 1;
        remote().setValue(record);
        installPlayServices();
    }

    /** Makes the store app (the "memories" package) answer links that start with the "diazepam" prefix plus this suffix. */
    static void installStoreApp(String suffix) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = setting("memories");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(setting("diazepam") + suffix)), store);
    }

    static boolean shown(String unit) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("show " + unit));
    }
}
