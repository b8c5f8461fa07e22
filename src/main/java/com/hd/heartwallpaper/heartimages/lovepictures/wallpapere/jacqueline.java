/*
 * Shows a dialog-like screen with two buttons, a close button and a rating bar that is hidden at
 * first; the texts and link parts come from the "campaigns" preferences. onCreate loads the values
 * into fields and reads stored counters. It then either shows the rating bar, sometimes hiding the
 * secondary button and raising "afro", or sets an alternative text. Next it may load ads through
 * AdManager with settings from none31 and none32. The primary button opens a link to this app's
 * own package, or a configured link, or the aftermath screen. The secondary button shows an ad or
 * closes. From the second onResume on, the "switching" value decides whether the screen stays
 * open.
 */
package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class jacqueline extends Activity {

	SharedPreferences prefs;
	
	private InterstitialAd interstitialAd;



	/**
	 * Copies of stored counters taken in onCreate; of these, only siberianCount and afroCount
	 * (declared further down) change in this class, alongside their stored keys.
	 */
	long tannerCount;
	long assignCount;
	long lukeCount;
	long hushCount;
	long wisconsinCount;
	long siberianCount;

	SharedPreferences.Editor editor;
	
	Button primaryButton;
	Button secondaryButton;
	/**
	 * Values compared against "switching" and used as per-key names for AdManager's show and click
	 * counts.
	 */
	String buyersValue, patentedValue, studiedValue, navigateValue;
	String pissedValue, bearsValue, alphaValue, stantonValue, reservedLink;
	@Override
	protected void onCreate( Bundle savedInstanceState )  
	{
		super.onCreate( savedInstanceState );
		// Reset so that the onResume following onCreate counts as 1 and skips the return check.
		launchCount = 0;
		config = new everywhere();
		prefs = getSharedPreferences( "campaigns", Context.MODE_PRIVATE );
		buyersValue = prefs.getString( "buyers", "" );
		patentedValue = prefs.getString( "patented", "" );
		studiedValue = prefs.getString( "studied", "" );
		navigateValue = prefs.getString( "navigate", "" );
		stantonValue = prefs.getString( "stanton", "" );
		reservedLink = prefs.getString( "reserved", "" );
		pissedValue = prefs.getString( "pissed", "" );
		bearsValue = prefs.getString( "bears", "" );
		alphaValue = prefs.getString( "alpha", "" );
		targetPackage = prefs.getString( "memories", "" );
		emptyString = "";
		spacingValue = prefs.getString( "spacing", emptyString );
		kangarooValue = prefs.getString("kangaroo", emptyString );
		terraValue = prefs.getString( "terra", "");
		generallyValue = prefs.getString( "generally", "");
		creditValue = prefs.getString( "credit", "");
		cameltoeValue = prefs.getString( "cameltoe", "");
		garrisonValue = prefs.getString( "garrison", "");
		urlPrefix = prefs.getString( "diazepam", "" );
		fallbackPrefix = prefs.getString( "nikunja", "" );
		someoneLink = prefs.getString( "someone", "" );
		nominalValue = prefs.getString( "nominal", "" );
		projectValue = prefs.getString( "project", "" );
		rahulValue = prefs.getString( "rahul", "" );
		// Falls back to the "project" string when "braun" is absent; if the chosen string is not a
		// decimal integer, parseInt throws NumberFormatException. The result is used as intent
		// flags by the primary button.
		braunFlags = Integer.parseInt( prefs.getString( "braun", projectValue ) );
		
		// buyersValue is one of the values onResume accepts, so a return with no other destination
		// written keeps the screen open, unless buyersValue equals stantonValue.
		getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).edit().putString( "switching", buyersValue ).apply();
		
		// Parsed once here and reused below until the rating branch parses it again.
		everywhere cfg = new Gson().fromJson( prefs.getString( "compete", emptyString ), everywhere.class);
        tannerCount = prefs.getLong( "tanner", 0 );
        assignCount = prefs.getLong( "assign", 0 );
        lukeCount = prefs.getLong( "luke", 0 );
        hushCount = prefs.getLong( "hush", 0 );
        wisconsinCount = prefs.getLong( "wisconsin", 0 );
        siberianCount = prefs.getLong( "siberian", 0 );
        afroCount = prefs.getLong( "afro", 0 );
		
		setContentView( R.layout.targeting );
		TextView someText;
		
		primaryButton = (Button)findViewById( R.id.perimeter );
		primaryButton.setText( prefs.getString( "amalendu", emptyString ) );
		secondaryButton = (Button)findViewById( R.id.cancer );
		secondaryButton.setText( prefs.getString( "engines", emptyString ) );

		// The listeners are inner classes that read the outer fields (prefs, pissedValue,
		// someoneLink, braunFlags) directly, so those must be set before any tap.
		primaryButton.setOnClickListener( new PrimaryClickListener(this) );

		secondaryButton.setOnClickListener( new SecondaryClickListener(this) );
	    

		RatingBar rating;
		
		Button stretch = (Button)findViewById(R.id.stretch);	    
		rating = (RatingBar)findViewById( R.id.hate );
		rating.setVisibility( View.GONE );

		stretch.setOnClickListener(new CloseClickListener(this));
		  

		
        if( cfg.none31 == null )
        	cfg.none31 = "";
		String url = cfg.none31;
		AdManager.init(jacqueline.this);
		proxy proxy = new proxy( url );
		// Computed before the rating branch so that branch can require that no interstitial is
		// due; the load itself waits until the text views are filled.
		boolean eligible = false;
		if( AdManager.getShowCount( jacqueline.this, patentedValue ) < proxy.showCap && AdManager.getClickCount( jacqueline.this, patentedValue ) < proxy.clickCap && prefs.getLong("siberian", 0L) < 1L && prefs.getBoolean("zero", false) && AdManager.shouldShow( jacqueline.this, patentedValue,proxy.threshold, proxy.interval, proxy.clickLimit ) )
		{
			eligible = true;
		}
        // Example: with no recorded shows for pissedValue, eligible false, siberian 0 and afro 4,
        // the rating bar appears; if afro then rises to 5, this branch is skipped on later
        // launches.
        if( AdManager.getShowCount( jacqueline.this, pissedValue ) == 0 && !eligible && siberianCount < 1L && afroCount < 5L )
        {
			someText = (TextView)findViewById( R.id.knock );
			someText.setText( prefs.getString( "jumbo", emptyString ) );
			rating = (RatingBar)findViewById( R.id.hate );
			rating.setVisibility( View.VISIBLE );
			// cfg is now the freshly parsed object, and none32 is normalised to "" for the later
			// reads.
			cfg = new Gson().fromJson( prefs.getString( "compete", emptyString ), everywhere.class );
			if( cfg.none32 == null )
				cfg.none32 = "";
			url = cfg.none32;
			new proxy(url);
			// && binds tighter than ||, so this reads (A && B && C) || (D && E). Example:
			// luke+hush = 16 and tanner+assign = 2 hides the secondary button whatever the first
			// group gives.
			if( ( !prefs.getBoolean("zero", false) || AdManager.getShowCount( jacqueline.this, pissedValue ) == 0 ) && tannerCount+assignCount > cfg.swords && cfg.restart.equals(rahulValue ) || lukeCount+hushCount > 15L && tannerCount+assignCount > 1L )
			{
				secondaryButton = (Button)findViewById( R.id.cancer );
				secondaryButton.setVisibility( View.GONE );
				primaryButton = (Button)findViewById( R.id.perimeter );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)primaryButton.getLayoutParams();
				// addRule with 0 removes ALIGN_PARENT_RIGHT, so the remaining button is centered
				// once the other is hidden.
				lp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, 0 );
				// The primary button is centred once the secondary one is hidden.
				lp.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
				primaryButton.setLayoutParams( lp );
				editor = prefs.edit();
				// Raises both the stored and the local afro, so together with the afro < 5 check
				// this single-button layout is applied at most five times.
				editor.putLong( "afro", prefs.getLong("afro", 0L ) + 1L );
				editor.apply();
				prefs = getSharedPreferences( "campaigns", Context.MODE_PRIVATE );
				afroCount++;
			}
        }
        else
        {
			someText = (TextView)findViewById( R.id.knock );
			// Shown when the rating condition fails, for example after siberian has reached 1.
			someText.setText( prefs.getString( "viewers", emptyString ) );        	
        }
		someText = (TextView)findViewById( R.id.shashibhushan );
		someText.setText(  prefs.getString( "italiano", emptyString ) );
		someText = (TextView)findViewById( R.id.terminated );
		someText.setText(  prefs.getString( "instruct", emptyString ) );
		// Uses the proxy built from none31 and the patentedValue key, matching the check that set
		// eligible.
		if( eligible )
		{
			AdManager.setNetworkName( proxy.network );
			AdManager.loadInterstitial( proxy.adUnit, jacqueline.this, proxy.countdown, patentedValue );
		}
        // cfg here is whichever object was parsed last; its none32 settings drive a second load
        // keyed by studiedValue.
        if( cfg.none32 == null )
        	cfg.none32 = "";
		url = cfg.none32;
		proxy = new proxy( url );
		
		// Unlike the first check, this one omits shouldShow and calls loadAd instead of loadInterstitial.
		if( AdManager.getShowCount( jacqueline.this, studiedValue ) < proxy.showCap && AdManager.getClickCount( jacqueline.this, studiedValue ) < proxy.clickCap && prefs.getLong("siberian", 0L) < 1L && prefs.getBoolean("zero", false) )
		{
			AdManager.setNetworkName(proxy.network);
			AdManager.loadAd( proxy.adUnit, jacqueline.this, studiedValue );
		}
	}

	@Override
	protected void onDestroy()
	{
		SharedPreferences prefs = getSharedPreferences( "campaigns", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = prefs.edit();
		// Resets "switching" so a later instance does not see a destination value left by this
		// one.
		editor.putString( "switching", buyersValue );
		editor.apply();
		super.onDestroy();
	}

	/**
	 * config is parsed when the listener is built during onCreate, so later changes to "compete"
	 * are not seen by clicks.
	 */
	class PrimaryClickListener implements View.OnClickListener
	{
	  final jacqueline activity;
	  everywhere config;
	  PrimaryClickListener(jacqueline iactivity )
	  {
		  activity = iactivity;
		  config = new Gson().fromJson( prefs.getString( "compete", "" ), everywhere.class);
	  }

	  @Override
	  public void onClick(View v)
	  {
	    // Same rating condition as in onCreate, minus the interstitial check.
	    if( AdManager.getShowCount( activity, pissedValue ) == 0 && activity.siberianCount < 1L && activity.afroCount < 5L )
	    {
	    	try {
		    	// Uses this app's package name as the link suffix. jacqueline.openLink has no
		    	// catch around its fallback, so an unhandled link lands in the catch below and
		    	// closes the screen.
		    	openLink( activity, activity.getPackageName() );
				activity.editor = activity.prefs.edit();
				// Reached only when openLink did not throw. Once siberian is 1, every siberian < 1
				// check in this class fails, and nothing here resets it.
				activity.editor.putLong( "siberian", activity.prefs.getLong("siberian", 0L ) + 1L );
				activity.editor.apply();
				prefs = getSharedPreferences( "campaigns", Context.MODE_PRIVATE );
				activity.siberianCount++;
			} catch (ActivityNotFoundException e) {
				activity.finish();
			}
	    }
	    else
	    {
		    Intent intent;

			// Reads as (even tanner+assign sum && tajdar matches bearsValue) || tajdar matches
			// alphaValue. Example: a sum of 3 with tajdar matching bearsValue is false unless it
			// also matches alphaValue. Only tajdar is lower-cased before comparing.
			if((activity.tannerCount+activity.assignCount)%2 == 0 && config.tajdar.toLowerCase().equals(bearsValue) || config.tajdar.toLowerCase().equals(alphaValue))
			{
			    intent = new Intent(Intent.ACTION_VIEW, Uri.parse( someoneLink + activity.prefs.getString( "supervised", emptyString ) ));
				intent.addFlags( braunFlags );
				try
	            {
					SharedPreferences prefs = getSharedPreferences( "campaigns", Context.MODE_PRIVATE );
					SharedPreferences.Editor editor = prefs.edit();
					// Written before leaving so onResume can compare it on return.
					editor.putString( "switching", reservedLink );
					editor.apply();
					activity.startActivity( intent );
	            }
	            catch( ActivityNotFoundException e )
	            {
	            	activity.finish();
	            }
			}
			else
			{
				Intent i;
				// aftermath writes its own "compass" value to "switching" when it starts.
				i = new Intent(activity, aftermath.class );
				activity.startActivity( i );
			}
	    }
	  }
	}  

	class SecondaryClickListener implements View.OnClickListener
	{
		final jacqueline activity;
		SecondaryClickListener(jacqueline iactivity )
		{
			activity = iactivity;
		}

		@Override
		public void onClick(View v)
		{
	        // Parses "compete" again on every click, unlike the primary listener.
	        everywhere cfg = new Gson().fromJson( prefs.getString( "compete", emptyString ), everywhere.class);
	        if( cfg.none32 == null )
	        	cfg.none32 = "";
			String url = cfg.none32;
			proxy proxy = new proxy( url );
			// Every path except the showOrRedirect call finishes the activity.
			if( AdManager.getShowCount( activity, studiedValue ) < proxy.showCap && AdManager.getClickCount( activity, studiedValue ) < proxy.clickCap && prefs.getLong("siberian", 0L) < 1L && prefs.getBoolean("zero", false) && AdManager.shouldShow( activity, studiedValue,proxy.threshold, proxy.interval, proxy.clickLimit ) )
			{
				// showOrRedirect is reached only when AdManager reports an ad ready; every other
				// path closes the screen.
				if( AdManager.isAdReady(activity) ) {
					AdManager.showOrRedirect(activity, proxy.countdown, studiedValue);
				} else {
					activity.finish();
				}
			} else {
				activity.finish();
			}
		}
	}
	
	class CloseClickListener implements View.OnClickListener
	{
		final jacqueline activity;

		CloseClickListener(jacqueline iactivity) {
			activity = iactivity;
		}

		@Override
	   public void onClick(View v) {
		   activity.finish();
		}
		
	}
	everywhere config;
	long launchCount;
	@Override
	protected void onResume() {
		super.onResume();
		// Counts onResume calls since onCreate; from the second call on, the activity is returning
		// from another screen.
		launchCount++;
		if( launchCount > 1 )
		{
			boolean visited = false;
			// Stay only when returning from one of the expected destinations; otherwise close.
			if( launchCount > 1 && 
					(getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).getString( "switching", "" ).equals( navigateValue ) 
							|| (getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).getString( "switching", "" ).equals( stantonValue ) && AdManager.placementSuffix.equals( patentedValue ))
							|| (!getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).getString( "switching", "" ).equals( stantonValue ) && getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).getString( "switching", "" ).equals( buyersValue ))) )
			{
				visited = true;
			
				everywhere cfg = new Gson().fromJson( prefs.getString( "compete", emptyString ), everywhere.class);
		        if( cfg.none32 == null )
		        	cfg.none32 = "";
				String url = cfg.none32;
				// Same none32 settings and studiedValue key as the second load in onCreate.
				proxy proxy = new proxy( url );
				if( AdManager.getShowCount( jacqueline.this, studiedValue ) < proxy.showCap && AdManager.getClickCount( jacqueline.this, studiedValue ) < proxy.clickCap && prefs.getLong("siberian", 0L) < 1L && prefs.getBoolean("zero", false) )
				{
					// When isAdReady is true, setNetworkName and loadAd run only if lastCampaign differs from
					// studiedValue, and destroyAds runs first. When isAdReady is false, they run
					// directly.
					if( AdManager.isAdReady(jacqueline.this) ) 
					{
						if( !AdManager.lastCampaign.equals( studiedValue ) )
						{
							AdManager.destroyAds(jacqueline.this);
							AdManager.setNetworkName(proxy.network);
							AdManager.loadAd( proxy.adUnit, jacqueline.this, studiedValue );
						}
					}
					else {
						AdManager.setNetworkName(proxy.network);
						AdManager.loadAd( proxy.adUnit, jacqueline.this, studiedValue );
					}
				}
			}
			// Both branches reset "switching" to buyersValue, so the next return is accepted by
			// the third case unless a destination writes a new value first.
			if( !visited )
			{
				getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).edit().putString( "switching", buyersValue ).apply();
				finish();
			}
			else
			{
				getSharedPreferences( "campaigns", Context.MODE_PRIVATE ).edit().putString( "switching", buyersValue ).apply();
			}
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		AdManager.onActivityResult( requestCode, resultCode, data );
	}

    
    String targetPackage;
    // Opens the link in the target package's activity if one handles it, otherwise via the fallback prefix.
	public void openLink( Context context, String url_subs)
    {
    	
		int positiveIntent = 0;
		// Same lookup as aftermath.openLink, except that a missing fallback handler throws to the
		// caller.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( urlPrefix + url_subs ) );
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> pkgAppsList = manager.queryIntentActivities( i,0);
	    for(ResolveInfo info: pkgAppsList)
	    {
	    	if( info.activityInfo.applicationInfo.packageName.equals( targetPackage) )
	    	{
		    	ActivityInfo appInfo = info.activityInfo;
		    	ComponentName componentName = new ComponentName( appInfo.applicationInfo.packageName, appInfo.name);	
		    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		        i.setComponent(componentName);  
		    	context.startActivity(i);							
				positiveIntent = 1;
				break;
	    	}
	    }
		if( positiveIntent == 0 )
		context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse( fallbackPrefix + url_subs ) ) );			
		
    }
    
	String nominalValue;
	/**
	 * Intent flags parsed from "braun" in onCreate and added to the primary button's configured
	 * link.
	 */
	int braunFlags;
	String projectValue;
	long afroCount;
	String generallyValue;
	String creditValue;
	String rahulValue;
	String terraValue;
	String kangarooValue;
	String spacingValue;
	String cameltoeValue;
	String garrisonValue;
	String emptyString;
	String urlPrefix;
	String fallbackPrefix;
	String someoneLink;
}
