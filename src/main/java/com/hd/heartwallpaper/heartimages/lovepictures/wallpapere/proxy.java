package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

/**
 * One ad placement of the config: "network,adUnit,showCap,clickCap,threshold,interval,clickLimit,countdown".
 * An empty string, or one without all eight values, leaves both daily caps at 0, so no ad is loaded or shown.
 */
public class proxy {
	public String network, adUnit;
	public long showCap, clickCap;
	public Long threshold, interval, clickLimit, countdown;

	public proxy( String placement )
	{
		String[] values = placement.split( "," );
		if( values.length < 8 )
			return;
		network = values[0];
		adUnit = values[1];
		showCap = Long.parseLong( values[2] );
		clickCap = Long.parseLong( values[3] );
		threshold = Long.valueOf( values[4] );
		interval = Long.valueOf( values[5] );
		clickLimit = Long.valueOf( values[6] );
		countdown = Long.valueOf( values[7] );
	}
}
