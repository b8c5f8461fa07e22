package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Host fix, set in robolectric.properties: Robolectric 4.18.1's own WallpaperManager shadow names an
 * SDK 36 class and fails to load on SDK 35. This one keeps the wallpaper that is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    static Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(data);
        return 1;
    }
}
