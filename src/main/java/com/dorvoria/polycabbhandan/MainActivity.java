/*
 * Shows the activity_main layout after configuring the support action bar with an empty title, the
 * header drawable as icon and background, and the mainhome view as its custom view.
 */
package com.dorvoria.polycabbhandan;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;

public class MainActivity extends ActionBarActivity {

	ActionBar action=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		action=getSupportActionBar();
		action.setTitle("");
		action.setDisplayHomeAsUpEnabled(false);
		action.setHomeButtonEnabled(true);
		action.setIcon(getResources().getDrawable(R.drawable.header_drawable));
		action.setHomeButtonEnabled(true);
		action.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_drawable));
		
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.mainhome, null);
		
		action.setCustomView(mCustomView);
		action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
	
		// The bar is hidden after all this setup, so none of it is visible unless show() is called
		// on it later.
		action.hide();
		
		
		setContentView(R.layout.activity_main);
		
		
	}

	

}
