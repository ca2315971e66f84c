/*
 * Shows the Target vs Achievement report as a list. Each onResume starts a new
 * TargetAchievementAsynchTask when the device is online. The task fetches JSON from
 * TargetAchievementWS, maps it with Jackson into TargetAchievementArrayBO, and copies the non-null
 * Report entries into the static Helper.TargetAchievementBOArrayList. onPostExecute then binds
 * that list to the ListView. jsonString doubles as the success marker: every fetch or parse
 * failure sets it to null, and the post step shows a no-response toast instead of the list. Screen
 * orientation is locked while the task runs.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.dorvoria.polycabbhandan.adapter.TargetAchievementListAdapter;
import com.dorvoria.polycabbhandan.pojo.TargetAchievementArrayBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.TargetAchievementWS;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TargetAchievementListFragment extends Fragment{
	public static FragmentManager fragmentManager = null; 
	private Toast toast;
	private ListView targetAchievementlistView;
	private TextView userFirstName,header;
	private String jsonString;
	private boolean taskisRunning;
	/**
	 * Kept so the progress dialog's cancel listener can reach the running task.
	 */
	TargetAchievementAsynchTask myTargetAchievementAsynchTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_track_order_list_fragment,
				container, false);
	    // These views are used later, in onActivityCreated and onPostExecute, so inflation must
	    // happen first.
	    targetAchievementlistView=(ListView)rootView.findViewById(R.id.listView);
	    header=(TextView)rootView.findViewById(R.id.header);
		userFirstName=(TextView)rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		header.setText("Target vs Achievement");
		if(InternetConnectionManager.CheckInternetConnection(getActivity()))
		{
			if(Helper.userFirstName!=null)
				userFirstName.setText("Welcome "+Helper.sp_userFirstName+".");
			else
				userFirstName.setText("Session Expired,Please Relogin!");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(InternetConnectionManager.CheckInternetConnection(getActivity()))
		{
			// A fresh task is created each time, because an AsyncTask can run only once; returning
			// to the fragment therefore refetches the report.
			myTargetAchievementAsynchTask=new TargetAchievementAsynchTask();
			myTargetAchievementAsynchTask.execute();
		}
		else
		{
			toast=Toast.makeText(getActivity(), "No Internet Connection",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}


	/*Start of AsyncTask*/
	class TargetAchievementAsynchTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Placeholder replaced by the dialog from ProgressDialog.show in onPreExecute.
		 */
		ProgressDialog  p = new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Log.e("PerformDashBoardAsynchTask","=========");

			// Locks the current orientation so rotation does not recreate the activity during the
			// fetch.
			if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			else
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

			p = ProgressDialog.show(getActivity(), "",Html.fromHtml("<font color='#D95515'><b><i>Target Vs Achievement..</i></b></font>"));
	        p.setCanceledOnTouchOutside(false);
			p.setInverseBackgroundForced(false);
			p.setCancelable(true);
			p.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// taskisRunning is only ever assigned false in this class, so this guard
					// passes whenever a task reference exists. Cancelling the task then routes the
					// end of the run to onCancelled instead of onPostExecute.
					if(!taskisRunning)
					{
						if(myTargetAchievementAsynchTask!=null )
						{
							try
							{
								taskisRunning=false;
								myTargetAchievementAsynchTask.cancel(true);
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}
				}
			});

		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				TargetAchievementWS myTargetAchievementWS=new TargetAchievementWS();
				jsonString=myTargetAchievementWS.getTargetAchievementWS("targetAchievement");
				Log.e("Returned jsonString>>",jsonString);
		    	TargetAchievementArrayBO targetAchievementArrayBO=null;
		    	if(jsonString!=null)
		    	{
		                    ObjectMapper mapper = new ObjectMapper();
		                    // Ignores JSON fields that have no matching property, so extra fields
		                    // from the server do not fail the whole mapping.
		                    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		                    try 
		                    {
		                    	targetAchievementArrayBO = mapper.readValue
		                        (jsonString, TargetAchievementArrayBO.class);
							}
		                    catch (JsonParseException e) 
							{
								e.printStackTrace();
								// Nulling jsonString marks the failure for onPostExecute, which
								// then shows "No server response" instead of the list.
								jsonString=null;
							} 
		                    catch (JsonMappingException e) 
							{
								e.printStackTrace();
								jsonString=null;
							}
		                    catch (IOException e) 
							{
								e.printStackTrace();
								jsonString=null;
							}
		                    // The shared list is replaced before filling, so a failed parse leaves
		                    // an empty list rather than entries from an earlier run.
		                    Helper.TargetAchievementBOArrayList=new ArrayList<>();
		                    if(targetAchievementArrayBO!=null)
		                    {
		                    	// Null entries are skipped: a Report of [a, null, b] yields a list
		                    	// of two items. A null Report array throws, and the outer catch
		                    	// nulls jsonString.
		                    	for(int i=0;i<targetAchievementArrayBO.Report.length;i++)
			                	{
			                		if(targetAchievementArrayBO.Report[i]!=null)
			                		{
			                			Helper.TargetAchievementBOArrayList.add(targetAchievementArrayBO.Report[i]);
			        						
			                		}
			                	}
		                    }
		    	}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
				// Catches anything from the fetch, the logging or the copy loop, and marks the run
				// as failed the same way as the parse errors.
				jsonString=null;
			}

			return null;
		}	
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// getActivity() is null if the fragment was detached while the task ran, so the
			// orientation is only released when an activity is still attached.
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

			try {
				// The dialog is dismissed before any result handling, so it closes even if the
				// code below throws.
				p.dismiss();
				if(jsonString!=null)
				{
					
					// The adapter is set even when the list is empty, which replaces any rows from
					// a previous load before the "No Record Found!" toast.
					targetAchievementlistView.setAdapter(new TargetAchievementListAdapter(getActivity(), Helper.TargetAchievementBOArrayList));
					if(Helper.TargetAchievementBOArrayList==null || Helper.TargetAchievementBOArrayList.size()<1)
					{
						toast=Toast.makeText(getActivity(), "No Record Found!",Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				else
				{
					toast=Toast.makeText(getActivity(), "No server response,Try Again!",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
 
		}

		/*End of onPostExecute*/

	}
}
