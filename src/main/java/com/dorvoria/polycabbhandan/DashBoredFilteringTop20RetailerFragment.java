/*
 * Shows a filter panel of date range, state, city and tier, sends the chosen filter to a dashboard
 * web service, and shows either the matching count or a top-20 list. On resume a background task
 * loads states. Picking a state starts a second task that refills the city spinner. The Go button
 * maps the spinner labels back to their codes and runs the dashboard task in "count" mode; tapping
 * the count, after a confirmation, runs the same task in "list" mode with the filter fields left
 * by the last Go. The three tasks share the jsonString field, and two nested date-picker dialogs
 * reach back through their target fragment to check dates and write them as year-month-day text.
 */
package com.dorvoria.polycabbhandan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.adapter.SalesRepTop1000ListAdapter;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop1000ArrayBO;
import com.dorvoria.polycabbhandan.salesperson.NLMHomeFragment;
import com.dorvoria.polycabbhandan.salesperson.STLHomeFragment;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.utility.Utility;
import com.dorvoria.polycabbhandan.webservices.CityListWS;
import com.dorvoria.polycabbhandan.webservices.DashboardWS;
import com.dorvoria.polycabbhandan.webservices.StateListWS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoredFilteringTop20RetailerFragment extends Fragment {
	
	public static FragmentManager fragmentManager;
    private Button goByFilter,advFilter,cancelFilter;
    private ListView salesReptop10list;
    private Spinner zoneSpinner,citySpinner,stateSpinner,tierSpinner;
    /**
     * The zone spinner only ever offers this placeholder and is disabled in onActivityCreated. Go
     * always resets selectedZone to an empty string, so every dashboard request sends an empty
     * zone.
     */
    private String[] zoneStrArray={"Select Zone"};
    /**
     * Placeholders shown until the state and city tasks install their own adapters; their entry
     * "All" is what the filter code treats as no restriction.
     */
    private String[] stateStrArray={"All"};  
    private String[] cityStrArray={"All"};
    /**
     * Filter values sent by the dashboard task. Go fills them with service codes, not the labels
     * shown, and a "list" request reuses whatever the last Go left here.
     */
    private String selectedState,selectedCity,selectedZone,selectedTier;
    /**
     * Raw response shared by all three background tasks, so each onPostExecute sees the value the
     * most recent background write left; each treats null as a failed call.
     */
    private String jsonString;
    /**
     * Maps state code to state name as returned by the state service. The spinner shows the names,
     * and lookups go from name back to code.
     */
    private HashMap<String, String> stateList;
    /**
     * Maps city key to city name for the state last sent to the city service; Go reverses it the
     * same way as stateList.
     */
    private HashMap<String, String> cityListMap;
    private Set<String> statekeySet;
    private Set<String> cityKeySet;
    private List<String> states;
    private List<String> cityArray;
    /**
     * Either "count" or "list"; it selects the request sent and how doInBackground and
     * onPostExecute read the response.
     */
    private String type = null;
    /*-----Multithreading variable---*/
    PerformDashBoardAsynchTask myDashBoardAsynchTask;
    PerformStateListAsynchTask myStateListAsynchTask;
    PerformCityListAsynchTask myCityListAsynchTask;
    /**Display toast message*/ 
    private Toast toast;
    private boolean taskisRunning;
    private EditText fromDate,toDate;
    private TextView counTxt,userFirstName;
    private String FromDate,ToDate;
    private LinearLayout filterLL;
    /**
     * Toggle for the filter button: 0 means the next press shows the filter panel, and 1 means it
     * shows the list. onPostExecute resets it to 0.
     */
    int count = 0;
    private AlphaAnimation alphaDown;
    private AlphaAnimation alphaUp;
    AlertDialog alert = null;
    SharedPreferences parentpref;
    SharedPreferences.Editor edit;
    /**
     * Taken once in onCreateView and never refreshed, so the pickers' notion of today is the
     * moment the view was built.
     */
    private Calendar calendar=null;
    String txtcountValue;
    /**
     * Months are zero-based as Calendar returns them, and the update methods add 1 when writing
     * text. All six start at today, so a from date picked before any to date is compared against
     * today.
     */
    private int to_Year,to_Month,to_Day,from_Year,from_Month, from_Day;
    private String[] tierStringArry;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dash_bored_filtering_toptwenty_ret, container, false);
		// Shared by every button's press animation; each handler sets durations and fill-after
		// before starting them.
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f, 1.0f);
		// Session values such as role id, user id and first name are read from this preference
		// file under literal string keys.
		parentpref = this.getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit = parentpref.edit();
		stateSpinner       = (Spinner)rootView.findViewById(R.id.dashb_filter_state);
        zoneSpinner        = (Spinner)rootView.findViewById(R.id.dashb_filter_zone);
        citySpinner        = (Spinner)rootView.findViewById(R.id.dashb_filter_city);
        tierSpinner        = (Spinner)rootView.findViewById(R.id.dashb_filter_tier);
    	tierSpinner.setVisibility(View.VISIBLE);
        tierStringArry = getResources().getStringArray(R.array.select_tier);
        advFilter          = (Button)rootView.findViewById(R.id.filterBtn);
        cancelFilter       = (Button)rootView.findViewById(R.id.cancelBtn);
        goByFilter         = (Button)rootView.findViewById(R.id.goBtnbsm);
        fromDate           = (EditText) rootView.findViewById(R.id.dashb_filter_fromdate);
		toDate             = (EditText) rootView.findViewById(R.id.dashb_filter_todate);
        salesReptop10list  = (ListView) rootView.findViewById(R.id.salesRep_top10_list);
        counTxt            = (TextView) rootView.findViewById(R.id.pointcount);
        filterLL           = (LinearLayout) rootView.findViewById(R.id.dash_filt_scrol);
        filterLL.setVisibility(View.VISIBLE);
        // Both the from and the to fields start at today's year, month and day, the values the
        // pickers compare against until the user picks dates.
        calendar = Calendar.getInstance();
        from_Year = calendar.get(Calendar.YEAR);
        from_Month = calendar.get(Calendar.MONTH);
        from_Day = calendar.get(Calendar.DAY_OF_MONTH);
        to_Year = calendar.get(Calendar.YEAR);
        to_Month = calendar.get(Calendar.MONTH);
        to_Day = calendar.get(Calendar.DAY_OF_MONTH);
        userFirstName  =(TextView)rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The spinners start with one-entry placeholder adapters; the state and city tasks later
        // swap in full adapters.
        final ArrayAdapter<String> adapter_zone = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item,zoneStrArray); 
	    adapter_zone.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    zoneSpinner.setAdapter(adapter_zone);
	    zoneSpinner.setEnabled(false);
	    
	    final ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item,stateStrArray); 
	    adapter_state.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    stateSpinner.setAdapter(adapter_state); 
	    stateSpinner.setEnabled(true);
	    
	    final ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item,cityStrArray); 
	    adapter_city.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    citySpinner.setAdapter(adapter_city); 
	    citySpinner.setEnabled(true);
	    
	    // Tier labels come from a string resource. Go maps the chosen label to a code through
	    // Utility.getTier, and the label "Select Tier" becomes "0".
	    final ArrayAdapter<String> adapter_tier = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item,tierStringArry); 
	    tierSpinner.setAdapter(adapter_tier); 
	    // The welcome text is set only when the connection check passes; otherwise the text view
	    // keeps its layout value. An empty stored first name shows the relogin message.
	    if(InternetConnectionManager.CheckInternetConnection(getActivity())){
		    if(parentpref.getString("Helper.sp_userFirstName", "").equals("")|| parentpref.getString("Helper.sp_userFirstName", "") ==null){
		    	userFirstName.setText("Session Expired,Please Relogin!");
		    }else{
		    	userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
		    }
	    }
				cancelFilter.setOnClickListener(new OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						// Fill-after keeps the button at the animation's final alpha once it ends.
						alphaDown.setDuration(1000);
						alphaUp.setDuration(500);
						alphaDown.setFillAfter(true);
						alphaUp.setFillAfter(true);
						cancelFilter.startAnimation(alphaDown);
						cancelFilter.startAnimation(alphaUp);
							// Role id "27" opens STLHomeFragment and "25" opens NLMHomeFragment,
							// each replacing this fragment in the container and going onto the
							// back stack. For any other role the button only animates.
							if("27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
								STLHomeFragment fragment = new STLHomeFragment();
								// The target class's static fragmentManager is set first because
								// the transaction is begun through that field.
								STLHomeFragment.fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = STLHomeFragment.fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
								fragmentTransaction.addToBackStack("fragment");
								fragmentTransaction.commit();
						}else if("25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
								NLMHomeFragment fragment = new NLMHomeFragment();
								NLMHomeFragment.fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = NLMHomeFragment.fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
								fragmentTransaction.addToBackStack("fragment");
								fragmentTransaction.commit();
							}
						
					}
				});
				
				counTxt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						String c=counTxt.getText().toString();
						// A tap does nothing while the count view reads "count", ignoring case;
						// any other text opens the confirmation dialog.
						if("count".equalsIgnoreCase(c)){
							
						}else{
						AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
						dialogbuilder.setTitle("TOP 20*");
						dialogbuilder.setMessage("Top 20 members list will be displayed.\n Do you want to proced.!");
						dialogbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							  // The dialog is kept in the alert field so both button handlers can
							  // close it. Yes then starts a "list" request using the filter fields
							  // from the last Go press.
							  alert.cancel();
							  if(InternetConnectionManager.CheckInternetConnection(getActivity())){
									type = "list";
									myDashBoardAsynchTask = new PerformDashBoardAsynchTask();
								 	// execute((Void[]) null) passes no parameters; the task reads
								 	// all its inputs from fragment fields instead.
								 	myDashBoardAsynchTask.execute((Void[]) null);
								}else{
									toast = Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
						}});
						dialogbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
							  return;
						}});
						 alert = dialogbuilder.create();
						 alert.show();
						}
					}
				});
				
				
				advFilter.setOnClickListener(new OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						alphaDown.setDuration(1000);
						alphaUp.setDuration(500);
						alphaDown.setFillAfter(true);
						alphaUp.setFillAfter(true);
						advFilter.startAnimation(alphaDown);
						advFilter.startAnimation(alphaUp);
						try{
						 Log.e("count>> flip>> ", ""+count);
							// Trace: count starts at 0 with the panel visible. The first press
							// keeps the panel, hides the list and sets 1; the second press hides
							// the panel, shows the list and sets 0.
							if (count == 0) {
								Log.e("count>> flip>> ", "View.GONE"+count);
							    filterLL.setVisibility(View.VISIBLE);
							    salesReptop10list.setVisibility(View.GONE);
							    count++;
							}else {
								Log.e("count>> flip>> ", "View.VISIBLE"+count);
								filterLL.setVisibility(View.GONE);
								salesReptop10list.setVisibility(View.VISIBLE);
								count = 0;
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				fromDate.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DialogFragment newFragment = new SelectFromDateFragment();
						// Setting this fragment as target is what host() in each picker relies on;
						// without it host() would return null and onDateSet would throw.
						newFragment.setTargetFragment(DashBoredFilteringTop20RetailerFragment.this, 0);
						newFragment.show(getActivity().getSupportFragmentManager(),
								"DatePicker");
						System.out.println("Click---");
					}
				});

				toDate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogFragment newFragment = new SelectToDateFragment();
						newFragment.setTargetFragment(DashBoredFilteringTop20RetailerFragment.this, 0);
						newFragment.show(getActivity().getSupportFragmentManager(),
								"DatePicker");
					}
				});
				stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
								// This local hides the selectedState field, so picking a state
								// only drives the city request; the field itself is set when Go is
								// pressed.
								String selectedState = stateSpinner.getSelectedItem().toString();
								if(!selectedState.equalsIgnoreCase("All") || selectedState == null ){
								Log.e("selectedState>>1", selectedState);
								// Reverse lookup: the entry whose value matches the shown name,
								// ignoring case, gives the state code sent to the city service. If
								// no name matches, the name itself is sent.
								for (Entry<String, String> entry : stateList.entrySet()) {
								    String value = entry.getValue();
								      if(value.equalsIgnoreCase(selectedState)){
								    	  selectedState = entry.getKey();
								    	  break;
								      }
								}
								if(selectedState!=null){
								Log.e("selectedState>>", selectedState);
								myCityListAsynchTask =new PerformCityListAsynchTask(selectedState);
								myCityListAsynchTask.execute((Void[]) null);
								}
								}else{
									// Choosing "All" asks the city service with an empty state
									// string.
									selectedState="";
									Log.e("selectedState>>1", selectedState);
									myCityListAsynchTask =new PerformCityListAsynchTask(selectedState);
									myCityListAsynchTask.execute((Void[]) null);
								}
							}
			    			     @Override
							public void onNothingSelected(AdapterView<?> parent) {
			    				
							}
			    		});
				goByFilter.setOnClickListener(new OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						alphaDown.setDuration(1000);
						alphaUp.setDuration(500);
						alphaDown.setFillAfter(true);
						alphaUp.setFillAfter(true);
						goByFilter.startAnimation(alphaDown);
						goByFilter.startAnimation(alphaUp);
						Log.e("goByfilter button", "============");
						// Every filter field is cleared first and the type set to "count", so a Go
						// press always requests a count, never the list.
						FromDate = ""; ToDate=""; selectedTier="";
						selectedState=""; selectedZone=""; selectedCity="";
				    	type="count";
						FromDate = fromDate.getText().toString().trim();
						Log.e("goByfilter button FromDate", "============"+FromDate);
						ToDate   = toDate.getText().toString().trim();
						selectedTier = tierSpinner.getSelectedItem().toString();
						/* select tier */
						if(!selectedTier.equalsIgnoreCase("Select Tier")){
							// Example: if getTier maps some code K to the chosen label,
							// selectedTier becomes K. A label with no matching entry is sent
							// unchanged.
							Map<String, String> tierMap = Utility.getTier();
							for (Entry<String, String> entry : tierMap.entrySet()) {
								if(selectedTier.equalsIgnoreCase(entry.getValue())){
									selectedTier = entry.getKey();
									break;
								}
							}
						}else{
							selectedTier="0";
						}
						
						/* select state of user */
						selectedState = stateSpinner.getSelectedItem().toString();
						// The state name goes back to its code through stateList, and "All"
						// becomes an empty string.
						if(!selectedState.equalsIgnoreCase("All")  && selectedState != null ){
							for (Entry<String, String> entry : stateList.entrySet()) {
							    String value = entry.getValue();
							      if(value.equalsIgnoreCase(selectedState)){
							    	  selectedState = entry.getKey();
							    	  break;
							      }
							}
						}else{
							selectedState="";
						}
					 /* select city of user */
						selectedCity = citySpinner.getSelectedItem().toString();
						// The city label maps back to its key through cityListMap whether or not a
						// state was chosen, and "All" becomes an empty string.
						if(selectedState != null && !"All".equalsIgnoreCase(selectedState) && !"".equalsIgnoreCase(selectedState)) {
							if(!selectedCity.equalsIgnoreCase("All")  && selectedState != null ){
								for (Entry<String, String> entry : cityListMap.entrySet()) {
								    String value = entry.getValue();
								      if(value.equalsIgnoreCase(selectedCity)){
								    	  selectedCity = entry.getKey();
								    	  break;
								      }
								}
							}else{
								selectedCity="";
							}
						}else{
							if(!selectedCity.equalsIgnoreCase("All")  && selectedState != null ){
								for (Entry<String, String> entry : cityListMap.entrySet()) {
								    String value = entry.getValue();
								      if(value.equalsIgnoreCase(selectedCity)){
								    	  selectedCity = entry.getKey();
								    	  break;
								      }
								}
							}else{
								selectedCity="";
							}
						}
						// The panel is hidden and the list shown before the request starts, but
						// the count result itself lands in counTxt, not in the list.
						if(InternetConnectionManager.CheckInternetConnection(getActivity())){
							filterLL.setVisibility(View.GONE);
				    		salesReptop10list.setVisibility(View.VISIBLE);
						myDashBoardAsynchTask = new PerformDashBoardAsynchTask();
					 	myDashBoardAsynchTask.execute((Void[]) null);
					}else{
						toast = Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}	
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
			// A fresh state task runs on every resume, so returning to this fragment reloads
			// states and replaces the state spinner's adapter. An AsyncTask instance can execute
			// only once, hence the new instance each time.
			myStateListAsynchTask =new PerformStateListAsynchTask();
			myStateListAsynchTask.execute((Void[]) null);
	}
	
	/**
     * Display user count of count list 
     * */
    public void setUICount(){
    	// Called from onPostExecute on the UI thread after a successful count request;
    	// txtcountValue was filled in doInBackground.
    	counTxt.setText(txtcountValue);
    }
	// This will perform asynchronous task to show DashBoared Data
	class PerformDashBoardAsynchTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Replaced by the dialog that ProgressDialog.show returns in onPreExecute, and that shown
		 * dialog is the one onPostExecute dismisses.
		 */
		ProgressDialog p=new ProgressDialog(getActivity());	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("PerformDashBoardAsynchTask", "=========");
			// Locks the screen to its current orientation family, so a rotation does not recreate
			// the activity while the task still uses getActivity() and this fragment's views.
			// onPostExecute and onCancelled unlock it.
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else{
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
			p = ProgressDialog.show(getActivity(), "",Html.fromHtml("<font color='#DF0101'><b><i>DashBoard..</i></b></font>"));
	    	p.setCanceledOnTouchOutside(false);
	    	p.setInverseBackgroundForced(false);
	    	// Back can dismiss the progress dialog, but the background call keeps running and
	    	// onPostExecute still delivers its result.
	    	p.setCancelable(true);
	    	p.setOnCancelListener(new DialogInterface.OnCancelListener(){
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            	if(!taskisRunning){
	                if(myDashBoardAsynchTask != null){
	                    try {                   
	                    	taskisRunning = false;
	                    }catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            } 
	        }
	    });
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
		      // Reads filter fields set on the UI thread by the last Go press. The service gets
		      // the state code, role code, role id and user id from preferences, city, zone, both
		      // dates as typed, the type and the tier code.
		      String tier = selectedTier;
			  DashboardWS mydashboardWS = new DashboardWS();
		      jsonString = mydashboardWS.getdashboardWS(Helper.service,selectedState,Helper.role_code,parentpref.getString("Helper.role_fk_id", ""),
		    		  parentpref.getString("Helper.userId", ""),selectedCity,selectedZone,FromDate,ToDate,type,tier);
		    	Log.e("Returned jsonString>>", jsonString);
		    	if("list".equalsIgnoreCase(type) && jsonString !=null){
		    			SalesRepTop1000ArrayBO salesRepTop1000ArrayBO = null;
		    			ObjectMapper mapper = new ObjectMapper();
		    			// Unknown JSON properties are ignored instead of failing the mapping, so
		    			// extra fields in the response do not lose the list.
		    			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		    			try {
		    				salesRepTop1000ArrayBO = mapper.readValue(jsonString,SalesRepTop1000ArrayBO.class);
		    			}catch (JsonParseException e1) {
		    				e1.printStackTrace();
		    				jsonString = null;
		    			}catch (JsonMappingException e1) {
		    				e1.printStackTrace();
		    			}catch (IOException e1) {
		    				e1.printStackTrace();
		    			}
		    			// The shared static list is replaced on every list request, so the adapter
		    			// sees only this run's rows.
		    			Helper.salesRepTop1000BOArrayList = new ArrayList<>();
		    			if(salesRepTop1000ArrayBO !=null){
		    				// Null array entries are skipped. A null SalesRepTop20 array throws
		    				// here, and the outer catch then nulls jsonString.
		    				for(int i=0;i<salesRepTop1000ArrayBO.SalesRepTop20.length;i++){
		    					if(salesRepTop1000ArrayBO.SalesRepTop20[i]!=null){
		    						Helper.salesRepTop1000BOArrayList.add(salesRepTop1000ArrayBO.SalesRepTop20[i]);
		    					}
		    				}
		    			}
		    	}else if("count".equalsIgnoreCase(type) && jsonString !=null){
		    		 JSONObject jObj;
		    		 // Count mode expects a JSON object with a "count" key. A missing key or bad
		    		 // JSON throws, and the outer catch nulls jsonString, which onPostExecute
		    		 // reports as no server response.
		    		 jObj = new JSONObject(jsonString);
		    		 txtcountValue = jObj.getString("count");
		    	}
			}catch (Exception e) {
					e.printStackTrace();
					jsonString = null;
			}
	      return null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// getActivity() is null once the fragment is detached, so the orientation unlock is
			// skipped then.
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			System.out.println("Cancel Calling------ReferALead-------");
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			try{
				p.dismiss();
				// Resets the filter-button toggle so its next press shows the filter panel again,
				// matching Go having hidden it.
				count = 0;
			    // A non-null jsonString means the call and parsing got far enough for this type;
			    // otherwise the retry toast is shown.
			    if ("count".equalsIgnoreCase(type) && jsonString !=null ) {
				  setUICount();
				}else if("list".equalsIgnoreCase(type) && jsonString !=null){
					salesReptop10list.setAdapter(new SalesRepTop1000ListAdapter(getActivity(), Helper.salesRepTop1000BOArrayList));
					// The adapter is set even when the list is empty, which clears any earlier
					// rows before the toast appears.
					if(Helper.salesRepTop1000BOArrayList == null || Helper.salesRepTop1000BOArrayList.size()<1 ){
						toast = Toast.makeText(getActivity(), "No Record Found!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}else{
					toast = Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//AsynchTask of FetchCityList
	class PerformCityListAsynchTask extends AsyncTask<Void, Void, Void>{
		ProgressDialog progress=new ProgressDialog(getActivity());	
		String selectedState;
		private String value;

		/**
		 * The state code is captured at construction, so a later spinner change does not alter a
		 * request already started.
		 */
		public PerformCityListAsynchTask(String selectedstate) {
			super();
			this.selectedState = selectedstate;
		}

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {					
					 @Override
					public void onCancel(DialogInterface dialog) {
					}
					});
				// The shown dialog can be cancelled with Back but not by an outside touch, and
				// cancelling only hides it while the fetch continues.
				progress=ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>fetching city list....</i></b></font>"));
				progress.setCanceledOnTouchOutside(false);
				progress.setInverseBackgroundForced(true);
				progress.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
			 CityListWS cityListWS = new CityListWS();
			 // Requests cities for the user id from preferences and the captured state code; an
			 // empty code is sent when "All" was chosen.
			 jsonString = cityListWS.getCityList(parentpref.getString("Helper.userId", ""), selectedState);
			 System.out.println("Return JsonString is--"+jsonString);
			 // A new map replaces cityListMap on each run, so Go's later city lookup uses only the
			 // latest state's cities.
			 cityListMap = new HashMap<String, String>();
			 JSONObject jsonCityDetails;
			 try{
				// Expects a JSON array of objects. Every key-value pair of every object becomes
				// one map entry, so one object may carry many cities, and a repeated key keeps the
				// last value.
				JSONArray jArray = new JSONArray(jsonString);
				for (int i = 0; i < jArray.length(); i++) {
				   jsonCityDetails = jArray.getJSONObject(i);		   
				   Iterator<String> ite=jsonCityDetails.keys();
					   while(ite.hasNext()){
						   String key=ite.next();
						   Log.e("City key", key);
						   if(!jsonCityDetails.isNull(key)){
						     value = jsonCityDetails.getString(key).trim();
						   }
						   Log.e("City value", value);
						   cityListMap.put(key, value);
					   }
				}
			}catch (Exception e) {			}
				 // The inner catch swallows parse errors, so the spinner shows whatever entries
				 // were read before the error, possibly none besides "All".
				 cityKeySet = cityListMap.keySet();
				 cityArray = new ArrayList<String>();			  
			 for (String key: cityKeySet) {
				 Log.e("value display>>", cityListMap.get(key));                  
			      cityArray.add(cityListMap.get(key));
			  	}	 
			} catch (Exception e) {
					e.printStackTrace();
					jsonString = null;
			}	
		     return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				progress.dismiss();
				if(jsonString !=null){
						if(cityArray!=null){
							// Example: city names B and A become All, A, B. "All" is always first,
							// and the filter code reads it as no city.
							Collections.sort(cityArray);
							cityArray.add(0,"All");
							final ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityArray); 
							city_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							citySpinner.setAdapter(city_adapter);
						}
				}else{
					// A null jsonString here means the service call or map building threw; the
					// city spinner keeps its previous adapter.
					toast = Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	
}
	//AsynchTask of FetchStateList
	class PerformStateListAsynchTask extends AsyncTask<Void, Void, Void>{
		ProgressDialog progress=new ProgressDialog(getActivity());	
		private String value;

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {					
					 @Override
					public void onCancel(DialogInterface dialog) {
					}
					});
				progress=ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>fetching state list....</i></b></font>"));
				progress.setCanceledOnTouchOutside(false);
				progress.setInverseBackgroundForced(true);
				progress.setCancelable(true);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
			 StateListWS stateListWS = new StateListWS();
			 // States are requested by role id and user id from preferences. The response has the
			 // same array-of-objects shape as the city list and is read the same way into
			 // stateList.
			 jsonString = stateListWS.getStateList(parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""));
			 System.out.println("Return JsonString is--"+jsonString);
			 stateList = new HashMap<String, String>();
			 JSONObject jsonStateDetails;
			 try{
				JSONArray jArray = new JSONArray(jsonString);
				for (int i = 0; i < jArray.length(); i++) {
				   jsonStateDetails = jArray.getJSONObject(i);		   
				 Iterator<String> ite=jsonStateDetails.keys();
				   while(ite.hasNext()){
					   String key=ite.next();
					   if(!jsonStateDetails.isNull(key)){
					     value = jsonStateDetails.getString(key).trim();
					   }
					   stateList.put(key, value);
				   }
				}
			}catch (Exception e) {			}
				 // Names are collected from the map values, so two codes with the same name both
				 // appear in the spinner.
				 statekeySet = stateList.keySet();
				 states = new ArrayList<String>();			  
			 for (String key: statekeySet) {
				 System.out.println("value display>>"+stateList.get(key));                  
			      states.add(stateList.get(key));
			  	}	 
			} catch (Exception e) {
					e.printStackTrace();
					jsonString = null;
			}	
		     return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				progress.dismiss();
				if(jsonString !=null){
						if(states!=null){
							// Sorted names get "All" at index 0. Setting a new adapter resets the
							// state spinner to its first entry.
							Collections.sort(states);
							states.add(0,"All");
							final ArrayAdapter<String> state_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, states); 
							state_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							stateSpinner.setAdapter(state_adapter);
						}
				}else{
					toast = Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	
			// To Date Select Start
				public static class SelectToDateFragment extends DialogFragment implements
					DatePickerDialog.OnDateSetListener {
					/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
					private DashBoredFilteringTop20RetailerFragment host() {
						return (DashBoredFilteringTop20RetailerFragment) getTargetFragment();
					}
				/**
				 * NewApi is suppressed because getDatePicker and setCalendarViewShown exist only
				 * from Honeycomb; the version check below keeps older devices from calling them.
				 */
				@SuppressLint("NewApi")
				@Override
				public Dialog onCreateDialog(Bundle savedInstanceState) {
						// Use the current date as the default date in the picker
					final Calendar c = Calendar.getInstance();
					int yy = c.get(Calendar.YEAR);
					int mm = c.get(Calendar.MONTH);
					int dd = c.get(Calendar.DAY_OF_MONTH);
					DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						dialog.getDatePicker().setCalendarViewShown(false);	
					}
					return dialog;
				}
				/**
				 * Rejects dates after host().calendar by comparing year, then month, then day. An
				 * accepted date is stored in the to_ fields and written through updatetoDate, and
				 * a rejected one clears the text. Example: today's year and month with a later day
				 * resets the to_ fields to today and clears the field.
				 */
				public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {			
					// end date should not be future date.
					if(year > host().calendar.get(Calendar.YEAR)){
						// A later year clears the text and leaves the to_ fields unchanged.
						host().toast = Toast.makeText(getActivity(),"Future date is not allowed1.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0, 0);
						host().toast.show();
						host().toDate.setText("");
					}else if(year == host().calendar.get(Calendar.YEAR)){
						if(monthOfYear>host().calendar.get(Calendar.MONTH)){
							host().to_Day   = host().calendar.get(Calendar.DAY_OF_MONTH);
							host().to_Month = host().calendar.get(Calendar.MONTH);
							host().to_Year  = host().calendar.get(Calendar.YEAR);
							host().toast = Toast.makeText(getActivity(),"Future date is not allowed2.", Toast.LENGTH_SHORT);
							host().toast.setGravity(Gravity.CENTER, 0, 0);
							host().toast.show();
							host().toDate.setText("");
						}else if(monthOfYear<host().calendar.get(Calendar.MONTH)){
							host().to_Day   = dayOfMonth;
							host().to_Month = monthOfYear;
							host().to_Year  = year;
							host().updatetoDate();
						}else if(monthOfYear == host().calendar.get(Calendar.MONTH)){
								if(dayOfMonth > host().calendar.get(Calendar.DAY_OF_MONTH)){
									host().to_Day   = host().calendar.get(Calendar.DAY_OF_MONTH);
									host().to_Month = host().calendar.get(Calendar.MONTH);
									host().to_Year  = host().calendar.get(Calendar.YEAR);
									host().toast = Toast.makeText(getActivity(),"Future date is not allowed3.", Toast.LENGTH_SHORT);
									host().toast.setGravity(Gravity.CENTER, 0, 0);
									host().toast.show();
									host().toDate.setText("");
								}else if(dayOfMonth <= host().calendar.get(Calendar.DAY_OF_MONTH)){
									host().to_Day   = dayOfMonth;
									host().to_Month = monthOfYear;
									host().to_Year  = year;
									host().updatetoDate();
								}					
						  } 
				  }else if(year < host().calendar.get(Calendar.YEAR)){
									host().to_Day   = dayOfMonth;
									host().to_Month = monthOfYear;
									host().to_Year  = year;
									host().updatetoDate();
				}		
				//if a from date is set, the to date must not be before it.
				 if(host().fromDate.getText().length() > 1){
					 //year
					 if(host().to_Year < host().from_Year){
						 // Runs only when the from field has text. It compares the stored to_
						 // fields, which hold the accepted date or, after a rejection, today or
						 // the earlier value, against the from_ fields. A smaller year, the same
						 // year with a smaller month, or the same month with a smaller day clears
						 // the to field.
						 host().toast = Toast.makeText(getActivity(),"To Date cannot be less than From Date1.", Toast.LENGTH_SHORT);
						 host().toast.setGravity(Gravity.CENTER, 0, 0);
						 host().toast.show();
						 host().toDate.setText("");
					 }else if(host().to_Year == host().from_Year){
					 //Month
						 if(host().to_Month<host().from_Month){
							 host().toast = Toast.makeText(getActivity(),"To Date cannot be  less than From Date2.", Toast.LENGTH_SHORT);
							 host().toast.setGravity(Gravity.CENTER, 0, 0);
							 host().toast.show();
							 host().toDate.setText("");
						 }else if(host().from_Month == host().to_Month ){
					 //Day
							 if(host().to_Day<host().from_Day){
								 host().toast = Toast.makeText(getActivity(),"To Date cannot be less than From Date3.", Toast.LENGTH_SHORT);
								 host().toast.setGravity(Gravity.CENTER, 0, 0);
								 host().toast.show();
								 host().toDate.setText("");
							 }
			        	  }	 
					  }
				    }
                }
				}
				// end to date  Select.
			// Update End Date.
			    public void updatetoDate() {
			    	// Writes year-month-day with the month made one-based, zero-padding month and
			    	// day below 10. Example: to_Month 2 and to_Day 5 give Y-03-05; to_Month 10 and
			    	// to_Day 15 give Y-11-15.
			    	if(to_Day<=9){//day
			    		if(to_Month + 1<=9){//month
			    			toDate.setText(new StringBuilder().append(to_Year).append("-").append("0").append(to_Month + 1).append("-").append("0").append(to_Day));
			    		}else {
			    			toDate.setText(new StringBuilder().append(to_Year).append("-").append(to_Month + 1).append("-").append("0").append(to_Day));
			    		}
					}else if( to_Month + 1<=9){
						if( to_Day<=9){
							toDate.setText(new StringBuilder().append( to_Year).append("-").append("0").append( to_Month + 1).append("-").append("0").append( to_Day));
			    		}else {
			    			toDate.setText(new StringBuilder().append( to_Year).append("-").append("0").append( to_Month + 1).append("-").append( to_Day));
			    		}
			    	}else{
			    		toDate.setText((new StringBuilder()
							.append( to_Year).append("-").append( to_Month + 1).append("-").append( to_Day)));
					}

			    }
            // end update to Date
				
			// From Date Select Start
				public static class SelectFromDateFragment extends DialogFragment implements
					DatePickerDialog.OnDateSetListener {
					/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
					private DashBoredFilteringTop20RetailerFragment host() {
						return (DashBoredFilteringTop20RetailerFragment) getTargetFragment();
					}
				@SuppressLint("NewApi")
				@Override
				public Dialog onCreateDialog(Bundle savedInstanceState) {
						// Use the current date as the default date in the picker
					final Calendar c = Calendar.getInstance();
					int yy = c.get(Calendar.YEAR);
					int mm = c.get(Calendar.MONTH);
					int dd = c.get(Calendar.DAY_OF_MONTH);
					DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						dialog.getDatePicker().setCalendarViewShown(false);	
					}
					return dialog;
				}
				/**
				 * Uses the same future-date steps as the to picker, except that a later year also
				 * resets the from_ fields to today. The from_ fields are then compared with to_,
				 * which stay at today until a to date is picked, so without a to date the from
				 * date is checked against today.
				 */
				public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {			
					// From Date should not select future date
					if(year > host().calendar.get(Calendar.YEAR)){
						 host().from_Day   = host().calendar.get(Calendar.DAY_OF_MONTH);
						 host().from_Month = host().calendar.get(Calendar.MONTH);
						 host().from_Year  = host().calendar.get(Calendar.YEAR);
						host().toast = Toast.makeText(getActivity(),"Future date is not allowed1.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0, 0);
						host().toast.show();
						host().fromDate.setText("");
					}else if(year == host().calendar.get(Calendar.YEAR)){
						if(monthOfYear>host().calendar.get(Calendar.MONTH)){
							host().from_Day   = host().calendar.get(Calendar.DAY_OF_MONTH);
							host().from_Month = host().calendar.get(Calendar.MONTH);
							host().from_Year  = host().calendar.get(Calendar.YEAR);
							host().toast = Toast.makeText(getActivity(),"Future date is not allowed2.", Toast.LENGTH_SHORT);
							host().toast.setGravity(Gravity.CENTER, 0, 0);
							host().toast.show();
							host().fromDate.setText("");
						}else if(monthOfYear<host().calendar.get(Calendar.MONTH)){
							host().from_Day   = dayOfMonth;
							host().from_Month = monthOfYear;
							host().from_Year  = year;
							host().updatefromDate();
						}else if(monthOfYear == host().calendar.get(Calendar.MONTH)){
								if(dayOfMonth > host().calendar.get(Calendar.DAY_OF_MONTH)){
									host().from_Day   = host().calendar.get(Calendar.DAY_OF_MONTH);
									host().from_Month = host().calendar.get(Calendar.MONTH);
									host().from_Year  = host().calendar.get(Calendar.YEAR);
									host().toast = Toast.makeText(getActivity(),"Future date is not allowed3.", Toast.LENGTH_SHORT);
									host().toast.setGravity(Gravity.CENTER, 0, 0);
									host().toast.show();
									host().fromDate.setText("");
								}else if(dayOfMonth <= host().calendar.get(Calendar.DAY_OF_MONTH)){
									host().from_Day   = dayOfMonth;
									host().from_Month = monthOfYear;
									host().from_Year  = year;
									host().updatefromDate();
								}			  
						  } 
				  }else if(year < host().calendar.get(Calendar.YEAR)){
									host().from_Day   = dayOfMonth;
									host().from_Month = monthOfYear;
									host().from_Year  = year;
									host().updatefromDate();
				}				
				 // Unlike the to picker, this check runs even when the to field is empty. A from
				 // date later than the stored to date clears the from field.
				 if(host().from_Year > host().to_Year){
					 host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date1.", Toast.LENGTH_SHORT);
					 host().toast.setGravity(Gravity.CENTER, 0, 0);
					 host().toast.show();
					 host().fromDate.setText("");
				 }else if(host().from_Year == host().to_Year){
				 //Month
					 if(host().from_Month>host().to_Month){
						 host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date2.", Toast.LENGTH_SHORT);
						 host().toast.setGravity(Gravity.CENTER, 0, 0);
						 host().toast.show();
						 host().fromDate.setText("");
					 }else if(host().from_Month == host().to_Month ){
				 //Day
						 if(host().from_Day>host().to_Day){
							 host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date3.", Toast.LENGTH_SHORT);
							 host().toast.setGravity(Gravity.CENTER, 0, 0);
							 host().toast.show();
							 host().fromDate.setText("");
						 }
					  }		 
				  }       
				}
				}
				// end Date  Select.
			// Update Start Date.
			    public void updatefromDate() {
			    	// Same formatting as updatetoDate, applied to the from_ fields; day 9 with
			    	// month index 8 gives Y-09-09.
			    	if(from_Day<=9){//day
			    		if(from_Month + 1<=9){//month
			    			fromDate.setText(new StringBuilder().append(from_Year).append("-").append("0").append(from_Month + 1).append("-").append("0").append(from_Day));
			    		}else {
			    			fromDate.setText(new StringBuilder().append(from_Year).append("-").append(from_Month + 1).append("-").append("0").append(from_Day));
			    		}
					}else if( from_Month + 1<=9){
						if( from_Day<=9){
							fromDate.setText(new StringBuilder().append(from_Year).append("-").append("0").append( from_Month + 1).append("-").append("0").append( from_Day));
			    		}else {
			    			fromDate.setText(new StringBuilder().append(from_Year).append("-").append("0").append( from_Month + 1).append("-").append( from_Day));
			    		}
			    	}else{
						fromDate.setText((new StringBuilder()
						.append(from_Year).append("-").append( from_Month + 1).append("-").append( from_Day)));
					}

				}
			//end From Date
}
