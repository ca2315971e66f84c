/*
 * Shows the activity_fqs layout with the support action bar hidden, and keeps no state or
 * behaviour beyond that.
 */
package com.dorvoria.polycabbhandan;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public class FrequentlyAskedQueActivity extends ActionBarActivity {
	ActionBar action=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action=getSupportActionBar();
		action.hide();
		setContentView(R.layout.activity_fqs);
	} 
 
}
