/*
 * Shows the logged-in member's profile, loaded from a web service, and lets the user change the
 * postal address in a dialog. onCreateView sets up a custom action bar and binds the text views.
 * onActivityCreated starts PerformMyProfileTask. That task sends the mobile number, role and user
 * id stored in shared preferences, maps the JSON reply into myProfile and then fills the views
 * through setFieldData. The update button opens doUpdateAdd. It fills a state spinner through
 * PerformStateListAsynchTask and checks the entered values, then runs
 * PerformUpdateCNMyProfileTaskForAddres, which posts the address and refreshes the views from the
 * reply. All three tasks write the shared fields jsonString, sta, desc and myProfile, and the two
 * profile tasks also write taskisRunning and the static response.
 */
package com.dorvoria.polycabbhandan.salesperson;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dorvoria.polycabbhandan.webservices.MemberProfileUpdateAddWS;
import com.dorvoria.polycabbhandan.webservices.MemberProfileWS;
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

/**
 * Holds the views, the parsed profile and the state lists as fields, so the background tasks can
 * reach them from their callbacks.
 */
public class MemberProfileFragment extends Fragment {
	private ProgressDialog progressDialog;
	private TextView userFirstName, mobno, altadd1, city, landMark, state,
			district, type, name, ponitsEarned, pontsRedeem,
			myprofileBalance, pincode;
	private Button updatePincode;
	private PerformMyProfileTask profilAsynch;
	private MyProfileBO myProfile = null;
	private String jsonString;
	/**
	 * Set to false in each profile task's onPreExecute and after each result, so the cancel
	 * listeners below find it false while a task runs.
	 */
	private boolean taskisRunning;
	Spinner stateSpinner;
	PerformStateListAsynchTask myStateListAsynchTask;
	ActionBar actionBar;
	private Toast toast;
	/**
	 * Static, so it keeps the outcome of the last profile call across fragment instances. It is
	 * true at start, true after a reply with a STATUS and false after a failed one.
	 */
	private static boolean response = true;
	private String sta, desc;
	public static FragmentManager fragmentManager = null;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	private ProgressDialog p1;
	PerformUpdateCNMyProfileTaskForAddres profilUpdateAsynch;
	/**
	 * City and State are read by the pincode watcher but not assigned anywhere in this class.
	 */
	private String Pincode = null, City = null, State = null;
	/**
	 * Maps a state key from the server to its display name. It is filled by
	 * PerformStateListAsynchTask and read by the submit handler.
	 */
	private HashMap<String, String> stateList;
	private Set<String> statekeySet;
	/**
	 * Display names for the spinner, taken from stateList's values.
	 */
	private List<String> states;
	private String updateKey;

