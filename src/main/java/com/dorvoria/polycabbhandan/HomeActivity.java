/*
 * Start screen with login, about and FAQ buttons, each fading briefly on tap before opening its
 * screen. The login button chooses between LoginActivity and FirstTimeLoginActivity. It decides by
 * reading the loginfirtsTime flag from the Helper.loginStatus preferences, which
 * ForgotPasswordActivity sets to true after a successful reset. The two animation objects are
 * shared by all three listeners.
 */
package com.dorvoria.polycabbhandan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.dorvoria.polycabbhandan.utility.Helper;

public class HomeActivity extends ActionBarActivity implements View.OnClickListener {
 
	ActionBar action=null;
	Button login=null;
	Button about=null;
	Button faq=null;
	private Context c;
	SharedPreferences parentpref; 
	SharedPreferences.Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c=getApplicationContext();
		parentpref = c.getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();  
		
		// Declared final so the anonymous listeners can capture them; all three buttons reuse
		// these same two instances.
		final Animation alphaDown = new AlphaAnimation(1.0f, 0.3f);
		final Animation alphaUp = new AlphaAnimation(0.3f, 1.0f);
		  
		 
		setContentView(R.layout.activity_home);
		action=getSupportActionBar();
		action.hide();
		
		login=(Button) findViewById(R.id.loginBtn);
		about=(Button)findViewById(R.id.aboutus);
		faq=(Button)findViewById(R.id.faq);
		faq.setClickable(true);
			
		login.setOnClickListener(new View.OnClickListener() {
			private Intent intent;

			@Override
			public void onClick(View view) {
				
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				login.startAnimation(alphaDown);
				login.startAnimation(alphaUp);
				// Preferences are read again on every tap instead of once in onCreate, so a flag
				// written after this activity was created is still seen.
				parentpref = c.getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
				edit = parentpref.edit(); 
				// Defaults to false when the key has never been written, so a user without a
				// completed reset goes to FirstTimeLoginActivity.
				boolean isActive = parentpref.getBoolean("loginfirtsTime",false); 
				if(isActive){
					Intent i=new Intent(HomeActivity.this,LoginActivity.class);
					startActivity(i);
				}else{
					Intent i=new Intent(HomeActivity.this,FirstTimeLoginActivity.class);
					startActivity(i);
				}
			  }
		});
		
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				about.startAnimation(alphaDown);
				about.startAnimation(alphaUp);
				Intent i=new Intent(HomeActivity.this,AboutUsActivity.class);
				startActivity(i);
			}
		});
		faq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				faq.startAnimation(alphaDown);
				faq.startAnimation(alphaUp);
				Intent i=new Intent(HomeActivity.this,FrequentlyAskedQueActivity.class);
				startActivity(i);
				
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
	}
	@Override
	public void onClick(View v) {
		
		
	}
}
