/*
 * Lists the user's past queries, fetched again on every resume, and offers a call option through
 * an alert dialog. onCreateView binds the views, reads the SIM state once and opens the login
 * SharedPreferences. onActivityCreated sets the greeting and wires the call button, which opens a
 * dialog whose call entry checks the stored SIM state. onResume starts the inner AsyncTask without
 * checking the connection. The task locks the screen orientation, fetches JSON for the stored user
 * id and parses it into the static Helper.viewPastQueryBOArrayList. onPostExecute then binds that
 * list to the ListView, or shows a toast when jsonString was nulled by a failure.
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
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.adapter.ViewPastQueryListAdapter;
import com.dorvoria.polycabbhandan.pojo.ViewPastQueryArrayBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.ViewPastQueryWS;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ViewPastQueryFrgament extends Fragment{
	public static FragmentManager fragmentManager;
	private ListView queryList;
	private TextView userFirstName;
	private Context c;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private Button callUsBtn;
	private String jsonString;
	private PerformQueryListAsynchTask myQueryListAsynchTask;
	AlertDialog alert = null;
	private Toast toast = null;
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	int simState;
	private boolean taskisRunning;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Both fade animations are created once per view; the click handler sets their duration
		// and fill before each run.
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		
		View rootView = inflater.inflate(R.layout.fragment_view_past_query_listview, container, false);
		c = getActivity();
		TelephonyManager telMgr = (TelephonyManager)c.getSystemService(getActivity().TELEPHONY_SERVICE);
		// The SIM state is read only here, so the call option uses this stored value. A SIM change
		// while the view exists is not seen.
		simState = telMgr.getSimState();
		queryList = (ListView) rootView.findViewById(R.id.view_past_query_list);
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		callUsBtn = (Button) rootView.findViewById(R.id.callUsBtnInQuryList);
		
		parentpref=getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit=parentpref.edit();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
		{	     
			// An empty first name counts as an expired session. The greeting is set only when a
			// connection is found, so offline the layout's text stays.
			if(!parentpref.getString("Helper.sp_userFirstName","").equals("") && parentpref.getString("Helper.sp_userFirstName","")!=null)
			{
				userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName","") + ",");
			}
			else
			{
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		}
		// Unlike the greeting, the button listener is set whether or not a connection is found.
		callUsBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				try
				{	
					Log.e("clicking", "===");
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					callUsBtn.startAnimation(alphaDown);
					// Starting alphaUp on the same view replaces alphaDown. The button fades from
					// 0.3 to full opacity over 500 ms and stays there because fill-after is set.
					callUsBtn.startAnimation(alphaUp);	
					
					// The layout is inflated with no parent, because the dialog builder owns the
					// view.
					View mCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_callus_alert, null);
					AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
					dialogbuilder.setView(mCustomView);
					TextView cancelBtn = (TextView)mCustomView.findViewById(R.id.cancelBtn);
					TextView tollfree = (TextView)mCustomView.findViewById(R.id.tollfree);
					// With tollfree hidden, only the chargible entry and the cancel button can be
					// tapped.
					tollfree.setVisibility(View.GONE);
					TextView chargible = (TextView)mCustomView.findViewById(R.id.chargible);
					chargible.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) 
						{
							// A call is placed only when the SIM was ready and the device reports
							// telephony. The "1." and "2." prefixes show which of the two checks
							// failed.
							if(simState == TelephonyManager.SIM_STATE_READY) 
							{ 
								if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) 
								{
									// ACTION_CALL places the call directly rather than opening the
									// dialer, which on Android needs the CALL_PHONE permission.
									Intent callIntent = new Intent(Intent.ACTION_CALL);
									callIntent.setData(Uri.parse("tel:01234567890"));
									getActivity().startActivity(callIntent);

								}
								else 
								{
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
							// alert is the field assigned below; by the time this button is tapped
							// it holds the dialog built in this click.
							alert.dismiss();
						}
					});		
					// alert is assigned before show, so the cancel handler can find the dialog.
					alert = dialogbuilder.create();
					alert.show();
				}
				catch(Exception nfex)
				{

				}
			}
		});
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// The task starts even without a connection. A null result or an exception from the
		// service then ends in the "No server response" toast.
		myQueryListAsynchTask = new PerformQueryListAsynchTask();
		myQueryListAsynchTask.execute();
	}

	class PerformQueryListAsynchTask extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog p = new ProgressDialog(getActivity());

		protected void onPreExecute()
		{
			super.onPreExecute();
			Log.e("PerformDashBoardAsynchTask", "=========");	
			// Keep the current orientation while the request is running
			if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			
			p=ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>"+"Wait.."+"</i></b></font>"));
			p.setCanceledOnTouchOutside(false);
			p.setInverseBackgroundForced(false);
			p.setCancelable(true);
			// The back button can close the dialog, but the listener only touches taskisRunning.
			// The request continues and onPostExecute still runs.
			p.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if(!taskisRunning)
					{
						try
						{
							taskisRunning=false;
						}
						catch (Exception ex) 
						{
							ex.printStackTrace();
						}
					}
				}
			});
		}

		protected Void doInBackground(Void... params) 
		{
			try {
				ViewPastQueryWS myViewPastQueryWS=new ViewPastQueryWS();
				// Only the user id is sent, read with a "" default when absent.
				jsonString=myViewPastQueryWS.getViewPastQueryWS(parentpref.getString("Helper.userId", ""));
				Log.e("Returned jsonString>>", ""+jsonString);
				if (jsonString != null) 
				{
					ViewPastQueryArrayBO viewPastQueryArrayBO = null;
					ObjectMapper mapper = new ObjectMapper();
					// Unknown JSON fields are ignored so extra server fields do not fail the
					// parse.
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					try 
					{
						viewPastQueryArrayBO = mapper.readValue(jsonString,ViewPastQueryArrayBO.class);
					} 
					catch (JsonParseException e) 
					{
						// Only malformed JSON nulls jsonString. A mapping or I/O error keeps it
						// set and leads to an empty list with "No Record Found!".
						e.printStackTrace();
						jsonString=null;
					} 
					catch (JsonMappingException e) 
					{
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}

					// A new list is made before the parse result is checked, so a failed parse
					// leaves it empty. For example, Queries of [q1, null, q2] yields a list of q1
					// and q2.
					Helper.viewPastQueryBOArrayList=new ArrayList<>();
					if(viewPastQueryArrayBO!=null)
					{
						for (int i = 0;i < viewPastQueryArrayBO.Queries.length; i++) 
						{
							if ((viewPastQueryArrayBO.Queries[i]) != null) 
							{
								Helper.viewPastQueryBOArrayList.add(viewPastQueryArrayBO.Queries[i]);
							}
						}
					}
				}
			} 
			catch (Exception e) {
				// Any other failure nulls jsonString, which selects the failure toast in
				// onPostExecute.
				e.printStackTrace();
				jsonString=null;
			}
			return null;
		}

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			System.out.println("Cancel Calling------ReferALead-------");
		}

		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// The getActivity() check guards against the fragment having been detached during the
			// request; the orientation lock is lifted only when it is still attached.
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			try
			{
				// The dialog is dismissed first, inside the try, so a failure here skips the list
				// update and is only logged.
				p.dismiss();

				if(jsonString!=null)
				{
					// The adapter is set even for an empty list, so rows from an earlier run are
					// always replaced.
					queryList.setAdapter(new ViewPastQueryListAdapter(getActivity(),Helper.viewPastQueryBOArrayList));					
					if(Helper.viewPastQueryBOArrayList==null || Helper.viewPastQueryBOArrayList.size()<1)
					{
						toast = Toast.makeText(getActivity(), "No Record Found!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				else
				{
					toast = Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}


}
