/*
 * Tests WallpaperActivity under native graphics, so decoded bitmaps can be compared pixel by
 * pixel. The tests cover the gallery filling and selection, setting the wallpaper, saving through
 * MediaStore or by copying a file on older SDKs, and sharing through a FileProvider. Each action
 * ends by opening jacqueline, which App.next reads back. atSdk changes SDK_INT for one test and
 * restores it afterwards.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
    private static Bitmap wallpaper(WallpaperActivity activity, int position) {
        // The full image's name comes from luggage at the same position, and its resource type
        // from the "scuba" setting.
        String name = activity.getResources().getStringArray(R.array.luggage)[position];
        int id = activity.getResources().getIdentifier(name, App.setting("scuba"), activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    private static Bitmap shown(WallpaperActivity activity) {
        // The cast fails unless supratik holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.supratik)).getDrawable()).getBitmap();
    }

    @Test
    public void startFillsGalleryAndShowsSelectedWallpaper() {
        WallpaperActivity activity = App.start().get();
        // Start must have written scuba, or getIdentifier would look up an empty resource type.
        assertFalse(App.setting("scuba").isEmpty());
        Gallery gallery = activity.findViewById(R.id.portals);
        // The gallery's count comes from chhandak, a different array from luggage.
        assertEquals(activity.getResources().getStringArray(R.array.chhandak).length, gallery.getAdapter().getCount());
        assertTrue(gallery.getChildCount() > 0);
        assertTrue(wallpaper(activity, 0).sameAs(shown(activity)));
    }

    @Test
    public void choosingAnotherItemShowsItsFullImage() {
        WallpaperActivity activity = App.start().get();
        ((Gallery) activity.findViewById(R.id.portals)).setSelection(2);
        // Idling lets the selection change replace the shown image with item 2's.
        App.idle();
        assertTrue(wallpaper(activity, 2).sameAs(shown(activity)));
    }

    @Test
    public void setWallpaperOpensInstructions() {
        WallpaperActivity activity = App.start().get();
        activity.findViewById(R.id.milling).performClick();
        // WallpaperShadow captures the bitmap that was set, and it must match item 0's full image.
        assertTrue(wallpaper(activity, 0).sameAs(WallpaperShadow.wallpaper));
        // One set counts 1 under both tanner and luke.
        assertEquals(1, App.prefs().getLong("tanner", 0));
        assertEquals(1, App.prefs().getLong("luke", 0));
        jacqueline next = App.next(activity, jacqueline.class).get();
        assertEquals(App.setting("leeds"), ((TextView) next.findViewById(R.id.terminated)).getText().toString());
    }

    @Test
    public void saveInsertsIntoDownloadsFolder() {
        WallpaperActivity activity = App.start().get();
        activity.findViewById(R.id.lisa).performClick();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // At the SDK the runner uses here, saving inserts through MediaStore into Downloads plus
        // the "boris" string. Nothing is written as a file.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.boris),
                insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // One save counts 1 under assign and hush, and jacqueline follows.
        assertEquals(1, App.prefs().getLong("assign", 0));
        assertEquals(1, App.prefs().getLong("hush", 0));
        App.next(activity, jacqueline.class);
    }

    private static File savedFile(WallpaperActivity activity) {
        // The copied file lies in the public Downloads folder, under "seite", named after
        // luggage[0] plus the "terra" and "garrison" settings.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                App.setting("seite") + "/" + activity.getResources().getStringArray(R.array.luggage)[0] + App.setting("terra") + App.setting("garrison"));
    }

    private static void atSdk(int sdk, Runnable run) {
        int real = Build.VERSION.SDK_INT;
        // The finally block restores SDK_INT even when an assertion throws, so later tests keep
        // the runner's real SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            run.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }

    @Test
    public void saveBeforeSdk29AsksPermissionThenCopiesFile() {
        atSdk(28, () -> {
            WallpaperActivity activity = App.start().get();
            activity.findViewById(R.id.lisa).performClick();
            // At 28, saving first starts the permission request for WRITE_EXTERNAL_STORAGE.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
            shadowOf(activity.getApplication()).grantPermissions(asked);
            // The result callback is not triggered by granting the permission, so the test calls
            // it with GRANTED to make the copy happen.
            activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
            File saved = savedFile(activity);
            assertTrue(saved.length() > 0);
            jacqueline next = App.next(activity, jacqueline.class).get();
            // The instruction text ends with the saved file's name.
            assertTrue(((TextView) next.findViewById(R.id.terminated)).getText().toString().endsWith(saved.getName()));
        });
    }

    /** Below API 23 the storage permission comes with the install, so saving copies the file at once. */
    @Test
    public void saveBeforeSdk23CopiesFileWithoutAsking() {
        atSdk(22, () -> {
            // The permission is granted before start, so the click copies the file without any
            // request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            WallpaperActivity activity = App.start().get();
            activity.findViewById(R.id.lisa).performClick();
            assertTrue(savedFile(activity).length() > 0);
            App.next(activity, jacqueline.class);
        });
    }

    @Test
    public void shareSendsImageThroughFileProvider() {
        WallpaperActivity activity = App.start().get();
        // The share button starts a chooser around a send intent that carries the image URI.
        activity.findViewById(R.id.producers).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(App.setting("bucket"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority equals the package name.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        // The URI's last segment names a file under the "shaunak" folder of the cache dir, and it
        // must decode as an image.
        File file = new File(new File(activity.getCacheDir(), App.setting("shaunak")), uri.getLastPathSegment());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
