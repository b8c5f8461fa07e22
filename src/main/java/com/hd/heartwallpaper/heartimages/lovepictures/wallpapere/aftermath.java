/*
 * Shows a screen of image rows whose titles and shared label come from the "campaigns"
 * preferences; tapping a row opens a link built from stored prefixes plus that row's key. onCreate
 * reads the stored link parts into fields, writes switchValue under "switching", fills the text
 * views and wires the click listeners. It then parses the JSON under "compete" and builds a proxy
 * from its none41 string. The proxy's caps and settings decide whether AdManager loads an
 * interstitial. openLink relies on the urlPrefix, targetPackage and fallbackPrefix fields, so it
 * only builds correct links after onCreate has filled them.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class aftermath extends Activity 
	{

		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		/**
		 * Default for every lookup in this class, so a missing key yields an empty title or an
		 * empty link part rather than null.
		 */
		String emptyString;
		String switchValue;
		String sellsValue;
		String nominalLink;
		String someoneLink, inequalityLink, secureLink;
		String urlPrefix, targetPackage, fallbackPrefix;
		/**
		 * Takes a View so its signature fits a layout click handler; it closes the activity just
		 * as the shutdown listener does.
		 */
		public void exits( View v ) {
		    this.finish();
		}
		
		@Override
	    protected void onCreate( Bundle savedInstanceState )
	    {
	        super.onCreate( savedInstanceState );
	        setContentView( R.layout.haiti );
	       findViewById(R.id.shutdown).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					aftermath.this.finish();
				}
			});
	        
			// jacqueline reads and writes this same "campaigns" file, including the "switching"
			// and "siberian" keys used here.
			prefs = getSharedPreferences( "campaigns",Context.MODE_PRIVATE );
			emptyString = "";
			
			switchValue = prefs.getString( "compass", emptyString );
			sellsValue = prefs.getString( "sells", emptyString );
			urlPrefix = prefs.getString( "diazepam", emptyString ); 
			fallbackPrefix = prefs.getString( "nikunja", emptyString );
			someoneLink = prefs.getString( "someone", emptyString );
			nominalLink = prefs.getString( "nominal", emptyString ); 
			targetPackage = prefs.getString( "memories", emptyString );
			inequalityLink = prefs.getString( "inequality", emptyString );
			secureLink = prefs.getString( "securely", emptyString );
			// Opens the same "campaigns" file as the field; the click listeners below capture this
			// local, which is never reassigned.
			SharedPreferences prefs = getSharedPreferences( "campaigns", Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = prefs.edit();
			// jacqueline.onResume compares "switching" against its own stored values to decide
			// whether to stay open, so this write marks this screen as the last place visited.
			editor.putString( "switching", switchValue );
			// apply updates the in-memory copy at once and writes to disk later, so a read in the
			// same process sees the new value right away.
			editor.apply();
			TextView someText = (TextView)findViewById( R.id.chooses );
			String name = prefs.getString( "stream", emptyString );
			someText.setText( name );
			someText = (TextView)findViewById( R.id.clay );
			name = prefs.getString( "bets", emptyString );
			someText.setText( name );
			// Each image row below repeats one pattern: a title from its own key, the shared
			// "stanford" label, and a click that passes its own key's value to openLink.
			ImageView someView = (ImageView)findViewById( R.id.peso );
			someText = (TextView)findViewById( R.id.balakumara );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
	
				@Override
				public void onClick( View v ) {
					// The row's key is looked up when the tap happens, not during setup, so a
					// value changed in the file after onCreate is still picked up.
					openLink( aftermath.this, prefs.getString( "kirtikumar",emptyString ) );
				}
				
			} );
			someText = (TextView)findViewById( R.id.presently );
			name = prefs.getString( "wilde", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.relatively );
			someText = (TextView)findViewById( R.id.dior );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
	
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "aquarium",emptyString ) );
				}
				
			} );
			someText = (TextView)findViewById( R.id.montserrat );
			name = prefs.getString( "myth", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.peek );
			someText = (TextView)findViewById( R.id.cylinder );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
	
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "gandira",emptyString ) );
				}
				
			} );
			someText = (TextView)findViewById( R.id.jayendra );
			name = prefs.getString( "coastline", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.millennium );
			someText = (TextView)findViewById( R.id.jaabir );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
	
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "under",emptyString ) );
				}
				
			} );
			someText = (TextView)findViewById( R.id.ballots );
			name = prefs.getString( "sbin", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.kathith );
			someText = (TextView)findViewById( R.id.priests );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
	
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "deny",emptyString ) );
				}
				
			} );
			someText = (TextView)findViewById( R.id.radhak );
			name = prefs.getString( "gown", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.brick );
			someText = (TextView)findViewById( R.id.guest );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
	
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "silly",emptyString ) );			
				}
			} );
	
	
			someText = (TextView)findViewById( R.id.fifteen );
			name = prefs.getString( "weak", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.amherst );
			someText = (TextView)findViewById( R.id.omkarnath );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "hack", emptyString ) );
				}
			} );
	
			someText = (TextView)findViewById( R.id.curly );
			name = prefs.getString( "morse", emptyString );
			someText.setText( name );
			someView = (ImageView)findViewById( R.id.verify );
			someText = (TextView)findViewById( R.id.statements );
			name = prefs.getString( "stanford", emptyString );
			someText.setText( name );
			someView.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					openLink( aftermath.this, prefs.getString( "vintage", emptyString ) );
				}
			});
	        findViewById( R.id.mainLL ).setBackgroundColor( Color.BLACK );
	        
	        // Gson fills everywhere's public fields by matching JSON names; none41 carries this
	        // screen's ad settings string.
	        everywhere cfg = new Gson().fromJson( prefs.getString( "compete", emptyString ), everywhere.class);
	        // A field missing from the JSON stays null, so it is replaced with "" before it
	        // reaches the proxy constructor.
	        if( cfg.none41 == null )
	        	cfg.none41 = "";
			String url = cfg.none41;
			AdManager.init(aftermath.this);
			proxy proxy = new proxy( url );
			// The checks short-circuit left to right, so shouldShow is called only after the four
			// checks before it pass.
			if( AdManager.getShowCount( aftermath.this, sellsValue ) < proxy.showCap && AdManager.getClickCount( aftermath.this, sellsValue ) < proxy.clickCap && prefs.getLong("siberian", 0L) < 1L && prefs.getBoolean("zero", false) && AdManager.shouldShow( aftermath.this, sellsValue,proxy.threshold, proxy.interval, proxy.clickLimit ) )
			{
				AdManager.setNetworkName( proxy.network );
				// sellsValue is the same key used for the show and click counts above, so those
				// counts are kept per screen key.
				AdManager.loadInterstitial( proxy.adUnit, aftermath.this, proxy.countdown, sellsValue );
			}
		        
	    }
		
		/**
		 * onPause and onResume only forward to the superclass; this screen keeps no per-visit
		 * state.
		 */
		@Override
		protected void onPause() {
			
			super.onPause();
		}
		@Override
		protected void onResume() {
			
			super.onResume();

		}
		
		
		// Opens the link in the target package's activity if one handles it, otherwise via the fallback prefix.
	    public void openLink( Context context, String url_subs)
	    {
	    	
			int positiveIntent = 0;
			// The link is plain concatenation, urlPrefix followed by url_subs; when urlPrefix is
			// empty, url_subs alone is parsed as the URI.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( urlPrefix + url_subs ) );
			PackageManager manager = context.getPackageManager();
			// Lists every installed activity that can view this URI; the loop launches the first
			// one whose package equals targetPackage.
			List<ResolveInfo> pkgAppsList = manager.queryIntentActivities( i,0);
		    for(ResolveInfo info: pkgAppsList)
		    {
		    	if( info.activityInfo.applicationInfo.packageName.equals( targetPackage) )
		    	{
			    	ActivityInfo appInfo = info.activityInfo;
			    	// Setting the component pins the intent to that activity. NEW_TASK and
			    	// CLEAR_TOP make it reuse an existing task, clearing anything stacked above
			    	// the activity.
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
			// When no app handles the fallback link either, the tap does nothing.
			if( positiveIntent == 0 )
			try {
				// The fallback link uses fallbackPrefix with the same suffix and lets the system
				// choose the handler.
				context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse( fallbackPrefix + url_subs ) ) );			
			} catch( ActivityNotFoundException e ) {
			}
			
	    }
	    
		@Override
		protected void onActivityResult( int requestCode, int resultCode, Intent data )
		{
			// Forwards every result to AdManager, since this activity handles none itself.
			AdManager.onActivityResult( requestCode, resultCode, data );
		}
	}
