package com.hd.heartwallpaper.heartimages.lovepictures.wallpapere;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown shown before an ad: the "baahir" text with the seconds left, for "charset" seconds.
 * It then returns RESULT_OK, which the host hands on to AdManager.onActivityResult.
 */
public class plot extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		final TextView text = new TextView( this );
		setContentView( text );
		final String label = getIntent().getStringExtra( "baahir" );
		new CountDownTimer( getIntent().getLongExtra( "charset", 0 ) * 1000, 1000 ) {
			@Override
			public void onTick( long millisUntilFinished ) {
				text.setText( label + " " + ( millisUntilFinished + 999 ) / 1000 );
			}

			@Override
			public void onFinish() {
				setResult( RESULT_OK );
				finish();
			}
		}.start();
	}
}
