/*
 * Fetches a role-dependent program or point summary from a web service and shows its counts in
 * eight text views. onCreateView binds the views and opens the login preferences.
 * onActivityCreated sets the greeting and starts PerformPgmSummaryAsynchTask. The task locks
 * orientation and shows a progress dialog, then requests and parses JSON on a worker thread. Back
 * on the UI thread it releases the orientation, dismisses the dialog, and either calls
 * setFieldData or shows a toast. jsonString and pgmSummary are written on the worker thread and
 * read afterwards on the UI thread.
 */
package com.dorvoria.polycabbhandan;

import android.app.ProgressDialog;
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

import com.dorvoria.polycabbhandan.pojo.PgmSummaryBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.ProgramOrPointSummaryWS;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ProgramSummaryFragment extends Fragment {
    /**
     * Bound in onCreateView and filled only by setFieldData, so each keeps its layout text until a
     * response parses.
     */
    public TextView totalMembers, totalPoints, totalRedemptions ,  redemptionPercentage , totalEnrolledMembers , tier1Members , tier2Members , tier3Members;
    private TextView userFirstName;
View rootView = null;
    private String jsonString;
    private Toast toast;
    /**
     * Every assignment in this class sets this to false, so the cancel listener's check always
     * passes.
     */
    private boolean taskisRunning;
    /**
     * Null until doInBackground parses a response; onPostExecute uses null to choose the error
     * toast over setFieldData.
     */
    private PgmSummaryBO pgmSummary;
    /**
     * Held so the progress dialog's cancel listener can cancel it; that listener then clears it to
     * null.
     */
    private PerformPgmSummaryAsynchTask pgmSummaryAsynch;
    private ProgressDialog progressDialog;
    public static FragmentManager fragmentManager;
    SharedPreferences parentpref;
    SharedPreferences.Editor edit;


    public ProgramSummaryFragment() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_program_summary, container, false);
        // The preferences file is named by Helper.loginStatus, but the later reads use literal key
        // strings such as "Helper.role_name", with an empty string when a key is absent.
        parentpref = getActivity().getSharedPreferences(Helper.loginStatus, getActivity().MODE_PRIVATE);
        edit = parentpref.edit();

        totalMembers = (TextView)rootView.findViewById(R.id.total_Members);
        totalPoints = (TextView)rootView.findViewById(R.id.total_Points);
        totalRedemptions = (TextView)rootView.findViewById(R.id.total_Redemptions);
        redemptionPercentage = (TextView)rootView.findViewById(R.id.redemption_Percentage);
        totalEnrolledMembers = (TextView)rootView.findViewById(R.id.total_Enrolled_Members);
        tier1Members = (TextView)rootView.findViewById(R.id.tier1_Members);
        tier2Members = (TextView)rootView.findViewById(R.id.tier2_Members);
        tier3Members = (TextView)rootView.findViewById(R.id.tier3_Members);
        userFirstName = (TextView)rootView.findViewById(R.id.welcomeuser);
        return rootView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.e("===========ProgramSummaryFragment", "==============onActivityCreated");

        // The greeting is set only when the connection check passes; the summary task below starts
        // either way.
        if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
            // An empty stored first name shows the relogin message instead of a greeting.
            if( !parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "") != null){
                userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
            }else{
                userFirstName.setText("Session Expired,Please Relogin!");
            }

        }
        // A new task starts each time onActivityCreated runs, so a recreated fragment requests the
        // summary again.
        pgmSummaryAsynch = new PerformPgmSummaryAsynchTask();
        pgmSummaryAsynch.execute();
    }


    class PerformPgmSummaryAsynchTask extends AsyncTask<Void, Void,Void> {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskisRunning = false;
            // Pins the screen to its current orientation family while the request runs;
            // onCancelled and onPostExecute release it with UNSPECIFIED.
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else{
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            // Only the "State Level Manager" role gets the "Program Summary.." label; any other or
            // missing role gets "Point Summary..".
            if ("State Level Manager".equalsIgnoreCase(parentpref.getString("Helper.role_name", ""))) {
                progressDialog = ProgressDialog.show(getActivity(), "",
                        Html.fromHtml("<font color='#DF0101'><b><i>Program Summary..</i></b></font>"));
            }else{
                progressDialog = ProgressDialog.show(getActivity(), "",
                        Html.fromHtml("<font color='#DF0101'><b><i>Point Summary..</i></b></font>"));

            }
            // Touching outside cannot dismiss the dialog, but the back key can, which fires the
            // cancel listener below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setInverseBackgroundForced(true);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!taskisRunning) {
                        if (pgmSummaryAsynch != null) {
                            try {
                                // cancel(true) may interrupt the worker thread, and AsyncTask then
                                // runs onCancelled instead of onPostExecute.
                                pgmSummaryAsynch.cancel(true);
                                pgmSummaryAsynch = null;
                                taskisRunning = false;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {

            ProgramOrPointSummaryWS pgmSumm = new ProgramOrPointSummaryWS();
            // Runs off the UI thread, sending role name, role id and user id from preferences.
            jsonString = pgmSumm.getProgramSummary(parentpref.getString("Helper.role_name", ""), parentpref.getString("Helper.role_fk_id", ""), parentpref.getString("Helper.userId", "") );
            Log.e("==========", "=================" + jsonString);
            // Cleared before parsing so that a null or unparseable response leaves it null.
            pgmSummary = null;


            ObjectMapper mapper = new ObjectMapper();
            // Extra properties in the server JSON are ignored rather than failing the whole
            // mapping.
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            if (jsonString != null) {

                try {
                    // Any parse or mapping failure is caught and printed, so pgmSummary stays null
                    // and the toast path follows.
                    pgmSummary = mapper.readValue(jsonString, PgmSummaryBO.class);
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

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // getActivity() is null once the fragment is detached, so the orientation reset is
            // skipped then.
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
           progressDialog.dismiss();
            try {

               if (pgmSummary != null) {

                   // Runs on the UI thread, which is required for the setText calls inside.
                   setFieldData();
                } else {
                   toast = Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_LONG);
                   toast.show();
                   taskisRunning = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the eight parsed summary fields into their text views; any exception is printed and
     * the views set before it keep their new text.
     */
    public void setFieldData() {
        try {

            totalMembers.setText(pgmSummary.total_member);
            totalPoints.setText(pgmSummary.total_points);
            totalRedemptions.setText(pgmSummary.total_redemptions);
            redemptionPercentage.setText(pgmSummary.redemption_percentage);
            totalEnrolledMembers.setText(pgmSummary.total_enroled_members);
            tier1Members.setText(pgmSummary.tier1);
            tier2Members.setText(pgmSummary.tier2);
            tier3Members.setText(pgmSummary.tier3);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.e("===========ProgramSummaryFragment", "==============onResume");
    }
}
