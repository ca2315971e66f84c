/*
 * Shows a user's point or program summary. On activity creation it greets the user and starts a
 * background task that fetches JSON for the stored role and user, maps it onto PointSummaryBO and
 * fills six text views. onCreateView has to run first, since it opens the preferences and binds
 * the views that the task and setFieldData use. The task shares pointSummary, jsonString and
 * taskisRunning with the fragment. While the task runs, the screen orientation is pinned and a
 * cancelable progress dialog can stop it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.pojo.PointSummaryBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.ProgramOrPointSummaryWS;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class PointSummaryFragment extends Fragment {

	 public static FragmentManager fragmentManager=null;
	
	private String jsonString;
	private PointSummaryBO pointSummary;
	/**
	 * These views are filled only by setFieldData, from pointSummary.
	 */
	public TextView status,fcc,lcc,balance,totalRedeemed,totalEarned;
	private TextView userFirstName;
	 //----------------------AsynchTask Declarartion---------------
	private PerformPointSummaryAsynchTask pointSummaryAsynch;
	
	 /**
	  * This flag is only ever assigned false in this class, so the cancel listener's check always
	  * passes.
	  */
	 private boolean taskisRunning;
	private android.widget.Toast toast;
	View rootView = null;
	private ProgressDialog progressDialog; 
	
	
	SharedPreferences parentpref ;
	SharedPreferences.Editor edit;
	public PointSummaryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_point_summary,
				container, false);
		
		// The preferences are opened here rather than in onActivityCreated, which reads them and
		// relies on this having run.
		parentpref  = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();
		
		totalEarned = (TextView) rootView.findViewById(R.id.total_earned);
		totalRedeemed = (TextView) rootView.findViewById(R.id.total_redeemed);
		balance = (TextView) rootView.findViewById(R.id.balance);
		fcc = (TextView) rootView.findViewById(R.id.fcc);
		lcc = (TextView) rootView.findViewById(R.id.lcc);
		status = (TextView) rootView.findViewById(R.id.status);
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("===========PointSummaryFragment","==============onActivityCreated");

		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			// Same rule as the login screen: the greeting is set only when online, with the first
			// name read under a literal key.
			if (!parentpref.getString("Helper.sp_userFirstName", "").equals("")
					&& parentpref.getString("Helper.sp_userFirstName", "") != null) {
				userFirstName.setText("Welcome "
						+ parentpref.getString("Helper.sp_userFirstName", "")
						+ ",");
			} else {
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		}

		// A new task starts each time onActivityCreated runs, so a recreated fragment fetches the
		// summary again.
		pointSummaryAsynch = new PerformPointSummaryAsynchTask();
		pointSummaryAsynch.execute();
	}

	public void setFieldData() {
		try {
			
			// setText with a null field shows empty text; if an exception is thrown, it is printed
			// and the views after the failing one keep their previous text.
			totalEarned.setText(pointSummary.earned);
			totalRedeemed.setText(pointSummary.redeemed);
			balance.setText(pointSummary.balance);
			fcc.setText(pointSummary.fcc);
			lcc.setText(pointSummary.lcc);
			status.setText(pointSummary.call_status_name);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("===========PointSummaryFragment","==============onResume");
	}

	class PerformPointSummaryAsynchTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskisRunning = false;
		
			// Pins the current orientation so the screen does not rotate while the request runs;
			// onPostExecute and onCancelled reset it to UNSPECIFIED.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

			// Only the role text changes the dialog message; the same web call is made for every
			// role.
			if("State Level Manager".equalsIgnoreCase(parentpref.getString("Helper.role_name",""))){
				progressDialog = ProgressDialog.show(
					getActivity(),
					"",
					Html.fromHtml("<font color='#DF0101'><b><i>Program Summary..</i></b></font>"));
			} else{
				progressDialog = ProgressDialog.show(
					getActivity(),
					"",
					Html.fromHtml("<font color='#DF0101'><b><i>Point Summary..</i></b></font>"));	
			}
			
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setInverseBackgroundForced(true);
			// Back cancels the dialog. The listener then cancels the task with interruption and
			// clears its reference, so onCancelled runs instead of onPostExecute and setFieldData
			// is skipped.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface dialog) {
		            	if(taskisRunning == false) {
		            		if(pointSummaryAsynch != null)
		 					{
		 						try {
		 							pointSummaryAsynch.cancel(true);
		 							pointSummaryAsynch = null;
		 							taskisRunning = false;
		 						}catch(Exception ex) {
		 							ex.printStackTrace();
		 						}
		 					}
		            		
		            	}
		             }
		        });
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ProgramOrPointSummaryWS pgmSumm = new ProgramOrPointSummaryWS();
			// Role name, role id and user id are passed in that order, each defaulting to an empty
			// string when not stored.
			jsonString = pgmSumm.getProgramSummary(parentpref.getString("Helper.role_name",""),
					parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId",""));
			Log.e("==========","================="+jsonString);

			// Cleared before parsing, so a null reply or a failed mapping leaves it null and
			// onPostExecute shows the retry toast rather than old data.
			pointSummary = null;
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON properties are ignored, so extra fields in the reply do not fail the
			// mapping; only the fields PointSummaryBO declares are kept.
			mapper.configure(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			if (jsonString != null) {
				try {
					pointSummary = mapper.readValue(jsonString,
							PointSummaryBO.class);
				} catch (JsonParseException e1) {
					e1.printStackTrace();
				} catch (JsonMappingException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}

			return null;
		}

		// end of doInBackground

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// The fragment may be detached by now, in which case getActivity is null and the
			// orientation reset is skipped.
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			System.out.println("Cancel Calling-------------");
			taskisRunning = false;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			// The dialog is dismissed before the result is applied, even when pointSummary is
			// null.
			progressDialog.dismiss();
			try {
				if (pointSummary != null) {
					setFieldData();
				} else {
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!", Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
