/*
 * Lets a user who has not logged in before request a password reset by mobile number. The typed
 * number is checked for length as it changes. When the number is long enough and a connection is
 * present, the submit button starts RetrievePassAsynchTask. That task calls RetrivePwdByNoWS off
 * the main thread and parses STATUS, STATUSDESC and userId from its JSON reply into activity
 * fields. Back on the main thread it either opens ForgotPasswordActivity or shows a toast. The
 * fields mobileFlag, mobileString, status and statusDesc carry state between the text watcher, the
 * click listener and the task.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.RetrivePwdByNoWS;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstTimeLoginActivity extends ActionBarActivity {
	private EditText mobileNo;
	private Button submiBtn;
	private TextView userFirstName;
	private AlphaAnimation alphaDown, alphaUp;
	/**
	 * The task writes these in the background and onPostExecute reads them; status is reset to
	 * null at the start of each run.
	 */
	private String status, statusDesc, mobileString, jsonString,forpwdUser,forpwdUserOTP;
	/**
	 * mobileFlag starts false, so a tap before any text is typed shows the enter-number toast.
	 */
	private boolean mobileFlag, taskisRunning;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private Toast toast;
	private Intent intent;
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
		setContentView(R.layout.activity_first_time_login);
		
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		userFirstName = (TextView) findViewById(R.id.welcomeuser);
		mobileNo = (EditText) findViewById(R.id.editmobile_no);
		submiBtn = (Button) findViewById(R.id.loginBtn);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (InternetConnectionManager
				.CheckInternetConnection(getApplicationContext())) {
		}
		// Listeners are attached here rather than in onCreate, so this runs again on every resume.
		submiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fade uses the two animation objects made in onCreate; their durations and
				// fill-after flag are set on each tap before starting.
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				submiBtn.startAnimation(alphaDown);
				submiBtn.startAnimation(alphaUp);
				// mobileFlag is maintained by the text watcher below, and the connection is
				// checked again at tap time because it can change after resume.
				if (mobileFlag) {

			
					if (InternetConnectionManager
							.CheckInternetConnection(FirstTimeLoginActivity.this)) {
						RetrievePassAsynchTask myRetrievePassAsynchTask = new RetrievePassAsynchTask();
						// Each tap makes a new task, since an AsyncTask instance can be executed
						// only once.
						myRetrievePassAsynchTask.execute();
					} else {
						toast = Toast.makeText(
								FirstTimeLoginActivity.this,
								"No Internet Connection", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					toast = Toast.makeText(FirstTimeLoginActivity.this,
							"Enter Mobile number", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});

		mobileNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the trimmed field text rather than s, so spaces at either end do not count
				// toward the length. For example, nine digits give length 9, clear mobileFlag and
				// show the error; a tenth digit gives 10, sets the flag and clears the error. Only
				// a lower bound is checked here.
				mobileString = mobileNo.getText().toString().trim();
				if (mobileString.length() < 10) {
					mobileFlag = false;
					mobileNo.setError("Please enter the 10 digits mobile no");
				} else {
					mobileFlag = true;
					mobileNo.setError(null, null);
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

	class RetrievePassAsynchTask extends AsyncTask<Void,Void,Void> {
		ProgressDialog progressDialog = new ProgressDialog(FirstTimeLoginActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskisRunning = false;
			// Keep the current orientation while the request runs
			if (getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Without the lock, a rotation would recreate the activity while this task still
				// refers to it and its dialog. The lock is released to UNSPECIFIED in onCancelled
				// and onPostExecute.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			// Replaces the dialog created at field initialisation with one that is already shown;
			// it is dismissed in onPostExecute, or by the user because it is cancelable.
			progressDialog = ProgressDialog.show( FirstTimeLoginActivity.this, "",Html.fromHtml("<font color='#DF0101'><b><i>Retrive password..</i></b></font>"));
			progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setInverseBackgroundForced(true);
            // Backing out of the dialog cancels the task with interrupt allowed. AsyncTask then
            // calls onCancelled instead of onPostExecute, so no navigation or result toast
            // follows.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					RetrievePassAsynchTask.this.cancel(true);
					if (taskisRunning == false) {
						try {
							taskisRunning = false;
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first so a result from an earlier run cannot be read as this one's. If the
			// service returns null, or the reply fails before STATUS is read, status stays null
			// and onPostExecute shows the no-response toast.
			status = null;
			RetrivePwdByNoWS retrivePwdByNoWS = new RetrivePwdByNoWS();
			jsonString = retrivePwdByNoWS.getRetrivePwdByNoWS(mobileString);
			Log.e("==========", "=================" + (jsonString != null));
			if (jsonString != null) {
				try {
					JSONObject jObj = new JSONObject(jsonString);
					// getString throws JSONException for a missing key, so values read before the
					// missing one stay set and the later fields keep their previous values.
					status = jObj.getString("STATUS");
					statusDesc = jObj.getString("STATUSDESC");
					// Stored both in the activity field, which is sent as an intent extra, and in
					// the static Helper.forpwdUser, which ForgotPasswordActivity.onResume reads as
					// the user id.
					forpwdUser=Helper.forpwdUser=jObj.getString("userId");
					// The OTP reaches the phone by SMS only: the user types it on the next screen.
					Helper.forpwdUserOTP=null;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			System.out.println("Cancel Calling-------------");
			taskisRunning = false;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			progressDialog.dismiss();

			try {
				// Case is ignored, so a STATUS of SUCCESS or success also takes this branch.
				if ("Success".equalsIgnoreCase(status)&& status != null) {
					toast = Toast.makeText(getApplicationContext()," " + statusDesc, Toast.LENGTH_LONG);
					toast.show();
					intent=new Intent();
					// The target is named by a class-name string. This activity is not finished,
					// so Back from the next screen returns here.
					intent.setClassName(FirstTimeLoginActivity.this,"com.dorvoria.polycabbhandan.ForgotPasswordActivity");
					intent.putExtra("forpwdUser", forpwdUser);
					intent.putExtra("forpwdUserOTP", forpwdUserOTP);
					startActivity(intent);
				} else if ("Error".equalsIgnoreCase(status)&& status != null) {
					toast = Toast.makeText(FirstTimeLoginActivity.this," " + statusDesc, Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
				} else  {
					toast = Toast.makeText(FirstTimeLoginActivity.this,"No server response,Try Again!", Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
				} 
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	}

}
