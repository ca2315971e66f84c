/*
 * Shows the about-us screen: onCreate hides the support action bar before inflating
 * activity_aboutus, and Back goes straight to the default handling.
 */
package com.dorvoria.polycabbhandan;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

public class AboutUsActivity extends ActionBarActivity implements View.OnClickListener
{
	ActionBar action = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Hide the action bar
		action = getSupportActionBar();
		action.hide();
		setContentView(R.layout.activity_aboutus);
		
		
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
}
