package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

/**
 * One ad placement of the config: "network,adUnit,showCap,clickCap,threshold,interval,clickLimit,countdown".
 * An empty string, or one without all eight values, leaves both daily caps at 0, so no ad is loaded or shown.
 */
public class proxy {
	public String dirty, tone;
	public long pond, catalytic;
	public Long racism, activex, enter, wrapper;

	public proxy( String placement )
	{
		String[] values = placement.split( "," );
		if( values.length < 8 )
			return;
		dirty = values[0];
		tone = values[1];
		pond = Long.parseLong( values[2] );
		catalytic = Long.parseLong( values[3] );
		racism = Long.valueOf( values[4] );
		activex = Long.valueOf( values[5] );
		enter = Long.valueOf( values[6] );
		wrapper = Long.valueOf( values[7] );
	}
}
