/*
 * Fetches and lists the logged-in user's track-order (reward) entries each time the fragment
 * resumes. onCreateView binds the views and opens the login SharedPreferences, which every later
 * step reads. onActivityCreated sets the greeting, and onResume starts the inner AsyncTask when a
 * connection is found. The task locks the screen orientation and shows a progress dialog. It then
 * calls the web service off the main thread, parses the JSON with Jackson into the static
 * Helper.TrackOrderBOArrayList, and on the main thread binds that list to the ListView. The
 * jsonString field, written in the background and read in onPostExecute, decides between the list
 * and the failure toast.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.adapter.TrackOrderListAdapter;
import com.dorvoria.polycabbhandan.pojo.TrackOrderArrayBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.TrackOrderWS;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TrackOrderListFragment extends Fragment
{

	public static FragmentManager fragmentManager;
	private ListView trackOrderlistView;
	private TextView userFirstName,titleOfTOL;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private Toast toast;
	private boolean taskisRunning;
	private String jsonString;
	PerformTrackOrderAsynchTask myTrackOrderAsynchTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.activity_track_order_list_fragment, container, false);
		
		trackOrderlistView = (ListView) rootView.findViewById(R.id.listView);
		userFirstName=(TextView) rootView.findViewById(R.id.welcomeuser);
		titleOfTOL=(TextView) rootView.findViewById(R.id.header);
			
		// parentpref must be set here, because onActivityCreated and the task read it later. The
		// keys read from it are literal strings such as "Helper.role_name", not Helper constants.
		parentpref=getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit=parentpref.edit();

		// Only a role matching "State Level Manager", ignoring case, keeps the layout's header
		// text. Any other role, including a missing one read as "", gets "Track Reward".
		if("State Level Manager".equalsIgnoreCase(parentpref.getString("Helper.role_name", "")))
		{

		}
		else
		{
			titleOfTOL.setText("Track Reward");
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) 
		{	     
			// An empty first name counts as an expired session. Both branches run only when a
			// connection is found, so offline the layout's own text stays.
			if(!parentpref.getString("Helper.sp_userFirstName","").equals("") && parentpref.getString("Helper.sp_userFirstName","")!=null)
			{
				userFirstName.setText("Welcome " + parentpref.getString("Helper.sp_userFirstName","") + ",");
			}
			else
			{
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to the fragment fetches the data again and
		// rebuilds the list.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			myTrackOrderAsynchTask = new PerformTrackOrderAsynchTask();
			myTrackOrderAsynchTask.execute();
		}
		else {
			toast = Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * The class is not static, so it can read parentpref, jsonString and the views of the
	 * enclosing fragment.
	 */
	class PerformTrackOrderAsynchTask extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog p = new ProgressDialog(getActivity());

		protected void onPreExecute()
		{
			super.onPreExecute();
			Log.e("PerformTrackOrderAsynchTask", "=========");	
			// Keep the current orientation while the request is running
			if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			
			// This dialog replaces the one built by the field initializer, and onPostExecute
			// dismisses it.
			p=ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>"+"TrackOrder.."+"</i></b></font>"));
			p.setCanceledOnTouchOutside(false);
			p.setInverseBackgroundForced(false);
			// The back button can close the dialog, but the listener only touches taskisRunning.
			// The task keeps running and onPostExecute still runs.
			p.setCancelable(true);
			p.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if(!taskisRunning)
						if(myTrackOrderAsynchTask!=null)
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
		{	TrackOrderWS mytrackOrderWS;
			try {
				// Helper.service is shared static state; it is set here and then passed as the
				// service name.
				Helper.service = "trackOrder";
				mytrackOrderWS=new TrackOrderWS();
				// Each argument falls back to "" when its preference is absent, so a missing login
				// value is sent as an empty string.
				jsonString=mytrackOrderWS.getTrackOrderWS(Helper.service,parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""),parentpref.getString("Helper.sp_userMobileNumber", ""),parentpref.getString("Helper.role_name", ""));
				Log.e("Returned jsonString>>", jsonString);
				if (jsonString != null) 
				{
					TrackOrderArrayBO trackOrderArrayBO = null;
					ObjectMapper mapper = new ObjectMapper();
					// Unknown JSON fields are ignored instead of failing the parse.
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					try 
					{
						trackOrderArrayBO = mapper.readValue(jsonString,TrackOrderArrayBO.class);
					} 
					catch (JsonParseException e) 
					{
						// Only malformed JSON nulls jsonString, which leads to the "No server
						// response" toast. A mapping or I/O error leaves jsonString set, so an
						// empty list and "No Record Found!" are shown instead.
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

					// A new list is made on each run before the parse result is checked, so a
					// failed parse leaves it empty. For example, Orders of [a, null, b] yields a
					// list of a and b.
					Helper.TrackOrderBOArrayList=new ArrayList<>();
					if(trackOrderArrayBO!=null)
					{
						for (int i = 0;i < trackOrderArrayBO.Orders.length; i++) 
						{
							if ((trackOrderArrayBO.Orders[i]) != null) 
							{
								Log.e("=======",""+trackOrderArrayBO.Orders[i]);
								Helper.TrackOrderBOArrayList.add(trackOrderArrayBO.Orders[i]);
							}
						}
					}
				}

			} 
			catch (Exception e) {
				// Any other failure, including one from the service call, nulls jsonString so the
				// failure toast is shown.
				e.printStackTrace();
				jsonString=null;
			}
			return null;
		}

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			// The getActivity() check guards against the fragment having been detached while the
			// request ran.
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			System.out.println("Cancel Calling------ReferALead-------");
		}

		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			try
			{
				// The dismiss is inside the try, so an error here is only logged and the rest of
				// the method is skipped.
				p.dismiss();
				if(jsonString!=null)
				{
					System.out.println("trackOrderlistView"+trackOrderlistView);
					System.out.println("Helper.TrackOrderBOArrayList"+Helper.TrackOrderBOArrayList);
					// The adapter is set even for an empty list, so rows from an earlier run are
					// replaced.
					trackOrderlistView.setAdapter(new TrackOrderListAdapter(getActivity(),Helper.TrackOrderBOArrayList));
					if(Helper.TrackOrderBOArrayList==null || Helper.TrackOrderBOArrayList.size()<1)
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
