/*
 * Lets a logged-in user change their password from a three-field form. onCreateView binds the
 * views and the preferences file named by Helper.loginStatus. onActivityCreated then loads the
 * stored password value and wires the submit button, and onResume attaches a watcher that checks
 * the current-password field on every edit. The watcher sets currentPwdFlag, which the submit
 * handler checks first. PerformChangePwdTask calls ChangePasswordWS off the UI thread only when
 * the flag is true, both new fields are non-empty and they match, and it opens LoginActivity on a
 * SUCCESS status.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.utility.Utility;
import com.dorvoria.polycabbhandan.webservices.ChangePasswordWS;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFrgament extends Fragment
{
	private AlphaAnimation alphaDown,alphaUp;
	PerformChangePwdTask performChangePwdTask;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private Toast toast;
	private Button submiBtn;
	private EditText oldPass,newPass,confPass;
	/**
	 * True from onPreExecute until onPostExecute clears it, so it marks a change-password request
	 * in flight.
	 */
	private boolean blMyAsyncTask;
	/**
	 * Filled from the trimmed form fields by the click handler and the watcher. The background
	 * task reads currentPwd and newPwd and leaves the raw reply in jsonString.
	 */
	private String jsonString, currentPwd, newPwd, confirmPwd;
	private TextView userFirstName;
	/**
	 * Loaded from the literal preference key "Helper.changePwd" with an empty-string default, so
	 * it is not null when the watcher calls equals on it.
	 */
	static String changePwd;
	private ImageView alertIma;
	private TextView contactUsWar;
	public static FragmentManager fragmentManager;
	/**
	 * Starts false, so submit is refused with "Current Password wrong" until the watcher has seen
	 * a current password that matches.
	 */
	private boolean currentPwdFlag; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.activity_change_password_frgament, container, false);
		alphaDown = new AlphaAnimation(1, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1);
		
		// Retrieve widgets
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();
		oldPass=(EditText) rootView.findViewById(R.id.editold_pass);
		newPass=(EditText) rootView.findViewById(R.id.editnew_pass);
		confPass=(EditText) rootView.findViewById(R.id.editconf_pass);
		alertIma=(ImageView) rootView.findViewById(R.id.alertimage);
		contactUsWar=(TextView) rootView.findViewById(R.id.contactUswarning);
		submiBtn = (Button) rootView.findViewById(R.id.loginBtn);
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        changePwd= parentpref.getString("Helper.changePwd", "");
	     	// The greeting is set only while a connection is available; offline, the label keeps
	     	// whatever text the layout gives it.
	     	if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
	     	{
	     		// set first name of the user
	     		if(!parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "") != null)
	     		userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName", "") + ",");
	     		else
	     		userFirstName.setText("Session Expired,Please Relogin!");
	     	}
	        submiBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);

					submiBtn.startAnimation(alphaDown);
					submiBtn.startAnimation(alphaUp);
					// Checks run in order and only the first failing one shows a toast. For
					// example, a correct current password with new "abc" and confirm "abd" falls
					// through to the mismatch branch. Values are trimmed, so a field of only
					// spaces counts as empty.
					currentPwd = oldPass.getText().toString().trim();
					 newPwd = newPass.getText().toString().trim();
					 confirmPwd = confPass.getText().toString().trim();
					 
					 if(!currentPwdFlag){
	        			 Toast.makeText(getActivity(), "Current Password wrong",Toast.LENGTH_LONG).show();
	        		 }
					 
					 else if (newPwd.length() < 1) 
	 		        {
	 		            Toast.makeText(getActivity(), "Plz Enter New Password",Toast.LENGTH_LONG).show();
	 		        }
					 else if (confirmPwd.length() < 1) 
	 		        {
	 		            Toast.makeText(getActivity(), "Plz Enter New Confirm Password",Toast.LENGTH_LONG).show();
	 		        }
					 else if(!newPwd.equals(confirmPwd))
					 {
						 // Toast on password mismatch
						 Toast.makeText(getActivity(), "Password Mismatch!", Toast.LENGTH_LONG).show();
					 }
					 else
					 {
						 // A new task is built on each submit because an AsyncTask instance can be
						 // executed only once.
						 performChangePwdTask = new PerformChangePwdTask();
						 performChangePwdTask.execute();
					 }
				}
			});
	    }
	 
	 @Override
     public void onResume() {
         super.onResume();
         // After every edit the watcher compares Utility.hash of the trimmed text with changePwd.
         // While they differ, the alert image and contact-us warning stay visible and the flag is
         // false.
         oldPass.addTextChangedListener(new TextWatcher() {
 			
        	 
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count) {
        	 // This will be called on each change in the textfield
        	 currentPwd = oldPass.getText().toString().trim();
        		 if (!changePwd.equals(Utility.hash(currentPwd)))
        		 {
        			 currentPwdFlag = false;
        			 alertIma.setVisibility(View.VISIBLE);
        			 contactUsWar.setVisibility(View.VISIBLE);
        			
        		 }
        		 else
        		 {
        			 currentPwdFlag = true;
        			 alertIma.setVisibility(View.GONE);
        			 contactUsWar.setVisibility(View.GONE);
        			 oldPass.setError(null, null);
        		 }
        	 
 			}
 			
 			@Override
 			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 				
 			}
 			
 			@Override
 			public void afterTextChanged(Editable s) {
 				 if (currentPwdFlag) {

                 }
 				
 				 
 			}
 		});
         
     }
	 
	
	 /**
	  * Runs the service call off the UI thread. Results reach onPostExecute through the success
	  * and desc fields and the fragment's jsonString.
	  */
	 class PerformChangePwdTask extends AsyncTask<Void, Void, Void>
		{
		 	String success;
		    private String desc;
		    /**
		     * Replaced in onPreExecute by the dialog that ProgressDialog.show returns, and that is
		     * the one onPostExecute dismisses.
		     */
		    ProgressDialog p = new ProgressDialog(getActivity());
			@Override
			protected void onPreExecute() 
			{
				
				super.onPreExecute();
				
				Log.d("PerformChangePwdTask", "Calling--");
				
				blMyAsyncTask = true;
				p = ProgressDialog.show(getActivity(), "", Html.fromHtml("<span color='#DF0101'>Change Pwd</span>"));
				p.setCanceledOnTouchOutside(false);
				// Back can close the dialog, which does not by itself cancel the task.
				p.setCancelable(true);
				p.setInverseBackgroundForced(true);
				
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				// call WS method
				ChangePasswordWS changePasswordWS = new ChangePasswordWS();
				// The user id comes from the literal key "Helper.userId"; the trimmed current and
				// new passwords are sent as typed.
				jsonString = changePasswordWS.callChangePwdService(parentpref.getString("Helper.userId", ""), currentPwd, newPwd);
				Log.e("Returned Json String>>", "" + jsonString);
		 
				// parse json
				if (jsonString != null) 
		        {
					// A reply that is not JSON or lacks STATUS throws here and leaves success
					// null, which onPostExecute reports as no server response.
					try 
					{
						JSONObject jsonObj = new JSONObject(jsonString);
						success = jsonObj.getString("STATUS");
						desc = jsonObj.getString("STATUSDESC");
					} 
					catch (JSONException e1) 
					{
						e1.printStackTrace();
					}
		                  
		        }
				
				return null;
			}
			
			@Override
		    protected void onCancelled() 
			{
		        super.onCancelled();
		        System.out.println("Cancel Calling-------------");
		    }
			

		    @Override
		    protected void onPostExecute(Void result)
		    {
		        super.onPostExecute(result);
		        // Returns early once the fragment is detached, since every branch below needs an
		        // attached activity for its intent and toasts.
		        if (getActivity() == null) {
		        	return;
		        }
		        p.dismiss();
		        blMyAsyncTask = false;

		        if(jsonString != null)
		        {
		        	// Status is matched case-insensitively. "success" opens LoginActivity, "ERROR"
		        	// shows STATUSDESC, and anything else, including null, shows "no server
		        	// response".
		        	if("SUCCESS".equalsIgnoreCase(success))
				    {

		        		Intent i = new Intent(getActivity(),LoginActivity.class);
		    			startActivity(i);
		        		Toast.makeText(getActivity(), "Your password has been successfully changed",Toast.LENGTH_LONG).show();
		        		
				    }
				    else if("error".equalsIgnoreCase(success))
			        {
				    	Toast.makeText(getActivity(), "" + desc,Toast.LENGTH_LONG).show();
			        }
				    else
				    {
				    	Toast.makeText(getActivity(), "no server response",Toast.LENGTH_LONG).show();
				    }
		        }
		        else
		        {
		        	Toast.makeText(getActivity(), "no server response",Toast.LENGTH_LONG).show();
		        }
		    } 
		}
}
