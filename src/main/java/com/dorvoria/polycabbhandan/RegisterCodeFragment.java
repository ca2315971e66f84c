/*
 * Submits a registration code, and for some roles a mobile number, to a web service and shows the
 * reply in a dialog. onCreateView binds the views and shows the mobile field for stored role ids
 * "25" or "27". onResume attaches text watchers that set mobileFlag and registerCodeFlag. The
 * submit button's click handler checks those flags and starts PerformCodeCheckAsynchTask. On a
 * worker thread, the task sends the inputs with the stored role and user values and flattens the
 * JSON array reply into "key: value" lines. onPostExecute copies those lines into desc and
 * setResponse shows them. mobileString, registerCodeString, jsonString and desc are shared between
 * the click handler, the watchers, the task and setResponse.
 */
package com.dorvoria.polycabbhandan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.dorvoria.polycabbhandan.webservices.CodeCheckInWS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterCodeFragment extends Fragment {
    /**
     * Written both by the text watchers and by the click handler, so the task sends whatever the
     * fields held at the last click.
     */
    private String  mobileString,registerCodeString;
    private TextView registerCodeWarning , userFirstName;
    private EditText registerCodeMobileEdit, registerCodeEdit;
    private ImageView alertImage;
    /**
     * Both start false and change only inside the onResume text watchers, so a field never typed
     * in keeps its flag false and blocks submission.
     */
    private boolean mobileFlag,registerCodeFlag;
    private Toast toast;
    private boolean taskisRunning;
    private String jsonString;
    private Button registerSubBtn;
    public static FragmentManager fragmentManager;
    SharedPreferences parentpref;
    SharedPreferences.Editor edit;
    /**
     * Fade out to 30% opacity and back, played on the submit button when it is clicked.
     */
    private AlphaAnimation alphaDown , alphaUp;
    /**
     * Dialog built by setResponse; its cancel button dismisses it through this field.
     */
    private Dialog alert;
    public RegisterCodeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_register, container, false);
        alphaDown = new AlphaAnimation(1F, 0.3F);
        alphaUp = new AlphaAnimation(0.3F, 1F);
        parentpref = getActivity().getSharedPreferences(Helper.loginStatus, getActivity().MODE_PRIVATE);
        edit = parentpref.edit();
        registerCodeMobileEdit = (EditText)rootView.findViewById(R.id.register_code_mobile);
        // The mobile field is made visible only for these two stored role ids; otherwise it keeps
        // the visibility set in the layout.
        if( "25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", "")) || "27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
            registerCodeMobileEdit.setVisibility(View.VISIBLE);
        }
        registerCodeEdit = (EditText)rootView.findViewById(R.id.register_code);
        registerCodeWarning = (TextView)rootView.findViewById(R.id.registerCodeWarning);
        alertImage = (ImageView)rootView.findViewById(R.id.alertimage);
        registerSubBtn = (Button)rootView.findViewById(R.id.registerSubBtn);
        userFirstName = (TextView)rootView.findViewById(R.id.welcomeuser);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
            if( !parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "") != null){
                userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
            }else{
                userFirstName.setText("Session Expired,Please Relogin!");
            }

        }
        // Repeats the visibility rule from onCreateView against the same stored role id.
        if( "25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", "")) || "27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
            registerCodeMobileEdit.setVisibility(View.VISIBLE);
        }
        registerSubBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // fillAfter keeps each animation's end opacity on the button after it finishes.
                 alphaDown.setDuration(1000);
                 alphaUp.setDuration(500);
                 alphaDown.setFillAfter(true);
                 alphaUp.setFillAfter(true);

                 registerSubBtn.startAnimation(alphaDown);
                 registerSubBtn.startAnimation(alphaUp);

                 // Re-read here because the watchers run only on edits and the task reads these
                 // fields directly.
                 mobileString = registerCodeMobileEdit.getText().toString().trim();
                 registerCodeString = registerCodeEdit.getText().toString().trim();
                 // The "State Level Manager" role must pass both checks, mobile first; each
                 // failure shows a toast and starts no request.
                 if ("State Level Manager".equalsIgnoreCase(parentpref.getString("Helper.role_name", ""))) {
                     if (!mobileFlag) {
                         Toast.makeText(getActivity(), "Plz Enter mobile number", Toast.LENGTH_LONG).show();
                     }else if (!registerCodeFlag) {
                         Toast.makeText(getActivity(), "Plz Enter code", Toast.LENGTH_LONG).show();
                     } else  {
                         PerformCodeCheckAsynchTask myPerformCodeCheckAsynchTask = new PerformCodeCheckAsynchTask();
                         myPerformCodeCheckAsynchTask.execute();
                     }

                 }else if (!registerCodeFlag) {
                     // Other roles need only a valid code; the mobile string is still sent,
                     // holding whatever the field contains.
                     Toast.makeText(getActivity(), "Plz Enter code", Toast.LENGTH_LONG).show();
                 } else  {
                     PerformCodeCheckAsynchTask myPerformCodeCheckAsynchTask = new PerformCodeCheckAsynchTask();
                     myPerformCodeCheckAsynchTask.execute();
                 }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Watchers are attached here in onResume rather than in onCreateView, so the flags only
        // start updating once the fragment resumes.
        registerCodeMobileEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileString = registerCodeMobileEdit.getText().toString().trim();
                // Exactly 10 characters pass; a shorter, longer or cleared number does not.
                if (mobileString.length() != 10) {
                    mobileFlag = false;
                    // setError shows an inline error on the field; setError(null, null) below
                    // removes it.
                    registerCodeMobileEdit.setError("Please enter the 10 digits mobile no");
                } else {
                    mobileFlag = true;
                    registerCodeMobileEdit.setError(null, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mobileFlag ){
                }
            }
        });
        // to disable long press/copy/paste
        registerCodeMobileEdit.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so the default text selection and paste menu
            // do not appear.
            @Override
            public boolean onLongClick(View v) {
                Log.e("============", "long pressed");
                return true;
            }
        });

        registerCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e("============", "long pressed");
                return true;
            }
        });

        registerCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerCodeString = registerCodeEdit.getText().toString().trim();
                // Measured after trimming: "ABC12345" (8 characters) fails and shows the warning
                // image and text, while "ABC123456" (9) passes and hides them.
                if (registerCodeString.length() < 9) {
                    registerCodeFlag = false;
                    alertImage.setVisibility(View.VISIBLE);
                    registerCodeWarning.setVisibility(View.VISIBLE);

                } else {
                    registerCodeFlag = true;
                    alertImage.setVisibility(View.GONE);
                    registerCodeWarning.setVisibility(View.GONE);
                    registerCodeEdit.setError(null, null);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mobileFlag ){

                }
            }
        });
    }
    String desc=null;


    /**
     * Has no result type; it reports back through the outer jsonString and through desc1, which
     * onPostExecute copies into desc.
     */
    class PerformCodeCheckAsynchTask extends AsyncTask<Void, Void, Void> {
        private String key, value;
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        private Set<String> keySet;
        String sta;
        /**
         * Pairs from every object in the reply go into this single map, so a key repeated in a
         * later object overwrites the earlier value.
         */
        private Map<String, String> response = new HashMap<String, String>();
        /**
         * Starts empty and gains one "key: value" line per map entry in doInBackground.
         */
        String desc1 ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskisRunning = false;
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else{
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

            progressDialog = ProgressDialog.show(getActivity(), "",
                    Html.fromHtml("<font color='#DF0101'><b><i>Code Registration..</i></b></font>"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setInverseBackgroundForced(true);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // This listener only resets taskisRunning and does not call cancel on the
                    // task, so after the dialog is dismissed by the back key onPostExecute still
                    // runs and shows the reply.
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

            CodeCheckInWS codeCheckIn = new CodeCheckInWS();
            // The argument order is role name, mobile, code, role id and user id; the stored
            // values default to an empty string when absent.
            jsonString = codeCheckIn.getCodeCheckIn(parentpref.getString("Helper.role_name", ""),mobileString,registerCodeString, parentpref.getString("Helper.role_fk_id", ""), parentpref.getString("Helper.userId", "") );

            Log.e("==========", "=================" + jsonString);
            if (jsonString != null) {
                try {

                    // The reply must be a JSON array of objects; anything else throws here, and
                    // the exception is printed before the map is read below.
                    JSONArray jArray = new JSONArray(jsonString);
                    Log.e("jArray.length()", "" + jArray.length());
                    for(int i=0;i<jArray.length();i++)
                    {
                        Log.e("jArray not null in for", jArray.get(i).toString());
                        JSONObject jsonDetails= jArray.getJSONObject(i);

                        Iterator<?> ite = jsonDetails.keys();
                        while (ite.hasNext()){
                            key = (String) ite.next();
                            if (!jsonDetails.isNull(key)){ // a JSON null shows as an empty value
                                // Values are taken as strings and trimmed before storing.
                                value = jsonDetails.getString(key).trim();
                            } else {
                                value = "";
                            }
                            response.put(key, value);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // This runs even after a parse failure, using any pairs read before it. HashMap
                // order is unspecified, so [{"status":"ok"},{"msg":"done"}] gives "status:
                // ok\nmsg: done\n" with its two lines in either order.
                keySet = response.keySet();
                for (String key : keySet) {
                    Log.e("Key display>>",""+key);
                    Log.e("value display>>",""+response.get(key));
                    desc1 = desc1+key+": "+response.get(key)+"\n";

                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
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

                // Any non-null reply opens the dialog, even one that yields no pairs; in that case
                // desc is "" and the response text is blank.
                if (jsonString != null) {
                    desc=desc1;
                    Log.e("dsc==",desc);
                    setResponse();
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
     * Reuses the call-us alert layout: it hides the two call-related views, shows the response
     * view, and sets the title and desc on the UI thread.
     */
    public void  setResponse()
    {
        try {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View mCustomView = inflater.inflate(R.layout.activity_callus_alert, null);
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());

            dialogbuilder.setView(mCustomView);
            TextView cancelBtn = (TextView) mCustomView.findViewById(R.id.cancelBtn);
            TextView title = (TextView) mCustomView.findViewById(R.id.title);
            TextView chargible = (TextView) mCustomView.findViewById(R.id.chargible);
            chargible.setVisibility(View.GONE);
            TextView tollfree = (TextView) mCustomView.findViewById(R.id.tollfree);
            tollfree.setVisibility(View.GONE);
            TextView response = (TextView) mCustomView.findViewById(R.id.response);
            response.setVisibility(View.VISIBLE);
            title.setText("Register Code");
            response.setText(""+desc);

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the alert field at click time; the field is assigned below before the
                    // dialog is shown, so it is set by then.
                    alert.dismiss();
                }
            });

            // Overwrites any earlier dialog reference, so the field always holds the most recently
            // shown dialog.
            alert = dialogbuilder.create();
            alert.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }




}
