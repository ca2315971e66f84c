/*
 * Collects a ten-character mobile number, stores it in the login preferences and asks a web
 * service to check it, then swaps in MemberProfileFragment when the reply status is SUCCESS.
 * onCreate opens the preferences and binds the views. onResume sets the greeting and attaches the
 * click and text listeners, which share mobileFlag and mobileString with the task. The click
 * handler commits the number and starts PerformMobileCheckTask. Its background step sends the
 * stored role and user id with the number and parses STATUS and STATUSDESC, and onPostExecute then
 * either swaps the fragment or shows a toast.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.salesperson.MemberProfileFragment;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.MobileCheckWS;

import org.json.JSONObject;

public class MemberLoginActivity extends ActionBarActivity {
	private boolean mobileFlag;
	private EditText mobileNo;
	private Button submiBtn;
	private TextView userFirstName;
	Context c;
	SharedPreferences.Editor edit;
	SharedPreferences parentpref;
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	/**
	 * mobileString is written by both the click handler and the text watcher, and read by the
	 * background task; jsonString holds the raw reply from the latest check.
	 */
	private String mobileString,jsonString;
	private boolean blMyAsyncTask;
	//----------------------AsynchTask Declarartion---------------
		private PerformMobileCheckTask mobileCheckAsynch;
		
		ActionBar action = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode 0 is MODE_PRIVATE, the same file and mode the click handler reopens, so both
		// editors write to one store.
		parentpref = getApplicationContext().getSharedPreferences(
				Helper.loginStatus, 0);
		edit = parentpref.edit();
		action = getSupportActionBar();
		action.setTitle("");
		action.setDisplayHomeAsUpEnabled(false);
		action.setHomeButtonEnabled(true);
		action.setIcon(getResources().getDrawable(R.drawable.header_drawable));
		action.setHomeButtonEnabled(true);
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_drawable));

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.mainhome,
				null);

		action.setCustomView(mCustomView);
		action.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		// The bar is fully configured with the inflated header view but then hidden, so none of it
		// appears on this screen unless it is shown again.
		action.hide();
		setContentView(R.layout.activity_member_login);
		c = getApplicationContext();
		 // Fades to 30% opacity and back to full; durations and fill-after are set on each click,
		 // not here.
		 alphaDown = new AlphaAnimation(1f, 0.3f);
		 alphaUp=new AlphaAnimation(0.3f, 1);
		mobileNo = (EditText) findViewById(R.id.editmobile_no);
		submiBtn = (Button) findViewById(R.id.loginBtn);
		userFirstName = (TextView) findViewById(R.id.welcomeuser);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (InternetConnectionManager.CheckInternetConnection(getApplicationContext())) {
			// The greeting is only updated when a connection is reported; offline, the label keeps
			// whatever text the layout gives it. The key is the literal string
			// "Helper.sp_userFirstName", so only a preference saved under that exact text matches.
			if (!parentpref.getString("Helper.sp_userFirstName", "").equals("")
					&& parentpref.getString("Helper.sp_userFirstName", "") != null) {
				userFirstName.setText("Welcome "
						+ parentpref.getString("Helper.sp_userFirstName", "")
						+ ",");
			} else {
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		}
		 
		// This runs on every resume. setOnClickListener replaces the earlier listener, but
		// addTextChangedListener adds one more watcher each time. Every watcher computes the same
		// flag, so the result does not change. A number restored into the field counts too.
		mobileFlag = mobileNo.getText().toString().trim().length() == 10;
		submiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alphaDown.setDuration(1000);
		    	alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				 
				submiBtn.startAnimation(alphaDown);
				submiBtn.startAnimation(alphaUp);
				mobileString = mobileNo.getText().toString().trim();
				// mobileFlag is set on resume from the field and then by the text watcher.
				if (!mobileFlag) {
					Toast.makeText(getApplicationContext(),
							"Plz Enter valid mobile number", Toast.LENGTH_LONG)
							.show();
				} else {
					// Reopens the same preference file as the field of the same name; commit
					// writes synchronously, so the number is stored before the task starts.
					SharedPreferences parentpref= getApplicationContext().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
					SharedPreferences.Editor edit= parentpref.edit();
					
					edit.putString("Helper.sp_userMobileNumber", mobileString);
					edit.commit();
					mobileCheckAsynch = new PerformMobileCheckTask();
					mobileCheckAsynch.execute();
				}
			}

		});
		mobileNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mobileString = mobileNo.getText().toString().trim();
				// After trimming, exactly ten characters pass: "12345 67890" keeps its inner
				// space, trims to 11 characters and fails, while "  1234567890 " trims to 10 and
				// passes. Only the length is checked, not whether the characters are digits.
				if (mobileString.length() >= 10 && mobileString.length() <= 10) {
					mobileFlag = true;
					mobileNo.setError(null, null);
				} else {
					mobileFlag = false;
					mobileNo.setError("Please enter the 10 digits mobile no");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mobileFlag) {
				}
			}

		});

	}

	class PerformMobileCheckTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog p = new ProgressDialog(MemberLoginActivity.this);
		private String sta, desc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			blMyAsyncTask = true;

			p = ProgressDialog.show(MemberLoginActivity.this, "",
					Html.fromHtml("<span color='#DF0101'>wait...</span>"));

			p.setCanceledOnTouchOutside(false);
			// Back can dismiss this dialog, but no cancel listener is attached, so the request
			// keeps running and onPostExecute still reaches dismiss.
			p.setCancelable(true);
			p.setInverseBackgroundForced(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			System.currentTimeMillis();
			MobileCheckWS mobileCheckWS = new MobileCheckWS();
			// The role and user ids come from preferences under literal keys, with an empty string
			// when absent; mobileString is the value captured at click time.
			jsonString = mobileCheckWS.callMobileCheckWS(parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""),mobileString);
			Log.e("Returned Json String>> ", String.valueOf(jsonString));
			if (jsonString != null) {

				try {
					// A parse failure or a missing key leaves the remaining fields null; with sta
					// null, onPostExecute falls through to the single-dot "no server response"
					// toast.
					JSONObject jObj = new JSONObject(jsonString);
					sta = jObj.getString("STATUS");
					desc = jObj.getString("STATUSDESC");
					
				
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			return null;
		}

		// end of doInBackground

		@Override
		protected void onCancelled() {
			super.onCancelled();
			System.out.println("Cancel Calling-------------");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the activity was destroyed while the request ran, nothing is touched, not even
			// the dialog.
			if (isDestroyed()) {
				return;
			}
			 p.dismiss();
			 blMyAsyncTask = false;
			if(jsonString!=null)
			{
				// Status matching ignores case, so "success" or "Error" also match; any other
				// value, including null, gives the generic toast.
				if ("SUCCESS".equalsIgnoreCase(sta)) {
					Fragment fragment =null;  fragment = new MemberProfileFragment();
				    // The static fragmentManager is set before the transaction.
				    // commitAllowingStateLoss lets the swap go through even after state was saved,
				    // and addToBackStack lets Back return to the login view.
				    MemberProfileFragment.fragmentManager = getSupportFragmentManager();
				    MemberProfileFragment.fragmentManager.beginTransaction().replace(R.id.polycab_fragment_container, fragment).addToBackStack("fragment").commitAllowingStateLoss();
				} else if ("error".equalsIgnoreCase(sta)) {
					
					Toast.makeText(getApplication(), ""	+ desc, Toast.LENGTH_LONG).show();
				} 
				
				else {
					Toast.makeText(getApplication(), "no server response",
							Toast.LENGTH_LONG).show();
				}
			}
		else {
				
				// A null reply gets a two-dot message, which tells it apart from the single-dot
				// unknown-status message.
				Toast.makeText(getApplication(), "no server response..",
						Toast.LENGTH_LONG).show();
			}

		}

	}
}
