/*
 * Plain holder pairing a public everywhere value with a public long, without logic.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

public class AdConfig {
     public everywhere freezing;
     public long francais;
}
