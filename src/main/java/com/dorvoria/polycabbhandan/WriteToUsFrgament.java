/*
 * Lets a signed-in user send a typed query to a web service, call a support number, or open the
 * past-queries screen. onCreateView inflates the layout, caches the views, reads the SIM state
 * once and opens the preferences, and onActivityCreated then fills the spinner and wires the three
 * buttons. Submit checks the spinner and the text, then starts PerformSendQueryAsynchTask, which
 * reads selectedTypeOfQuery, writeUrQueryString and the stored user id. The task calls SendQueryWS
 * off the UI thread and leaves jsonString and resp for onPostExecute to show. The task locks
 * screen rotation before sending and unlocks it when it finishes or is cancelled.
 */
package com.dorvoria.polycabbhandan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.SendQueryWS;

import org.json.JSONObject;

public class WriteToUsFrgament extends Fragment {
	public static FragmentManager fragmentManager;
	private TextView userFirstName;
	private TextView titleContact;
	private Button callUsBtn;
		private Spinner typeOfQuerySpinner;
		private EditText writeUrQueryEdit;
	
	private String[] queryStringArry;
	private Button writeUsSubmitbtn;
	private Button writeUsViewQuerytbtn;
	private String selectedTypeOfQuery;
	private String writeUrQueryString;
	/**
	 * Holds the dialog shown most recently; the Cancel and OK handlers dismiss the dialog through
	 * this field rather than through their own reference.
	 */
	AlertDialog alert = null;
	private Toast toast = null;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	Context c;
	PerformSendQueryAsynchTask mySendQueryAsynchTask;
	/**
	 * Written by the task's background thread and read in onPostExecute; null there means the send
	 * or the parse failed.
	 */
	private String  jsonString;
	private boolean taskisRunning;
	/**
	 * Shared by all three buttons; each click sets the duration and fill again before starting
	 * them.
	 */
	private AlphaAnimation  alphaDown,alphaUp;
	/**
	 * Captured once in onCreateView, so a SIM inserted or removed later is not seen until the view
	 * is created again.
	 */
	int simState;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_write_to_us_frgament, container,
				false);
		
		// Opacity runs from 1 (opaque) to 0.3.
		alphaDown = new AlphaAnimation(1, 0.3f); //fade out
		alphaUp = new AlphaAnimation(0.3f, 1); //fade in
		c=getActivity();
		//SIM state, checked before placing a call
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);		
		simState=tm.getSimState();
		
		typeOfQuerySpinner=(Spinner) rootView.findViewById(R.id.edittypeofquery);
		writeUrQueryEdit=(EditText) rootView.findViewById(R.id.editWriteUrQuery);
			
		// The submit handler treats the item text "Type Of Query" in this array as no selection.
		queryStringArry=getResources().getStringArray(R.array.select_query);
		writeUsSubmitbtn=(Button) rootView.findViewById(R.id.writeUsSubmitbtn);
		writeUsViewQuerytbtn=(Button) rootView.findViewById(R.id.viewQueryBtn);
		callUsBtn=(Button) rootView.findViewById(R.id.callUsBtn);
		userFirstName=(TextView) rootView.findViewById(R.id.welcomeuser);
		titleContact=(TextView) rootView.findViewById(R.id.titleContact);
		// Keys in this file are read as literal strings such as "Helper.role_name", with "" as the
		// default.
		parentpref=getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit=parentpref.edit();
		// Any role other than "State Level Manager" (case-insensitive), including a missing role,
		// retitles the screen "Contact Us"; that role keeps the layout's title.
		if(!"State Level Manager".equalsIgnoreCase(parentpref.getString("Helper.role_name", "")))
			titleContact.setText("Contact Us");
			
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The greeting is set only when online, so offline the layout's default text stays; an
		// empty stored first name shows the session-expired message.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			if((!parentpref.getString("Helper.sp_userFirstName", "").equals("")) && parentpref.getString("Helper.sp_userFirstName", "") != null)
			userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName", "")+",");
			else
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		
		ArrayAdapter<String> adapter_tier = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, queryStringArry);
		typeOfQuerySpinner.setAdapter(adapter_tier);
		
		//Call now button click
		callUsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception while building the dialog is swallowed, so the dialog simply does
				// not appear.
				try{
				alphaDown.setDuration(1000); 
				alphaUp.setDuration(500); 
				alphaDown.setFillAfter(true); 
				alphaUp.setFillAfter(true); 
				callUsBtn.startAnimation(alphaDown);
				// A view runs one animation at a time, so this replaces alphaDown: the button
				// fades from 0.3 to full opacity over 500 ms and fillAfter holds the end state.
				callUsBtn.startAnimation(alphaUp);
				
				View mCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_callus_alert, null);
				
				AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(getActivity());
				dialogbuilder.setView(mCustomView);
				TextView cancelBtn=(TextView) mCustomView.findViewById(R.id.cancelBtn);
				TextView tollfree=(TextView) mCustomView.findViewById(R.id.tollfree);
				// The toll-free option is hidden, leaving only the chargeable number and Cancel.
				tollfree.setVisibility(View.GONE);
				TextView chargible=(TextView) mCustomView.findViewById(R.id.chargible);				
							
				chargible.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent callIntent = null;
						// A call needs both a ready SIM at view creation and the telephony
						// feature; the "1." and "2." prefixes tell the two failure toasts apart.
						if(simState == TelephonyManager.SIM_STATE_READY)
						{
							boolean callintent=getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY); //Checking telephony features
							if (callintent) {
							     // ACTION_CALL dials at once without the dialer's confirmation,
							     // which requires the CALL_PHONE permission.
							     callIntent = new Intent(Intent.ACTION_CALL);
							    	 callIntent.setData(Uri.parse("tel:"+"08000000000"));
							    	 getActivity().startActivity(callIntent);
								}
							else {
								Toast.makeText(getActivity(), Html.fromHtml("<font color='#DF0101'><b>1.Your Tab/Cell has not telephony features</b></font>"), Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getActivity(), Html.fromHtml("<font color='#DF0101'><b>2.Your Tab/Cell has not telephony features</b></font>"), Toast.LENGTH_LONG).show();
						}
												         
					}
				});
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					// alert is assigned below before the dialog is shown, so it is set by the time
					// Cancel can be tapped.
					alert.dismiss();
					}
				});

			alert=dialogbuilder.create();
			alert.show();
			}catch(Exception er){
				
			}
			
			}
		});
		
		//Write US submit query button click
		writeUsSubmitbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alphaDown.setDuration(1000); 
				alphaUp.setDuration(500); 
				alphaDown.setFillAfter(true); 
				alphaUp.setFillAfter(true); 
				writeUsSubmitbtn.startAnimation(alphaDown);
				writeUsSubmitbtn.startAnimation(alphaUp);
				
				selectedTypeOfQuery = "";
				writeUrQueryString = "";
				 //Get the data of Select query	
				selectedTypeOfQuery=typeOfQuerySpinner.getSelectedItem().toString();
				// Trimming makes whitespace-only input count as empty, so "   " gives length 0 and
				// the second validation dialog.
				writeUrQueryString=writeUrQueryEdit.getText().toString().trim();
				//If no query type was selected
				if ("Type Of Query".equalsIgnoreCase(selectedTypeOfQuery)) {
					AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(getActivity());
					dialogbuilder.setTitle("Validate ");
					dialogbuilder.setMessage("Please select a query type.!!");
					dialogbuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
									alert.dismiss();
									}
								});
	                 alert=dialogbuilder.create();
		             alert.show();
				}//If query is empty 
				else if ("writeUrQueryString".equalsIgnoreCase("") || writeUrQueryString==null || writeUrQueryString.length() < 1) {
					AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(getActivity());
					dialogbuilder.setTitle("Validate ");
					dialogbuilder.setMessage("Please enter your query.!!");
					dialogbuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
									alert.dismiss();
									}
								});
	                  alert=dialogbuilder.create();
		              alert.show();
				}
				
				else {
					//check internet connection is avaiable or not
					if(InternetConnectionManager.CheckInternetConnection(
							getActivity())){						
							// An AsyncTask instance can run only once, so each submit builds a new
							// one.
							mySendQueryAsynchTask = new PerformSendQueryAsynchTask();
							mySendQueryAsynchTask.execute();
					}else{								
							toast = Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
			}
		});
		
		//View past queries fragment 
		writeUsViewQuerytbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(InternetConnectionManager.CheckInternetConnection(
						getActivity())){	
					
					alphaDown.setDuration(1000); 
					alphaUp.setDuration(500); 
					alphaDown.setFillAfter(true); 
					alphaUp.setFillAfter(true); 
					writeUsViewQuerytbtn.startAnimation(alphaDown);
					writeUsViewQuerytbtn.startAnimation(alphaUp);
						
						   ViewPastQueryFrgament f = new ViewPastQueryFrgament();
							   // The static fragmentManager on ViewPastQueryFrgament is set before
							   // the transaction is built from it.
							   ViewPastQueryFrgament.fragmentManager = getActivity().getSupportFragmentManager();
							   FragmentTransaction fragmentTransaction = ViewPastQueryFrgament.fragmentManager
			                            .beginTransaction();
			                    // Replaces this screen in the shared container; the back-stack
			                    // entry lets Back return here.
			                    fragmentTransaction.replace(R.id.polycab_fragment_container, f);
			                    fragmentTransaction.addToBackStack("f");
			                    fragmentTransaction.commit();		 
			}else{								
				toast = Toast.makeText(getActivity(), "No Internet Connection,Try Again", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		    }
		});
	}

	/**
	 * Resets the form after a successful send: setting a new adapter returns the spinner to its
	 * first item, and the query text is cleared.
	 */
	public void setField(){
		ArrayAdapter<String> adapter_tier = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, queryStringArry);
		typeOfQuerySpinner.setAdapter(adapter_tier);
		writeUrQueryEdit.setText("");
	}
	/**
	 * Task to sending query.
	 */
class PerformSendQueryAsynchTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Replaced in onPreExecute by the dialog ProgressDialog.show returns.
	 */
	ProgressDialog p=new ProgressDialog(getActivity());
	/**
	 * STATUSDESC from the server reply, shown as the success toast.
	 */
	String resp;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Lock the screen rotation
		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);	
		
		 p = ProgressDialog.show(
				getActivity(),
                "",
                Html.fromHtml("<font color='#DF0101'><b><i>Sending query..</i></b></font>"));
		 		 p.setCanceledOnTouchOutside(false);//not cancelable on touch outside
		 		p.setInverseBackgroundForced(false);
		 		// Back can cancel the dialog, but the send carries on and onPostExecute still
		 		// runs.
		 		p.setCancelable(true);
		 		p.setOnCancelListener(new DialogInterface.OnCancelListener() {
		 			@Override
		 			public void onCancel(DialogInterface dialog) {
		 				if (!taskisRunning) {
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
				try {
					SendQueryWS mySendQueryWSWS = new SendQueryWS();
					// Passes the trimmed text, the spinner item and the stored user id ("" when
					// absent).
					jsonString = mySendQueryWSWS.getSendQueryWS(writeUrQueryString,
							selectedTypeOfQuery,parentpref.getString("Helper.userId", ""));
					Log.e("Returned jsonString>>", jsonString);
					// A null reply skips parsing and leads to the "No server response" toast.
					if (jsonString == null) {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					jsonString = null;
					return null;
				}
				
				// A parse failure or a missing STATUSDESC counts as no server response.
				try {
					// For example, a body {"STATUSDESC":"Saved"} sets resp to "Saved", which the
					// success toast then shows.
					JSONObject jsonResponseobj = new JSONObject(jsonString);
					 resp = jsonResponseobj.getString("STATUSDESC");
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing jsonString sends onPostExecute down the failure branch even though
					// a reply arrived.
					jsonString = null;
				}
		 return null;
		 }
		 	 @Override
		    protected void onCancelled() {
		        super.onCancelled();
		        // The fragment may already be detached, in which case getActivity returns null.
		        if (getActivity() != null) {
		        	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		        }
		        System.out.println("Cancel Calling------ReferALead-------");
		    }
		 @Override
		 protected void onPostExecute(Void result) {
		 			super.onPostExecute(result);
		 			if (getActivity() != null) {
		 				// Hands rotation back to the sensor and user settings now that the task is
		 				// done.
		 				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		 			}
		 			try {
		 				p.dismiss();
		 				
		 				// Non-null here means the reply parsed and resp was set.
		 				if (jsonString != null) {
						toast = Toast.makeText(getActivity(), ""+resp, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						// The form is cleared only on success, so a failed send keeps the user's
						// text for a retry.
						setField();
		 				} else {
		 						toast = Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
		 				} 
		 			} catch (Exception e) {
						e.printStackTrace();
		 			}

		 		}
  }

}