	/**
	 * Must run before onActivityCreated, because it opens the preferences and binds the views that
	 * the tasks use later.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View customActionBarView = LayoutInflater
				.from(getActivity()).inflate(R.layout.poly_main, null);
		// The preference keys read in this class are literal strings that include the "Helper."
		// prefix, such as "Helper.userId". They are not constants.
		parentpref = getActivity().getSharedPreferences(
				Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();
		actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		// The mask covers home, title and custom, so only the custom view stays shown and the home
		// icon and title are hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customActionBarView);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_drawable));

		// Kept in a field so setFieldData can make the whole layout visible after a load.
		rootView = inflater.inflate(R.layout.activity_member_profile,
				container, false);

		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		mobno = (TextView) rootView.findViewById(R.id.electrician_myprofile_mobno);
		type = (TextView) rootView.findViewById(R.id.electrician_myprofile_type);
		name = (TextView) rootView.findViewById(R.id.electrician_myprofile_name);
		pincode = (TextView) rootView.findViewById(R.id.ele_myprofile_pincode);
		altadd1 = (TextView) rootView.findViewById(R.id.ele_myprofile_add);
		city = (TextView) rootView.findViewById(R.id.ele_myprofile_addcity);
		landMark = (TextView) rootView
				.findViewById(R.id.ele_myprofile_addlandmark);
		district = (TextView) rootView
				.findViewById(R.id.ele_myprofile_adddistrict);
		state = (TextView) rootView.findViewById(R.id.ele_myprofile_addstate);
		ponitsEarned = (TextView) rootView.findViewById(R.id.electrician_myprofile_pointsearned);
		pontsRedeem = (TextView) rootView.findViewById(R.id.electrician_myprofile_redeemed);
		myprofileBalance = (TextView) rootView.findViewById(R.id.ele_myprofile_balance);
		updatePincode = (Button) rootView
				.findViewById(R.id.ele_pincode_update);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("===========", "==============4");
		// The welcome line is set only when a connection is found. Offline, it keeps its layout
		// text, but the profile task still starts.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			if (!parentpref.getString("Helper.sp_userFirstName", "")
					.equals("")
					&& parentpref.getString("Helper.sp_userFirstName", "") != null) {
				userFirstName.setText("Welcome "
						+ parentpref
								.getString("Helper.sp_userFirstName", "")
						+ ",");
			} else {
				userFirstName.setText("Session Expired,Please Relogin!");
			}
		}
		// Starts the profile load right away. The views are filled later, on the main thread, in
		// onPostExecute.
		profilAsynch = new PerformMyProfileTask();
		profilAsynch.execute();
		// The task has only just started, so this reads the outcome of an earlier load, kept in
		// the static field. After a failed earlier load the button gets no listener.
		if (response == true) {
			updatePincode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Nothing to edit until the member's profile has loaded.
					if (myProfile != null) {
						doUpdateAdd("Update Address", "Address");
						// Set after the dialog is built, so it holds the key for the edit in
						// progress.
						updateKey = "altAddress";
					}
				}
			});
		}
		
	}

	/**
	 * Loads the profile off the main thread. The orientation stays locked from onPreExecute until
	 * onPostExecute or onCancelled, so a rotation cannot recreate the activity while the request
	 * is in flight.
	 */
	class PerformMyProfileTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskisRunning = false;
			// Locks to the sensor variant of the current orientation. Both exit callbacks set it
			// back to UNSPECIFIED.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

			} else {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

			}
			progressDialog = ProgressDialog
					.show(getActivity(), "",
							Html.fromHtml("<font color='#DF0101'><b><i>My Profile</i></b></font>"));
			progressDialog.setCanceledOnTouchOutside(false);
			// Cancelable, so the back key fires the listener below and cancels the task.
			progressDialog.setCancelable(true);
			progressDialog.setInverseBackgroundForced(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							// taskisRunning was just set to false in onPreExecute, so while the
							// load runs a back press cancels the task and clears profilAsynch.
							if (taskisRunning == false && profilAsynch != null) {
								try {
									profilAsynch.cancel(true);
									profilAsynch = null;
									taskisRunning = false;
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					});
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// Relaxes StrictMode only on this worker thread, before the web service call.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				// Cleared first, so onPostExecute can tell a reply with a STATUS from no usable
				// reply.
				sta = null;
				MemberProfileWS conWebService = new MemberProfileWS();
				jsonString = conWebService.getMyProfileService(parentpref
						.getString("Helper.sp_userMobileNumber", ""),
						parentpref.getString("Helper.role_fk_id", ""),
						parentpref.getString("Helper.userId", ""));
				Log.e("response>>", jsonString);
				myProfile = null;
				ObjectMapper mapper = new ObjectMapper();
				// Unknown JSON keys such as STATUS are ignored instead of failing the mapping into
				// MyProfileBO.
				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				if (jsonString != null) {
					try {
						JSONObject jObj = new JSONObject(jsonString);
						// getString throws JSONException when a key is missing. That is not one of
						// the three catches below, so the outer catch takes it, sta stays null and
						// response is left as it was.
						sta = jObj.getString("STATUS");
						desc = jObj.getString("STATUSDESC");

						myProfile = mapper.readValue(jsonString,
								MyProfileBO.class);
						// Stores the member's usr_pk_id in a static Helper field for use outside
						// this fragment.
						Helper.memberUserId = jObj
								.getString("usr_pk_id");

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
			} catch (Exception e) {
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
			progressDialog.dismiss();
			try {
				// Any parsed profile replaces Helper.myProfile with a new empty list. A non-null
				// list from an earlier load also lets setFieldData run; with myProfile null its
				// first setText throws and its catch leaves the views unchanged.
				if (myProfile != null) {
					Helper.myProfile = new ArrayList<MyProfileBO>();
				}
				if (Helper.myProfile != null || taskisRunning == true) {
					setFieldData();
				}
				// With a status, the toast shows it joined to the description by a space, and
				// response becomes true so the next onActivityCreated attaches the update
				// listener.
				if (sta != null) {
					response = true;
					toast = Toast.makeText(getActivity(), sta + " " + desc,
							Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
				} else {
					response = false;
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!",
							Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
				}
			} catch (Exception e) {
				response = false;
				e.printStackTrace();
				taskisRunning = false;
			}
		}
	}

	View rootView = null;

	/**
	 * Copies myProfile's fields into the bound views. It is called from both profile tasks'
	 * onPostExecute, on the main thread.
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

	private AlertDialog.Builder dialogbuilder = null;
	private AlertDialog dialogDetails = null;

	/**
	 * Runs only from the button listener, after myProfile is non-null, because the dialog is
	 * prefilled from it. The state list task starts before the dialog shows and fills stateSpinner
	 * when its reply arrives.
	 */
	protected void doUpdateAdd(String title, String msg) {

		View dialogview = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_myprofile_update_pincode, null);

		myStateListAsynchTask = new PerformStateListAsynchTask();
		myStateListAsynchTask.execute();

		final EditText pincode = (EditText) dialogview
				.findViewById(R.id.pincode1);
		final EditText altadd1 = (EditText) dialogview
				.findViewById(R.id.altadd1);

		final EditText cityalt = (EditText) dialogview
				.findViewById(R.id.cityalt);

		stateSpinner = (Spinner) dialogview.findViewById(R.id.update_state);

		altadd1.setText(myProfile.usd_address1);
		pincode.setText(myProfile.usd_pincode);
		cityalt.setText(myProfile.city_name);
		// Only the tag carries the current state name. The spinner's items arrive later, from the
		// state list task.
		stateSpinner.setTag(myProfile.state_name);
		final TextView alertTitle = (TextView) dialogview
				.findViewById(R.id.title);
		final Button submitBtn = (Button) dialogview
				.findViewById(R.id.submitBtn);
		final Button cancelBtn = (Button) dialogview
				.findViewById(R.id.cancelBtn);

		pincode.addTextChangedListener(new TextWatcher() {
			private boolean seterror;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Pincode = pincode.getText().toString();

				// Any length other than 6 shows the error: "56001" (5 characters) is flagged, and
				// "560012" clears the error.
				if (Pincode.length() > 6 || Pincode.length() < 6) {
					pincode.setError("Enter 6 digits");
					seterror = false;

				} else {
					pincode.setError(null, null); // No Error Msg

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Pincode holds the text read in onTextChanged, which runs before this method, so
				// this branch runs only for exactly six characters.
				if (Pincode.length() == 6) {

					if (!InternetConnectionManager
							.CheckInternetConnection(getActivity())) {
						toast = Toast.makeText(getActivity(),
								"No Internet Connection", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

					if (((City == null) && ("".equals(City)))
							|| ((State == null) && ("".equals(State)))) {

						pincode.setError("Enter 6 digits");
						seterror = false;
						cityalt.setText("");
						stateSpinner.setTag("");

					} else {
						cityalt.setText(City);
						stateSpinner.setTag(State);
					}
				}

			}
		});

		// Below API 14 the dialog is built on the CustomDialog theme; newer versions use the
		// activity's theme.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			dialogbuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(getActivity(),
							R.style.CustomDialog));
		} else {
			dialogbuilder = new AlertDialog.Builder(getActivity());
		}
		dialogDetails = dialogbuilder.create();
		// The view is set with zero padding before show, and the cancel flags are applied to the
		// dialog once shown.
		dialogDetails.setView(dialogview, 0, 0, 0, 0);
		dialogDetails.show();
		dialogDetails.setCanceledOnTouchOutside(true);
		dialogDetails.setCancelable(true);

		alertTitle.setText(title);

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogDetails.dismiss();
			}
		});

		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String address1 = altadd1.getText().toString().trim();

				String address2 = " ";

				String pin = pincode.getText().toString().trim();

				String city = cityalt.getText().toString().trim();
				// Null when the spinner has no adapter yet, because the state list has not
				// arrived. The code below turns that into "", which fails the state check.
				String state = stateSpinner.getSelectedItem() == null ? null : stateSpinner.getSelectedItem().toString();

				// "All" is the placeholder at index 0 and becomes "", as does a missing state
				// list. Any other display name is
				// replaced by its key in stateList.
				if ((state != null)
						&& (!state.equalsIgnoreCase("All")))
					for (HashMap.Entry<String, String> entry : stateList
							.entrySet()) {
						String value = entry.getValue();
						if (value.equalsIgnoreCase(state)) {
							state = entry.getKey();
							break;
						}
					}
				else {
					state = "";
				}

				// A second pass over Utility.getState(): this local map hides the stateList field,
				// and if the key from the first pass matches one of its values, the state becomes
				// that entry's key instead.
				Map<String, String> stateList = Utility.getState();
				for (HashMap.Entry<String, String> entry : stateList.entrySet()) {
					if (state.equalsIgnoreCase(entry.getValue())) {
						state = entry.getKey();
						break;
					}
				}

				// Only the first failing check shows a toast. The order is address, pincode of at
				// least 6 characters, city, then state.
				if (address1.length() < 1) {
					toast = Toast.makeText(getActivity(),
							"Please enter the Address1 ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (pin.length() < 6) {
					toast = Toast.makeText(getActivity(),
							"Please enter the Valid Pincode",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (city.length() < 1) {
					toast = Toast.makeText(getActivity(),
							"Please enter the City", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (state.length() < 1) {
					toast = Toast.makeText(getActivity(),
							"Please enter the State", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The dialog closes only after every check passes. The second address line is
					// always a single space.
					dialogDetails.dismiss();
					profilUpdateAsynch = new PerformUpdateCNMyProfileTaskForAddres(
							address1, address2, pin,
							city, state);
					profilUpdateAsynch.execute();
				}
			}
		});

	}

	/**
	 * Fetches the list of state objects. Each key/value pair of each object becomes a stateList
	 * entry, and the sorted names go into the dialog's stateSpinner.
	 */
	class PerformStateListAsynchTask extends AsyncTask<Void, Void, Void> {
		private String value;

		ProgressDialog progress = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			progress = ProgressDialog.show(getActivity(), "",
					Html.fromHtml("<font color='#DF0101'><b><i>fetching state list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				StateListWS stateListWS = new StateListWS();

				// Writes the same jsonString field as the profile tasks. onPostExecute reads it to
				// tell success from failure.
				jsonString = stateListWS.getStateList(
						parentpref.getString("Helper.role_fk_id", ""),
						parentpref.getString("Helper.userId", ""));
				Log.e("Return JsonString is--", jsonString);
				stateList = new HashMap<String, String>();
				try {
					JSONArray jArray = new JSONArray(jsonString);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonStateDetails;

						jsonStateDetails = jArray.getJSONObject(i);

						Iterator<String> ite = jsonStateDetails.keys();
						while (ite.hasNext()) {
							String key = ite.next();
							// A key whose value is JSON null is stored with the last value read
							// before it, or null if none was read yet.
							if (!jsonStateDetails.isNull(key)) {
								value = jsonStateDetails.getString(key).trim();
							}
							stateList.put(key, value);
						}
					}
				} catch (Exception e) {

				}
				// HashMap key order is not defined, which is why onPostExecute sorts the names
				// before showing them.
				statekeySet = stateList.keySet();
				states = new ArrayList<String>();
				for (String key : statekeySet) {
					System.out.println("value display>>"
							+ stateList.get(key));
					states.add(stateList.get(key));
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Clearing jsonString makes onPostExecute show the "No server response" toast
				// instead of updating the spinner.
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

						Collections.sort(states);
						// Sorting first and then inserting the placeholder keeps "All" at index 0.
						// For example, Kerala and Assam become All, Assam, Kerala.
						states.add(0, "All");

						ArrayAdapter<String> state_adapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_spinner_item, states);
						state_adapter
								.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						stateSpinner.setAdapter(state_adapter);
					}
				} else {
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*********** this class is for adress **************************/

	class PerformUpdateCNMyProfileTaskForAddres extends
			AsyncTask<Void, Void, Void> {

		/**
		 * These values are captured when the task is built in the submit handler, so later edits
		 * in the dialog do not change the request.
		 */
		String add1 = null, add2 = null, pin = null, city = null, state = null;

		public PerformUpdateCNMyProfileTaskForAddres(String add1, String add2,
				String pin, String city, String state) {
			super();
			this.add1 = add1;
			this.add2 = add2;
			this.pin = pin;
			this.city = city;
			this.state = state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same orientation lock and cancel rules as PerformMyProfileTask, tracked through p1
			// and profilUpdateAsynch.
			taskisRunning = false;
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

			Log.d("PerformLeadMyProfileask", "Calling---");
			p1 = ProgressDialog
					.show(getActivity(), "",
							Html.fromHtml("<font color='#DF0101'><b><i>My Profile..</i></b></font>"));
			p1.setCanceledOnTouchOutside(false);
			p1.setCancelable(true);
			p1.setInverseBackgroundForced(true);
			p1.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					if (taskisRunning == false && profilUpdateAsynch != null) {
						try {

							profilUpdateAsynch.cancel(true);
							profilUpdateAsynch = null;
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
				System.currentTimeMillis();
				sta = null;
				MemberProfileUpdateAddWS conWebService = new MemberProfileUpdateAddWS();
				// Sends the mobile number and user id from preferences, then the address values.
				jsonString = conWebService.getMyProfileUpdateAddWS(parentpref
						.getString("Helper.sp_userMobileNumber", ""),
						parentpref.getString("Helper.userId", ""), add1, add2,
						pin, city, state);
				Log.e("response>>", jsonString);
				// The reply replaces myProfile, so the views show the profile as the server
				// returns it after the update.
				myProfile = null;
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				if (jsonString != null) {
					try {
						JSONObject jObj = new JSONObject(jsonString);
						sta = jObj.getString("STATUS");
						desc = jObj.getString("STATUSDESC");
						myProfile = mapper.readValue(jsonString,
								MyProfileBO.class);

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
			} catch (Exception e) {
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
			p1.dismiss();
			try {

				// Same handling as the load task. Fields are refreshed from the parsed reply, then
				// a status or "No server response" toast is shown and response is updated.
				if (myProfile != null) {
					Helper.myProfile = new ArrayList<MyProfileBO>();
				}
				if (Helper.myProfile != null || taskisRunning == true) {
					setFieldData();
				}
				if (sta != null) {

					toast = Toast.makeText(getActivity(), sta + " " + desc,
							Toast.LENGTH_LONG);
					toast.show();
					response = true;
					taskisRunning = false;

				} else {
					response = false;
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!",
							Toast.LENGTH_LONG);
					toast.show();
					taskisRunning = false;
				}
			} catch (Exception e) {
				response = false;
				e.printStackTrace();
				taskisRunning = false;
			}
		}
	}

}
