/*
 * Holds the fields Gson fills from the "compete" JSON stored in preferences.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

public class everywhere {
	public long swords;
	public long battery;
	public long chill;
	public long attachment;
	public String restart, none12, none11, none22, none21, none32, none31, none42, none41, tajdar, range, johnny;
	public long bhooshan;
	
}
