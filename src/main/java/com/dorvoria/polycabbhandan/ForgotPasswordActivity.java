/*
 * Completes a password reset: the user enters the OTP and a new password twice, and the entries
 * are checked on tap. PerformChangePwdTask then sends the user id, OTP and new password to
 * ForgotPasswordWS in the background. The user id comes from the static Helper.forpwdUser set by
 * the previous screen and is copied into this activity in onResume. On a SUCCESS reply the task
 * stores loginfirtsTime as true in the Helper.loginStatus preferences, opens LoginActivity and
 * finishes this screen; other replies only show a toast.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.ForgotPasswordWS;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends ActionBarActivity {
	
	private TextView userFirstName;
	private EditText otp, newPass, confPass;
	/**
	 * Both are copied from Helper statics in onResume; only userId is sent to the service.
	 */
	String userId,otpin;
	private Button submiBtn;
	private String otpString, newPwd, confirmPwd, jsonString;
	private AlphaAnimation alphaDown, alphaUp;
	private boolean blMyAsyncTask;
	private Toast toast;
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
		
		action.hide();
		setContentView(R.layout.activity_new_password);
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		otp = (EditText) findViewById(R.id.edit_otp);
		newPass = (EditText) findViewById(R.id.forgot_new_pass);
		confPass = (EditText) findViewById(R.id.forgot_conf_pass);
		userFirstName = (TextView) findViewById(R.id.welcomeuser);
		submiBtn = (Button) findViewById(R.id.loginBtn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (InternetConnectionManager
				.CheckInternetConnection(getApplicationContext())) {
		}
		// Read on every resume, so the values reflect whatever the previous screen stored last.
		otpin=Helper.forpwdUserOTP;
		userId=Helper.forpwdUser;
		submiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				submiBtn.startAnimation(alphaDown);
				submiBtn.startAnimation(alphaUp);
				// All three entries are trimmed, so spaces at the ends are neither compared nor
				// sent, and a field of only spaces counts as empty.
				otpString = otp.getText().toString().trim();
				newPwd = newPass.getText().toString().trim();
				confirmPwd = confPass.getText().toString().trim();
				// Checks run in order and only the first failure is shown. For example, OTP 1234,
				// new password abc and confirmation abd pass the empty checks and stop at the
				// mismatch toast.
				if (otpString.length() < 1) {
					Toast.makeText(getApplicationContext(),
							"Plz Enter OTP which sent in msg", Toast.LENGTH_LONG)
							.show();
				} else if (newPwd.length() < 1) {
					Toast.makeText(getApplicationContext(),
							"Plz Enter New Password", Toast.LENGTH_LONG).show();

				} else if (confirmPwd.length() < 1) {
					Toast.makeText(getApplicationContext(),
							"Plz Enter New Confirm Password", Toast.LENGTH_LONG)
							.show();

				} else if (!newPwd.equals(confirmPwd)) {
					Toast.makeText(getApplicationContext(), "Password Mismatch!",
							Toast.LENGTH_LONG).show();

				} else {
					// A fresh task is made per valid tap; it reads otpString, newPwd and userId
					// from the activity when it runs.
					PerformChangePwdTask p = new PerformChangePwdTask();
					p.execute();
				}
			}
		});

	}
	class PerformChangePwdTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog p = new ProgressDialog(ForgotPasswordActivity.this);
		String success;
		private String desc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("PerformChangePwdTask", "Calling--");
			blMyAsyncTask = true;
			p = ProgressDialog.show(ForgotPasswordActivity.this, "",
					Html.fromHtml("<font color='#DF0101'>wait...</font>"));
			p.setCanceledOnTouchOutside(false);
			// The dialog is cancelable but has no cancel listener, so backing out only hides it;
			// the request still finishes and onPostExecute still runs.
			p.setCancelable(true);
			p.setInverseBackgroundForced(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			ForgotPasswordWS forgotPasswordWS = new ForgotPasswordWS();
			jsonString = forgotPasswordWS.getForgotPasswordWS(userId, otpString,
					newPwd);
			Log.e("Returned Json String>>", String.valueOf(jsonString));
			// If the reply is not valid JSON or lacks STATUS, success stays null and onPostExecute
			// falls through to the no-server-response toast.
			if (jsonString != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonString);
					success = jsonObj.getString("STATUS");
					desc = jsonObj.getString("STATUSDESC");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			System.out.println("Cancel Calling-------------");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			p.dismiss();
			blMyAsyncTask = false;
			if (jsonString != null) {
				// Compared ignoring case, so Success or success also count.
				if ("SUCCESS".equalsIgnoreCase(success)) {
					SharedPreferences  parentpref = getApplicationContext().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
					SharedPreferences.Editor  edit = parentpref.edit(); 
					edit.putBoolean("loginfirtsTime", true);
					// commit writes synchronously, so the flag is stored before LoginActivity
					// starts. HomeActivity reads it to send later login taps straight to
					// LoginActivity instead of FirstTimeLoginActivity.
					edit.commit();
					Intent i= new Intent(ForgotPasswordActivity.this,LoginActivity.class);
					startActivity(i);
					// Finishing removes this screen from the back stack, so Back from
					// LoginActivity does not return to the reset form.
					ForgotPasswordActivity.this.finish();
					Toast.makeText(
							ForgotPasswordActivity.this.getApplication(),
							"Your password has been successfully changed",
							Toast.LENGTH_LONG).show();
				} else if ("error".equalsIgnoreCase(success)) {
					Toast.makeText(
							ForgotPasswordActivity.this.getApplication(), ""
									+ desc, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							ForgotPasswordActivity.this.getApplication(),
							"no server response",Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ForgotPasswordActivity.this.getApplication(),
						"no server response", Toast.LENGTH_LONG).show();
			}
		}
	}

}
