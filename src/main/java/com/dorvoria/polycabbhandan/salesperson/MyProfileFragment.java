/*
 * Shows the signed-in user's profile and lets them edit their address. Each onResume starts
 * PerformMyProfileTask, which fetches JSON through MyProfileWS on a background thread, reads
 * STATUS and STATUSDESC, maps the body to a MyProfileBO, and then fills the text views through
 * setFieldData. The update button opens doUpdateAdd's dialog, which starts
 * PerformStateListAsynchTask to fill the state spinner and, on a valid submit, runs
 * PerformUpdateCNMyProfileTaskForAddres, whose reply is shown the same way. All three tasks write
 * the shared fields jsonString, sta, desc and myProfile, which their onPostExecute methods then
 * read.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.pojo.MyProfileBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.utility.Utility;
import com.dorvoria.polycabbhandan.webservices.MyProfileUpdateAddWS;
import com.dorvoria.polycabbhandan.webservices.MyProfileWS;
import com.dorvoria.polycabbhandan.webservices.StateListWS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment{

	private ProgressDialog progressDialog;
	/**
	 * Bound in onCreateView. setFieldData writes the loaded profile into them.
	 */
	private TextView mobno, name,pincode,type, altadd1,
	city, landMark, district, state, ponitsEarned, pontsRedeem, myprofileBalance,userFirstName; 
	/**
	 * Holds the fetch task that is running. Its progress dialog's cancel listener cancels it
	 * through this field and then clears it.
	 */
	private PerformMyProfileTask profilAsynch;
	/**
	 * jsonString holds the raw body of the most recent web call, whichever task made it. desc
	 * holds STATUSDESC, which is shown in a toast after sta.
	 */
	private String  jsonString,  desc;
	private Button updatePincode;
	public static FragmentManager fragmentManager = null;
	SharedPreferences.Editor edit;
	/**
	 * Static, so all instances of this fragment share it. Once a task sets it false, later
	 * onResume calls attach the address-update click listener only after a fetch succeeds again.
	 */
	private static boolean response = true; 
	/**
	 * Read by both cancel listeners, which cancel their task only while it is false. Also read by
	 * the setFieldData check in each onPostExecute.
	 */
	private boolean taskisRunning;
	private Toast toast;
	SharedPreferences parentpref;
	/**
	 * Pincode is rewritten from the dialog's pincode box on every keystroke. City and State are
	 * what afterTextChanged copies back into the dialog.
	 */
	private String Pincode=null,City=null,State=null; 	
	View rootView = null;
	private String updateKey;
	private ProgressDialog p1;
	/**
	 * STATUS value of the last response. Each task sets it to null before calling the service, so
	 * a failed call leaves it null, and onPostExecute reports that as no server response.
	 */
	private String sta;
	/**
	 * Profile parsed from the last response. Each task sets it to null before parsing, so a failed
	 * parse never leaves an older profile here.
	 */
	private MyProfileBO myProfile;
	private AlertDialog.Builder dialogbuilder = null;
	private AlertDialog dialogDetails = null;
	/**
	 * Maps state key to display name and is rebuilt by each state-list fetch. The submit handler
	 * searches it to turn the spinner's name back into a key. states holds the names shown in the
	 * spinner.
	 */
	private HashMap<String, String> stateList;
	private Set<String> statekeySet;
	private List<String> states;
	
	/**
	 * Spinner in the dialog that is currently open. The state-list task sets its adapter when the
	 * fetch finishes.
	 */
	Spinner stateSpinner;
	PerformUpdateCNMyProfileTaskForAddres profilUpdateAsynch;
	PerformStateListAsynchTask myStateListAsynchTask;
	
	@Override
	@SuppressLint({"InlinedApi", "NewApi"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Log.e("===========", "==============3");
		rootView = inflater.inflate(R.layout.activity_my_profile, container, false);
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();
		
		mobno = (TextView)rootView.findViewById(R.id.electrician_myprofile_mobno);
		type = (TextView)rootView.findViewById(R.id.electrician_myprofile_type);
		name = (TextView)rootView.findViewById(R.id.electrician_myprofile_name);
		pincode = (TextView)rootView.findViewById(R.id.ele_myprofile_pincode);
		altadd1 = (TextView)rootView.findViewById(R.id.ele_myprofile_add);
		city = (TextView)rootView.findViewById(R.id.ele_myprofile_addcity);
		landMark = (TextView)rootView.findViewById(R.id.ele_myprofile_addlandmark);
		district = (TextView)rootView.findViewById(R.id.ele_myprofile_adddistrict);
		state = (TextView)rootView.findViewById(R.id.ele_myprofile_addstate);
		ponitsEarned =(TextView)rootView.findViewById(R.id.electrician_myprofile_pointsearned);
		pontsRedeem = (TextView)rootView.findViewById(R.id.electrician_myprofile_redeemed);
		myprofileBalance = (TextView)rootView.findViewById(R.id.ele_myprofile_balance);
		updatePincode=(Button)rootView.findViewById(R.id.ele_pincode_update);
		userFirstName = (TextView)rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);	
		Log.e("===========", "==============4");
		
		// The preference key is the literal string "Helper.sp_userFirstName". A missing key gives
		// "", which shows the session-expired text instead of a greeting.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			if(!(parentpref.getString("Helper.sp_userFirstName", "").equals("")) && (parentpref.getString("Helper.sp_userFirstName", "")!=null))
			{
				userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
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
			Log.e("onResume>>", "onResume");
			profilAsynch = new PerformMyProfileTask();
			profilAsynch.execute();
		
			if (response) {
				updatePincode.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) {
						// Nothing to edit until the profile has loaded.
						if (myProfile != null) {
							doUpdateAdd("Update Address","Address");
							updateKey="altAddress";
						}
					}
				});
			}
		}
	
	/**
	 * If any setter throws, for example on a null myProfile, the catch logs it. The views after
	 * that point keep their old text.
	 */
	public void setFieldData() {
				rootView.setVisibility(View.VISIBLE);
				try {
					mobno.setText(myProfile.usd_mobile);
					type.setText(myProfile.role_name);
					name.setText(myProfile.name);
					pincode.setText(myProfile.usd_pincode);
					altadd1.setText(myProfile.usd_address1);
					city.setText(myProfile.city_name);
					landMark.setText(myProfile.userAddress);
					district.setText(myProfile.userAddress);
					state.setText(myProfile.state_name);
					ponitsEarned.setText(myProfile.earned);
					pontsRedeem.setText(myProfile.redeemed);
					Log.e(">>>>>>>>>>>>", myProfile.balance);
					myprofileBalance.setText(myProfile.balance);
			
				} catch (Exception e) {
					e.printStackTrace();
				}
		
	}	
	
	class PerformMyProfileTask extends AsyncTask<Void, Void, Void> {
			/**
			 * Replaced in onPreExecute by the dialog that ProgressDialog.show returns. The
			 * instance created here is never shown.
			 */
			ProgressDialog progressDialog = new ProgressDialog(getActivity());
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				taskisRunning = false;
				// Lock the current orientation while the request runs
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				// Cancelable with Back but not by touching outside. Cancelling it fires the
				// listener below.
				progressDialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>My Profile</i></b></font>"));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
				progressDialog.setInverseBackgroundForced(true);		
				// cancel(true) interrupts the background thread. AsyncTask then runs onCancelled
				// instead of onPostExecute, so the field views are not refreshed.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

					@Override
					public void onCancel(DialogInterface dialog) {
						if(!taskisRunning){
							if(profilAsynch != null){
								try{
									profilAsynch.cancel(true);
									profilAsynch = null;
									taskisRunning = false;
								}catch(Exception ex){
									ex.printStackTrace();
								}
							}	
						}				
					}										
				});				
			}
			@SuppressLint("NewApi")
			@Override
			protected Void doInBackground(Void... params) {
				 try{
				 // permitAll is applied to this background thread only, so the service call here
				 // is not checked by StrictMode.
				 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			      .permitAll().build();
			      StrictMode.setThreadPolicy(policy); 
			      MyProfileWS conWebService = new MyProfileWS();		  
				  sta = null;
				  // Sends the role id and user id from the login preferences, or empty strings if
				  // either is missing.
				  jsonString = conWebService.getMyProfileService(parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""));
				  Log.e("response>>", jsonString);
				  myProfile = null;
				  ObjectMapper mapper = new ObjectMapper();
				  // Lets keys that MyProfileBO does not declare pass without failing the mapping.
				  mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				 if (jsonString != null) {					 
					 try {
				 	  // getString throws JSONException when STATUS or STATUSDESC is missing. That
				 	  // exception skips the three catches below and reaches the outer catch, so
				 	  // response stays unchanged and myProfile stays null. sta is read before
				 	  // desc, so if only STATUSDESC is missing, sta is set while desc keeps the
				 	  // previous reply's text.
				 	  JSONObject jObj = new JSONObject(jsonString);
				 	  sta = jObj.getString("STATUS");
				 	  desc = jObj.getString("STATUSDESC");
					  myProfile = mapper.readValue(jsonString, MyProfileBO.class);
					 } catch (JsonParseException e) {
						 // Turns off the update button on later resumes until a fetch succeeds, as
						 // described at the field.
						 response = false;
						e.printStackTrace();
					} catch (JsonMappingException e) {
						 response = false;
						e.printStackTrace();
					} catch (IOException e) {
						 response = false;
						e.printStackTrace();
				 }
				 }
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// getActivity returns null once the fragment is detached. The check keeps a late
				// callback from throwing.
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
				 try{
					
					 if (myProfile != null) {
						 // Helper.myProfile is assigned a new empty list whenever a profile
						 // parsed. Unless other code clears it, the check below passes on later
						 // runs too, even when this run's myProfile is null, and setFieldData then
						 // catches the null access.
						 Helper.myProfile = new ArrayList<>();
					}
				 	if (Helper.myProfile != null || taskisRunning) { 
				 		setFieldData();
				 	}
			    	
			    	// A non-null sta means the body parsed as JSON with a STATUS. Setting response
			    	// to true lets the next onResume attach the update listener again. The toast
			    	// shows STATUS and STATUSDESC joined by a space.
			    	if (sta != null) {
						response = true;
						toast =Toast.makeText(getActivity(), sta+" "+desc, Toast.LENGTH_LONG);
						toast.show();
						taskisRunning = false;
					} else{
						response = false;
						toast = Toast.makeText(getActivity(),"No server response,Try Again!",Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
			      }
			   }catch(Exception e){
				   response = false;
				e.printStackTrace();
				taskisRunning = false;
		 }

		}

	}
    
   	/**
   	 * Builds the address dialog, pre-filled from myProfile, and starts the state-list fetch at the
   	 * same time. Submit validates the input before starting the update task.
   	 */
   	protected void doUpdateAdd(String title, String msg) {		

		LayoutInflater adbInflater = LayoutInflater.from(getActivity());
		
		final View dialogview = adbInflater.inflate(R.layout.activity_myprofile_update_pincode, null);
		
		   // Started before stateSpinner is assigned below. The task's onPostExecute runs on the
		   // main thread after this method returns, so the spinner exists by the time it is used.
		   myStateListAsynchTask = new PerformStateListAsynchTask();
		   myStateListAsynchTask.execute();	
		
		final EditText pincode = (EditText) dialogview.findViewById(R.id.pincode1);
		final EditText altadd1 = (EditText) dialogview.findViewById(R.id.altadd1);
		final EditText cityalt = (EditText) dialogview.findViewById(R.id.cityalt);
		stateSpinner = (Spinner) dialogview.findViewById(R.id.update_state);
		try{
			
			altadd1.setText(myProfile.usd_address1);
			pincode.setText(myProfile.usd_pincode);
			cityalt.setText(myProfile.city_name);
			// The state name is kept only as the spinner's tag, not as its selection, so after the
			// list loads the spinner starts on "All".
			stateSpinner.setTag(myProfile.state_name);
		}
		catch(NullPointerException w)
		{
			w.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		final TextView alertTitle = (TextView) dialogview.findViewById(R.id.title);
		final Button submitBtn = (Button) dialogview.findViewById(R.id.submitBtn);
		final Button cancelBtn = (Button) dialogview.findViewById(R.id.cancelBtn);
		
		// Any length other than six puts an error on the box. For example, "56001" shows "Enter 6
		// digits" until one more digit is typed.
		pincode.addTextChangedListener(new TextWatcher() {
			private boolean seterror;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Pincode = pincode.getText().toString();
							
				if (Pincode.length() > 6 || Pincode.length()<6) {
					pincode.setError("Enter 6 digits");
					  seterror = false;
					
				} else {
					pincode.setError( null, null);
				}			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
			@Override
			public void afterTextChanged(Editable s) {
				// At exactly six digits, shows a toast if there is no connection. It then writes
				// City and State into the city box and the spinner tag.
				if(Pincode.length() == 6) {
					
					if(!InternetConnectionManager.CheckInternetConnection(getActivity())){
						toast = Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();			
					}
					if (City == null && "".equals(City) || State == null && "".equals(State)) {
						pincode.setError("Enter 6 digits");
						seterror = false;
						cityalt.setText("");
						stateSpinner.setTag("");
					}
					else {
						cityalt.setText(City);
						stateSpinner.setTag(State);
					}
				}

			}
		});		
			
		// Before Ice Cream Sandwich the builder is wrapped in the CustomDialog style. Newer
		// versions use the activity's own theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dialogbuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
		} else {
			dialogbuilder = new AlertDialog.Builder(getActivity());
		}
		dialogDetails = dialogbuilder.create();
		
		// Zero spacing lets the custom layout fill the dialog.
		dialogDetails.setView(dialogview, 0, 0, 0, 0);
		dialogDetails.show();

		dialogDetails.setCanceledOnTouchOutside(true);
		dialogDetails.setCancelable(true);

		alertTitle.setText(title);
			
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogDetails.dismiss();
				
			}
		});
			
		// Reads the inputs, resolves the state key, and then checks the address, pincode, city and
		// state in that order. The first failure shows a toast and leaves the dialog open.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String stateName="";
				String address1 = altadd1.getText().toString().trim();
				String address2 = " ";
				String pin = pincode.getText().toString().trim();
				String city = cityalt.getText().toString().trim();
				
				// Null until the state-list task has set an adapter. In that case stateList is
				// never searched.
				String spiner = stateSpinner.getSelectedItem() == null ? null : stateSpinner.getSelectedItem().toString();
				
				// Map the selected state name back to its key; no state list sends no state
				if(spiner == null || spiner.equalsIgnoreCase("All"))
				{
					stateName = "";
				}
				else
				{
				stateName = spiner;
				// For example, if stateList maps "K1" to "Alpha" and the user picks "Alpha",
				// stateName becomes "K1". A name with no match stays as it is.
				for (Map.Entry<String, String> entry : stateList.entrySet()) {
		            String value = entry.getValue();
		            if (value.equalsIgnoreCase(spiner)) {
		                stateName = entry.getKey();
		                break;
		            }
		        }
				}
				
				// A second lookup against Utility.getState(). This local map hides the field.
				// stateName is replaced by this map's key only when it equals one of this map's
				// values, case ignored.
				Map<String, String> stateList = Utility.getState();	 
				Iterator<Map.Entry<String, String>> itr = stateList.entrySet().iterator();
				 
				while (itr.hasNext()) {
					Map.Entry<String, String> entry = itr.next();
					if (stateName.equalsIgnoreCase(entry.getValue())) {
						stateName = entry.getKey();
						break;
					}
				}
				
				if (address1.length() < 1) {
					System.out.println("111");
					toast = Toast.makeText(getActivity(), "Please enter the Address1 ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				} else if (pin.length() < 6) {
					System.out.println("111222");
					toast = Toast.makeText(getActivity(), "Please enter the Valid Pincode", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				} else if (city.length() < 1) {
					System.out.println("1112223333");
					toast = Toast.makeText(getActivity(), "Please enter the City", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				} else if (stateName.length() < 1) {
					System.out.println("111222333344444");
					toast = Toast.makeText(getActivity(), "Please enter the State", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				} else {
					System.out.println("finally else");
				// Closes the dialog before the update task shows its own progress dialog.
				dialogDetails.dismiss();
				// address2 is always a single space.
				profilUpdateAsynch = new PerformUpdateCNMyProfileTaskForAddres(address1,address2,pin,city,stateName);
				profilUpdateAsynch.execute();
				}
			}
		});	
	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
	   
	  /**
	   * Fetches the state list for the current role and user, and fills stateSpinner with the
	   * sorted names after "All".
	   */
	  class PerformStateListAsynchTask extends AsyncTask<Void, Void, Void> {
			ProgressDialog progress = new ProgressDialog(getActivity());
			private String value;			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// This listener is attached to the initial dialog, which the next line replaces.
				// Cancelling the visible dialog closes it but does not cancel this task.
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
				progress = ProgressDialog.show(getActivity(), "",Html.fromHtml("<font color='#DF0101'><b><i>fetching state list....</i></b></font>"));
				progress.setCanceledOnTouchOutside(false);
				progress.setInverseBackgroundForced(true);
				progress.setCancelable(true);
							
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					StateListWS stateListWS = new StateListWS();
				  jsonString = stateListWS.getStateList(parentpref.getString("Helper.role_fk_id",""),parentpref.getString("Helper.userId", ""));
				  Log.e("Return JsonString is--", jsonString);					  
				  // A new map is made on each run, so entries from an earlier fetch are dropped.
				  stateList=new HashMap<String,String>();				
				  try {
		                // Expects a JSON array of objects, and each key/value pair becomes an
		                // entry. A null value reuses the previous value: [{"A":"x"},{"B":null}]
		                // gives A→x and B→x. A parse failure is swallowed, which leaves the map
		                // empty and the spinner showing only "All".
		                JSONArray jArray = new JSONArray(jsonString);
		            	
		            	for(int i = 0;i<jArray.length();i++){	   
		                	JSONObject jsonStateDetails = jArray.getJSONObject(i);
		                    Iterator<String> keys = jsonStateDetails.keys();
		                    while(keys.hasNext()) {
		                    	String key = keys.next();
		                    	if(!jsonStateDetails.isNull(key)){
		    						value = jsonStateDetails.getString(key).trim();
		    					}
		                    	stateList.put(key, value);	                    	
		                	}
		                }
		            	
		            } catch (Exception exception) {
				}
				  		  
				  // Names are collected in HashMap order and sorted later in onPostExecute.
				  statekeySet = stateList.keySet();
				  states=new ArrayList<String>();
				  for(String stateKey : statekeySet){
					  System.out.println("value display>>" + stateList.get(stateKey));
					  states.add(stateList.get(stateKey));
				  }
				  
				} catch (Exception e) {
					e.printStackTrace();
					// Setting jsonString to null makes onPostExecute show the no-response toast.
					jsonString = null;
				}
			 
							
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					progress.dismiss();
					if (jsonString != null) {
						
					if (states != null) {					
						// "All" is added after sorting so it stays first. The submit handler
						// treats it as no state.
						Collections.sort(states);
						states.add(0, "All");
						ArrayAdapter<String> state_adapter = new ArrayAdapter<String>(
								getActivity(), android.R.layout.simple_spinner_item, states);
						state_adapter
								.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						stateSpinner.setAdapter(state_adapter);
						
					}
					
					
					} else {
						toast = Toast.makeText(getActivity(),"No server response,Try Again!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}	
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	  /**
	   * Sends the edited address and refreshes the views from the reply, which is parsed the same
	   * way as the profile fetch.
	   */
	  class PerformUpdateCNMyProfileTaskForAddres extends AsyncTask<Void, Void, Void> {

			String add1 = null;
			String add2 = null;
			String pin = null;
			String city = null;
			String state = null;
					
			/**
			 * Holds the values validated at submit until doInBackground sends them.
			 */
			public PerformUpdateCNMyProfileTaskForAddres(String add1,String add2, String pin, String city, String state) {
						this.add1 = add1;
						this.add2 = add2;
						this.pin = pin;
						this.city = city;
						this.state = state;				
				}
	     @Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskisRunning = false;
			// Lock the current orientation while the request runs
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			Log.d("PerformLeadMyProfileask", "Calling---");
			// Stored in p1 so that onPostExecute can dismiss it.
			p1 = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>My Profile</i></b></font>"));
				p1.setCanceledOnTouchOutside(false);
				p1.setCancelable(true);
				p1.setInverseBackgroundForced(true);
				p1.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
					public void onCancel(DialogInterface dialog) {
					if(!taskisRunning){
						if(profilUpdateAsynch != null){
							try{
							profilUpdateAsynch.cancel(true);
							profilUpdateAsynch = null;
							taskisRunning = false;
							}catch(Exception ex){
							ex.printStackTrace();
							}
						}	
					}				
				}										
			});				
				}
				    @Override
				protected Void doInBackground(Void... params) {
					try{
					System.currentTimeMillis();
					sta = null;
					MyProfileUpdateAddWS conWebService = new MyProfileUpdateAddWS();		  
					// Sends the stored user id with the five address values. The reply is expected
					// to carry STATUS, STATUSDESC and the profile fields.
					jsonString = conWebService.getMyProfileUpdateAddWS(parentpref.getString("Helper.userId", ""),add1 ,add2 ,pin , city,state);
					System.out.println("JSONSTRING is"+jsonString);
					Log.e("response>>", jsonString);
					myProfile = null;
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					if (jsonString != null) {					 
						try {
							JSONObject jObj = new JSONObject(jsonString);
							sta = jObj.getString("STATUS");
							desc = jObj.getString("STATUSDESC");
							myProfile = mapper.readValue(jsonString, MyProfileBO.class);
						} catch (JsonParseException e) {
							response = false;
							e.printStackTrace();
						} catch (JsonMappingException e) {
							response = false;
							e.printStackTrace();
						} catch (IOException e) {
							response = false;
							e.printStackTrace();
						}
					}
						}catch(Exception e){
						e.printStackTrace();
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
					// p1 is dismissed even when no profile came back, before the fields are
					// refreshed.
					p1.dismiss();
					try{
						if (myProfile != null) {
							Helper.myProfile = new ArrayList<>();
						}
						if (Helper.myProfile != null || taskisRunning) { 
							setFieldData();
						}
						// Unlike the fetch task, a reply here never sets response to true. Only
						// the failure paths change it, to false.
						if (sta != null) {
							toast = Toast.makeText(getActivity(), sta+" "+desc, Toast.LENGTH_LONG);
							toast.show();
							taskisRunning = false;
						    } else{
							response = false;
							toast = Toast.makeText(getActivity(),"No server response,Try Again!",Toast.LENGTH_LONG);
							toast.show();
							taskisRunning = false;
						}
					}catch(Exception e){
						response = false;
						e.printStackTrace();
						taskisRunning = false;
					}

				}

			}
	
}
