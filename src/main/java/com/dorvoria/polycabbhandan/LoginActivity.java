/*
 * Runs a login screen: it checks the typed id and password, network access and, until location has
 * been sent once, the network location provider, then starts PerformLoginTask to call the login
 * web service and store the returned user fields in the Helper.loginStatus preferences. After a
 * successful login with role id 25, 27, 28 or 29, checkUpdate either starts PerformLocationTask,
 * which sends the city and state saved by the location listener and sets "LocationFirstTime", or
 * opens the home screen and finishes. Both tasks, the listener and the prompt handler share fields
 * such as jsonString, STATUS, STATUSDESC, edit and parentpref, so the two tasks should not
 * overlap. A download task with a progress dialog and installApk can fetch a package file and hand
 * it to the installer.
 */
package com.dorvoria.polycabbhandan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.pojo.LoginServiceBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.Utility;
import com.dorvoria.polycabbhandan.webservices.LocationWS;
import com.dorvoria.polycabbhandan.webservices.LoginWS;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ActionBarActivity{
	/**
	 * Login task currently running; the progress dialog's cancel listener cancels it and sets this
	 * to null.
	 */
	private PerformLoginTask plt = null;
	private JSONObject jsonObj = null;
	private EditText emailidEditText = null;
	private EditText pwdEditText = null;
	private Button loginBtn = null;
	private String emailid = null;
	private String pwd = null;
	/**
	 * Raw response shared by both tasks; it is set to null to mark any failure, which sends
	 * onPostExecute to the error branches.
	 */
	private String jsonString = null;
	/**
	 * Chooses the message when there is no usable response and STATUS is not "ERROR": true shows
	 * the internet message, false the no-response message.
	 */
	boolean net = false;
	// User Name
	public static String UserName = "nameKey";
	AlertDialog alert = null;
	// Preference File Name
	public static String MyPREFERENCES = "MyPrefs";
	
	private Context c;
	Toast t = null;
	ActionBar action = null;
	private TextView forgotPassword;
	private TextView lat;
	private TextView lang;
	/**
	 * Starts as "" and is set to null only when the download fails, so a non-null value after the
	 * download leads to installApk.
	 */
	private String flag = "";
	public static final int progress_bar_type = 0;
	public ProgressDialog pDialog;
	
	
	/**
	 * STATUS value from the last parsed response; "ERROR" makes onPostExecute show STATUSDESC.
	 */
	private String STATUS;
	
	/**
	 * Set true once the login response maps to LoginServiceBO, and false when the login dialog is
	 * cancelled.
	 */
	private boolean taskisRunning;

	private Intent intent;
	private String STATUSDESC;
	/**
	 * True after the provider is disabled or "Do nothing" is chosen, false after "Enable GPS"; it
	 * is only read for the log line in onPause.
	 */
	private boolean donothing;
	private TextView version;
	private RelativeLayout footerLy;
	
	//ActionBar Object
	ActionBar actionBar;
	
	//for animation
	Animation alphaUp, alphaDown;
	
	static Activity activity;


	/**
	 * sharedpreferences (MyPREFERENCES) keeps the last user name, parentpref (Helper.loginStatus)
	 * keeps login, version and location data, locPref is a separate file.
	 */
	SharedPreferences sharedpreferences,parentpref,locPref;
	SharedPreferences.Editor edit;
	SharedPreferences.Editor editor, loca;
	
	private LocationManager manager = null;
	LocationListener locationListener = null;
	/**
	 * Last fix received by the listener; both stay 0.0 until the first location update.
	 */
	double latitude = 0.0;
	double longtitude = 0.0;
	List<Address> myList = null;
	/**
	 * Set true in each task's onPreExecute and false in its onPostExecute.
	 */
	private boolean blMyAsyncTask;
	private PerformLocationTask ploct;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login1);
		c = getApplicationContext();
		
		// Both tasks, checkUpdate and the listener read this file and write through the single
		// shared editor edit.
		parentpref = c.getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);

		edit = parentpref.edit();
		
		
		locPref = c.getSharedPreferences("OnesInLifeTime", Context.MODE_PRIVATE);
		loca = locPref.edit();

		action = getSupportActionBar();
		// The login screen shows no action bar.
		action.hide();
		
		//alpha Down and Alpha up
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);

		emailidEditText = (EditText) findViewById(R.id.edituser_name);
		pwdEditText = (EditText) findViewById(R.id.editpassw_name);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		forgotPassword = (TextView) findViewById(R.id.forgotPass);

		// Listen for location updates until the location has been sent once
		if(!(parentpref.getBoolean("LocationFirstTime", false))){
			// Zero minimum time and distance make every network fix reach onLocationChanged. When
			// the flag is already true, manager stays null here, and login only touches manager
			// while the flag is false.
			manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			initLocationListener();

			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
		
		//	"Forgot Password" click listener
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);

				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
		
				// startAnimation replaces the running animation, so the fade back to full opacity
				// is what takes effect.
				forgotPassword.startAnimation(alphaDown);
				forgotPassword.startAnimation(alphaUp);
				
				
				intent = new Intent();
				// The target screen is named by its class string, so renaming that class needs
				// this string changed too.
				intent.setClassName(LoginActivity.this, "com.dorvoria.polycabbhandan.RetrievePassByNumActivity");
				startActivity(intent);		
			}
		});


		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				
				loginBtn.startAnimation(alphaDown);
				loginBtn.startAnimation(alphaUp);
				// login validates the fields and may start PerformLoginTask.
				login();

			}
		});

		// Fills the id field with the user name stored after the last successful login.
		sharedpreferences = getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();
		
		
		//To get the stored values
		try{
			if (sharedpreferences.contains(UserName)) 
			{
				String username = sharedpreferences.getString(UserName,""); 
				emailidEditText.setText(username);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			emailidEditText.setText("");
		}
		

		Helper.sharedpreferences = getSharedPreferences(Helper.MyPREFERENCES,Context.MODE_PRIVATE);
		Helper.editor = Helper.sharedpreferences.edit();
		
		try{
			
				// Writes an empty string under whatever key Helper.userFirstName holds at this
				// point; a successful login later assigns the user's first name to that static
				// field.
				Helper.editor.putString(Helper.userFirstName, "").commit();
				
		}catch(Exception ex){
			ex.printStackTrace();
			emailidEditText.setText("");
		}
		
		// Get version name of the Apk
		try {
			// The version name is stored under "Helper.VersionCode" and read back for the footer
			// here and in onResume.
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
			String versionName = pinfo.versionName;

			edit.putString("Helper.VersionCode", versionName);
			edit.commit();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Footer of version
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerLy = (RelativeLayout) inflater.inflate(R.layout.footer, null);
		version = (TextView) footerLy.findViewById(R.id.version);
		// The footer layout is laid over the login layout and fills the parent.
		addContentView(footerLy, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		if (version!=null) {
			// For example, a version name of "1.2" shows as "v_1.2".
			version.setText("v_"
					+ parentpref.getString("Helper.VersionCode", "")); 
			Log.e("version " + version, ">>" + parentpref.getString("Helper.VersionCode", ""));
		} else
			Log.e("version pointig null", ">>");	

	}

	private void initLocationListener() {
		Log.e("initLocationListener()", "initLocationListener()");
		// Unregisters the previous listener before replacing the field, so the old object does not
		// keep receiving updates.
		if (manager != null && locationListener != null) {
			manager.removeUpdates(locationListener);
		}
		locationListener = new LocationListener() {
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onLocationChanged(Location location) {

				if (location != null) {

					latitude = location.getLatitude();
					longtitude = location.getLongitude();

					Log.e("LOCATION","Latitude: " + latitude);
					Log.e("LOCATION","Longtitude: " + longtitude);

					try {
						Geocoder gcd = new Geocoder(LoginActivity.this,
								Locale.getDefault());

						gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

						// Asks for up to 10 addresses, but only the first one is used.
						myList = gcd.getFromLocation(location.getLatitude(),
								location.getLongitude(), 10);
						StringBuilder sb = new StringBuilder();
						if (myList.size() > 0) {

							Log.e("inside address list", "inside if");
							Address address = myList.get(0);
							for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
								sb.append(address.getAddressLine(i)).append("\n");
							}
							sb.append(address.getLocality()).append("\n");
							sb.append(address.getAdminArea()).append("\n");
							sb.append(address.getPostalCode()).append("\n");
							sb.append(address.getCountryName());

							Log.e("===location ", "===location" + sb);
							// getting city name.

							edit.putString("City", ""+address.getLocality());
							edit.putString("State",""+address.getAdminArea());
							
							edit.commit();

						}
					} catch (IOException e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				// Showing the prompt goes through the handler's message queue; arg1 of 1 is the
				// only value the handler acts on.
				Message msg = handler.obtainMessage();
				 msg.arg1 = 1;            
                handler.sendMessage(msg) ;
				Log.e("ProviderDisabled", "==>" + provider);
				donothing=true;
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.e("ProviderEnabled", "==>" + provider);
			}

			@Override
			public void onStatusChanged(String provider, int status,Bundle extras) { }
		};
		
		
	}

	private final Handler handler = new Handler() {   
        @Override
        public void handleMessage(Message msg) {
            // isFinishing keeps the prompt from being shown for an activity that is closing.
            if(msg.arg1 == 1 && !(isFinishing())){
            	AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setMessage("Polycab requires location Info please enable GPS!!")
						.setCancelable(false)
						.setPositiveButton("Enable GPS",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										donothing=false;

										// Opens the system location settings; the user has to come
										// back and tap login again.
										final Intent gpsOptionsIntent = new Intent(
												android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivity(gpsOptionsIntent);

									}
								});
				builder.setNegativeButton("Do nothing",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {

             	 donothing=true;
						dialog.cancel();
                   }
				});
				// This local dialog hides the alert field, which stays null.
				final AlertDialog alert = builder.create();
				alert.show();
            }
        }
    };
	protected void showLocationDilogue() {


	
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.e("on resume", "+++");
		
		// Refreshes the footer text from the stored version name when the screen returns.
		if (version!=null) {
			version.setText("v_"
					+ parentpref.getString("Helper.VersionCode", ""));
			Log.e("version " + version, ">>" + parentpref.getString("Helper.VersionCode", ""));
		} else
			Log.e("version pointig null", ">>");	
		
}
	



	public static void hideSoftKeyboard() {
	    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	protected void login() {

		// Hide the soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the keyboard using the id field's window token.
		imm.hideSoftInputFromWindow(emailidEditText.getWindowToken(), 0);


		// Both values are trimmed and kept in fields, because the tasks read emailid and pwd
		// later.
		emailid = emailidEditText.getText().toString().trim();
		pwd = pwdEditText.getText().toString().trim();
		
		
		if (!(Utility.isNotNull(emailid))) {
			Toast.makeText(getApplicationContext(), "Please enter valid email",
					Toast.LENGTH_LONG).show();
		} else if (!(Utility.isNotNull(pwd))) {
			Toast.makeText(getApplicationContext(),
					"Please enter valid password", Toast.LENGTH_LONG).show();
		} else if (Utility.isNotNull(emailid) && Utility.isNotNull(pwd)) {
	
			ConnectivityManager CManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// getNetworkInfo can return null on devices without that network type, hence the null
			// check before isConnectedOrConnecting.
			boolean mobile = CManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && CManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting();
			boolean wifi = CManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && CManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			if (mobile == true || wifi == true) {		
				//Ensuring that the location provider is enabled while the location has not been sent yet.
				if (!(parentpref.getBoolean("LocationFirstTime", false))) {
					 
					//provider is not enabled, showing the alert dialogue
					if(!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
						 
						 Message msg = handler.obtainMessage();
				            msg.arg1 = 1;
				            handler.sendMessage(msg) ;
				            
					}else{
						plt = new PerformLoginTask();
						plt.execute();
					}
				}else{
				 	plt = new PerformLoginTask();
					plt.execute();
				 }
				
			} else {
				Toast.makeText(getApplicationContext(),
						"Please switch on your wifi / Data connection", Toast.LENGTH_LONG)
						.show();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Please fill the form, don't leave any field blank",
					Toast.LENGTH_LONG).show();
		}
	}

	// Login Event
	public class PerformLoginTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Replaced by the dialog created in onPreExecute.
		 */
		ProgressDialog p = new ProgressDialog(LoginActivity.this);
		private boolean jsonNull;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/*  [Setting the change orientation off for the login screen once the it started]*/
			if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			    // Locks the current orientation family while the task runs, so a rotation does not
			    // recreate the activity under the task and dialog; onPostExecute and onCancelled
			    // unlock it.
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			
			blMyAsyncTask = true;
			p = ProgressDialog
					.show(LoginActivity.this,
							"",
							Html.fromHtml("<font color='#DF0101'><b><i>Logging...</i></b></font>"));
			p.setCanceledOnTouchOutside(false);
			p.setCancelable(true);
			p.setInverseBackgroundForced(true);
			// Backing out of the dialog cancels the task; onCancelled then shows its toast instead
			// of onPostExecute running.
			p.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					plt.cancel(true);
					plt = null;
					taskisRunning = false;
				}
			});
			Log.e("===========", "pre-execute done!!!");
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {
			// The thread policy is relaxed only on this background thread before the network call.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			LoginWS login = new LoginWS();
			jsonString = login.getLoginService(emailid, pwd);
			Log.e("Returned Json string>>", String.valueOf(jsonString));
			try {
				// Empty, unparsable or non-SUCCESS responses all end with jsonString null and
				// jsonNull true.
				if (jsonString != null && !(jsonString.equalsIgnoreCase(""))) {
					jsonObj = new JSONObject(jsonString);
				
					STATUS = jsonObj.optString("STATUS");
					
					
					if ("SUCCESS".equalsIgnoreCase(STATUS)) {

						// A missing usr_pk_id, role_fk_id or usd_mobile makes getString throw,
						// which lands in the catch and counts as a failed login; the optString
						// fields fall back to "".
						Helper.userIdBorrowed = jsonObj.getString("usr_pk_id");
						Helper.userFirstName = jsonObj.optString("usd_firstname");
						Helper.sp_userFirstName = jsonObj.optString("usd_firstname");
						Helper.sp_userMobileNumber = jsonObj.optString("usd_mobile");
						
						edit.putBoolean("loginStatus", true);
						edit.putString("Helper.role_fk_id",jsonObj.getString("role_fk_id"));
						edit.putString("Helper.userId", jsonObj.getString("usr_pk_id"));
						edit.putString("Helper.sp_userFirstName", jsonObj.optString("usd_firstname"));
						edit.putString("Helper.sp_userMobileNumber", jsonObj.optString("usd_mobile"));
						edit.putString("Helper.userMobileNo", jsonObj.optString("usd_mobile"));
						edit.putString("Helper.role_name", jsonObj.optString("role_name"));
						edit.putString("userId", jsonObj.getString("usr_pk_id"));
						edit.putString("mobileNo", jsonObj.getString("usd_mobile"));
						edit.commit();
						edit.commit();
						
					} else {
						// Kept so onPostExecute can show the server's own text when STATUS is
						// "ERROR".
						STATUSDESC = jsonObj.optString("STATUSDESC");
						jsonString = null;
						jsonNull = true;
					}
				}  else {
					jsonString = null;
					jsonNull = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				jsonString = null;
				jsonNull = true;
			}
			if (jsonString != null) {
				// Continues only when the stored user id is not "0"; unknown JSON properties are
				// ignored while mapping to LoginServiceBO.
				if(!"0".equals(parentpref.getString("Helper.userId", ""))){
					LoginServiceBO loginBo = null;
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);
					if (jsonString != null && !(jsonString.equalsIgnoreCase(""))) {
						try {
							loginBo = mapper.readValue(jsonString,LoginServiceBO.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
							jsonString = null;
						} catch (JsonMappingException e) {
							e.printStackTrace();
							jsonString = null;
						} catch (IOException e) {
							e.printStackTrace();
							jsonString = null;
						}
					}	
					if(loginBo!=null){
						Helper.loginServiceResult = new ArrayList<LoginServiceBO>();
						try{
							if(!(loginBo.usr_pk_id.toString()).equals("0")){
							
							}
							taskisRunning = true;
						}catch(Exception e){ 
							e.printStackTrace();
						}
					}
				}
			}
			
			Log.e("===========", "doInBackground done!!!");
			return null;
		}
		
		

		@Override
		protected void onCancelled() {
			super.onCancelled();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			Toast.makeText(LoginActivity.this, "Login Cancelled.",
					Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Releases the orientation lock set in onPreExecute.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			p.dismiss();

			try {
				p.dismiss();
				blMyAsyncTask = false;
				if(!blMyAsyncTask){
					
				if (jsonString != null) {

					// Role ids are read from the value stored in doInBackground; 25 and 27, and 28
					// and 29, take the same path: save Utility.hash(pwd), remember the user name,
					// then checkUpdate. Any other role is rejected even after a SUCCESS response.
					if ("27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))||
							"25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
					
						edit.putString("Helper.changePwd", Utility.hash(pwd));
						edit.commit();
						editor.putString(UserName, emailid);
						editor.commit();
						checkUpdate("com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity");
				
					}else if ("28".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))||
								"29".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
							
							edit.putString("Helper.changePwd", Utility.hash(pwd));
							edit.commit();
							editor.putString(UserName, emailid);
							editor.commit();
							checkUpdate("com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity");
					
					} else {
						System.out.println("Step2>>");
						pwdEditText.setText("");
						Toast.makeText(getApplicationContext(),
								"UserName or Password is not Correct",
								Toast.LENGTH_LONG).show();
					}
				} else if ("ERROR".equalsIgnoreCase(STATUS)) {
					System.out.println("Step2>>");
					pwdEditText.setText("");
					Toast.makeText(getApplicationContext(), "" + STATUSDESC,
							Toast.LENGTH_LONG).show();
				} else {
					if (net == true) {
						System.out.println("Step3>>");
						pwdEditText.setText("");
						Toast.makeText(getApplicationContext(),
								"Unable to connect INTERNET",
								Toast.LENGTH_LONG).show();
					} else {
						System.out.println("Step4>>");
						pwdEditText.setText("");
						Toast.makeText(getApplicationContext(),
								"No server response", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Log.e("===========", "onPostExecute done!!!");
		}
	}

	public class PerformLocationTask extends AsyncTask<Void, Void, Void> {

		private boolean jsonNull;
		ProgressDialog p = new ProgressDialog(LoginActivity.this);

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			
			// When City or State is empty, location updates are registered again; the send below
			// reads the stored values straight away, so a new fix only helps a later send.
			if("".equalsIgnoreCase(parentpref.getString("City",""))||"".equalsIgnoreCase(parentpref.getString("State",""))){
				locationCall();
			}
			
			/*  [Setting the change orientation off for the login screen once the it started]*/
			if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			
			blMyAsyncTask = true;
			p = ProgressDialog
					.show(LoginActivity.this,
							"",
							Html.fromHtml("<font color='#DF0101'><b><i>location...</i></b></font>"));
			p.setCanceledOnTouchOutside(false);
			p.setCancelable(true);
			p.setInverseBackgroundForced(true);
			p.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					plt.cancel(true);
					plt = null;
					taskisRunning = false;
				}
			});
			Log.e("===========", "pre-execute done!!!");
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			LocationWS login = new LocationWS();
			// Sends the user id and mobile number saved by the login task together with the City
			// and State saved by the listener.
			jsonString = login.getLocationService(parentpref.getString("userId", ""),parentpref.getString("mobileNo", ""),parentpref.getString("City", ""),parentpref.getString("State", ""));
			Log.e("Returned Json string>>", String.valueOf(jsonString));
			try {
				if (jsonString != null && !(jsonString.equalsIgnoreCase(""))) {
					jsonObj = new JSONObject(jsonString);
				
					STATUS = jsonObj.optString("STATUS");
					
					
					// Once this flag is set, onCreate stops requesting updates and checkUpdate
					// goes straight to the home screen.
					if ("SUCCESS".equalsIgnoreCase(STATUS)) {

						edit.putBoolean("LocationFirstTime", true);
						edit.commit();
					} else {

						// Builds a fresh listener, which also unregisters the old one; it receives
						// updates only after locationCall registers it.
						initLocationListener();
						STATUSDESC = jsonObj.optString("STATUSDESC");
						jsonString = null;
					}
				} else {
					jsonString = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				jsonString = null;
				jsonNull = true;
			}
			
			Log.e("===========", "doInBackground done!!!");
			return null;
		}
		
		

		@Override
		protected void onCancelled() {
			super.onCancelled();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			Toast.makeText(LoginActivity.this, "location service Cancelled.",
					Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			

			try {
				p.dismiss();
				blMyAsyncTask = false;
				if(!blMyAsyncTask){
					
				if (jsonString != null) {

					// Same role routing as the login task. Trace for a first login: login task
					// succeeds, checkUpdate sees the flag false and starts this task; on SUCCESS
					// the flag is set, and this checkUpdate call opens the home screen and
					// finishes.
					if ("27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))||
							"25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
					
						edit.putString("Helper.changePwd", Utility.hash(pwd));
						edit.commit();
						editor.putString(UserName, emailid);
						editor.commit();
						checkUpdate("com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity");
				
					}else if ("28".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))||
								"29".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
							
							edit.putString("Helper.changePwd", Utility.hash(pwd));
							edit.commit();
							editor.putString(UserName, emailid);
							editor.commit();
							checkUpdate("com.dorvoria.polycabbhandan.salesperson.SalesHomeActivity");
					
					} else {
						System.out.println("Step2>>");
						pwdEditText.setText("");
						Toast.makeText(getApplicationContext(),
								"UserName or Password is not Correct",
								Toast.LENGTH_LONG).show();
					}
				} else if ("ERROR".equalsIgnoreCase(STATUS)) {
					System.out.println("Step2>>");
					pwdEditText.setText("");
					Toast.makeText(getApplicationContext(), "" + STATUSDESC,
							Toast.LENGTH_LONG).show();
				} else {
					if (net == true) {
						System.out.println("Step3>>");
						pwdEditText.setText("");
						Toast.makeText(getApplicationContext(),
								"Unable to connect INTERNET",
								Toast.LENGTH_LONG).show();
					} else {
						System.out.println("Step4>>");
						pwdEditText.setText("");
						Toast.makeText(getApplicationContext(),
								"No server response", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			Log.e("===========Location", "onPostExecute done!!!");
		}
	}

	/*Sends the location once, otherwise opens the given screen*/
	public void checkUpdate(String className) {
		// The location send runs once per install; afterwards, and after it succeeds, every
		// successful login goes straight to the given screen.
		if (!(parentpref.getBoolean("LocationFirstTime", false))) {
			ploct = new PerformLocationTask();
			ploct.execute();
		}else{
			intent = new Intent();
			System.out.println("calling respective class................. from login activity");
			intent.setClassName(LoginActivity.this,className);
			startActivity(intent);
			// Finishing removes the login screen from the back stack.
			finish();
		}
	}
   
	public void locationCall(){
		// Registers a new listener for network updates, the same way onCreate does.
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		initLocationListener();

		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		
	}
	/**
	 * Progress dialog for the file download
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog(progress_bar_type) comes here; the dialog is kept in pDialog so
		// onProgressUpdate can move its 0 to 100 bar.
		switch (id) {
		case progress_bar_type: 
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Updating file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// The first argument is the file URL; a connection is opened first only to read
				// headers and the content length.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();

				Map<String, List<String>> map = conection.getHeaderFields();
				System.out.println("...Response Header...\n");
				for (Map.Entry<String, List<String>> entry : map.entrySet()) {
					System.out.println("Key : " + entry.getKey() + " ,Value : "
							+ entry.getValue());
				}

				System.out.println("\nGet Response Header By Key ...\n");

				String server = conection.getHeaderField("Server");
				if (server == null) {
					System.out.println("Key 'Server' is not found!");
				} else {
					System.out.println("Server - " + server);
				}

				// getContentLength returns -1 when the server sends no length; the fixed fallback
				// keeps the percentage calculation from dividing by zero or a negative number.
				int lenghtOfFile = conection.getContentLength();
				if (lenghtOfFile < 1) {

					lenghtOfFile = 4824981;

				}
				System.out.println("lenghtOfFile" + lenghtOfFile);

				if (lenghtOfFile > 1) {

					InputStream input = new BufferedInputStream(
							url.openStream(), 8192);

					// Writes to a fixed file name at the root of external storage, the same path
					// installApk opens.
					OutputStream output = new FileOutputStream(
							Environment.getExternalStorageDirectory()
									.toString() + "/PolyCab.apk");

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;
						// total is a long, so total*100 does not overflow; 512000 bytes read of
						// 1024000 publishes "50".
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}

					output.flush();

					output.close();
					input.close();
					return null;

				} else {
					flag = null;
				}

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				flag = null;
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// Closes the dialog opened through showDialog before deciding the outcome.
			dismissDialog(progress_bar_type);
			if (flag != null) {
				installApk();
			} else {

				t = Toast
						.makeText(
								getApplicationContext(),
								"Could not upgrade the APP, retry again or contact Admin",
								Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();

			}
		}

	}

	private void installApk() {
		try {

			// ACTION_VIEW with the package-archive MIME type hands the downloaded file to the
			// system installer; any exception, such as no matching handler, is only printed.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory().toString()
					+ "/PolyCab.apk"));
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onpuse of login", "===="+donothing);
			try {
				// Stops location updates when the screen leaves the foreground; they start again
				// only through onCreate or locationCall.
				if (manager!= null && locationListener != null){
				
				manager.removeUpdates(locationListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


	
	
	}
	
}
