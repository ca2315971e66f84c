/*
 * Shows a filter panel (date range, state, city, tier) above a result list, sends the chosen
 * filters to a dashboard web service, and shows either a count or a top-20 list from the reply.
 * onResume fetches the state list, and choosing a state fetches that state's cities; both lists
 * are kept as maps from service key to display name, so the Go handler can turn each selected name
 * back into its key. The Go button stores the filters in fields and runs the dashboard task with
 * type "count"; tapping the count then asks for confirmation and reruns the task with type "list",
 * reusing the stored filters. The two date picker dialogs reach this fragment through their target
 * fragment, write the picked day, month and year into its fields, and check them against today and
 * against each other. The field jsonString is shared by the state task and the dashboard task,
 * while the city task keeps its own.
 */
package com.dorvoria.polycabbhandan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

 public class DashBoredFilteringTop20ElectricianFragment extends Fragment{
	
	/**
	 * The zone spinner only ever holds this one entry and is disabled in onActivityCreated, so the
	 * Go handler sends selectedZone as an empty string.
	 */
	private String[] zoneStrArray = {"Select Zone"};
	/**
	 * State and city spinners start with just "All" until the state and city tasks replace their
	 * adapters with fetched names.
	 */
	private String[] stateStrArray = {"All"};
	private String[] cityStrArray = {"All"};
	/**
	 * Loaded from R.array.select_tier in onCreateView; the Go handler treats the entry "Select
	 * Tier" as no tier and sends "0".
	 */
	private String[] tierStringArry;
	private Spinner stateSpinner,zoneSpinner,citySpinner,tierSpinner;
	private EditText fromDate,toDate;
	private Button advFilter,cancelFilter,goByFilter;
	private TextView counTxt,userFirstName;
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	public static FragmentManager fragmentManager;
	private Toast toast;
	private ListView salesReptop10list;
	/**
	 * Both maps go from service key to display name; they are rebuilt by the background tasks and
	 * read by the listeners to look a selected name back up to its key.
	 */
	private HashMap<String, String> stateList,cityListMap;
	private Set<String> cityKeySet,statekeySet;
	private List<String> cityArray,states;	
	/**
	 * Written by both the state task and the dashboard task; each task's onPostExecute treats null
	 * here as "no server response".
	 */
	private String jsonString;
	private AlphaAnimation alphaDown;
	private AlphaAnimation alphaUp;
	/**
	 * Set on the UI thread by the Go handler before the dashboard task starts, then read by that
	 * task's doInBackground; the list request started from the count dialog reuses whatever values
	 * the last Go left here.
	 */
	private String FromDate,ToDate,selectedState,selectedCity,selectedTier,selectedZone;
	private LinearLayout filterLL;
	/**
	 * "count" or "list"; picks both the request sent to DashboardWS and which branch parses the
	 * reply.
	 */
	private String type= null ;
	/**
	 * Toggle for the filter button: 0 means the next tap shows the filter panel, 1 means it shows
	 * the list; onPostExecute of the dashboard task resets it to 0.
	 */
	int count = 0;
	private boolean taskisRunning;
	/**
	 * Kept in a field so the Yes and No handlers can close the dialog they belong to.
	 */
	AlertDialog alert = null;
	PerformDashBoardAsynchTask myDashBoardAsynchTask;
	PerformStateListAsynchTask myStateListAsynchTask;
	PerformCityListAsynchTask myCityListAsynchTask;
	/**
	 * Filled from the "count" key of the dashboard reply and shown by setUICount.
	 */
	String txtcountValue;
	/**
	 * Month values are 0-based, as Calendar.MONTH returns them; updatefromDate and updatetoDate
	 * add 1 when formatting.
	 */
	private int from_Day,from_Month,from_Year;
	private int to_Day,to_Month,to_Year;
	/**
	 * Taken once in onCreateView and used by both date pickers as "today" for their future-date
	 * checks.
	 */
	private Calendar calendar= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both date triples are seeded from the same Calendar, so until a date is picked the from
		// and to fields both hold today's date.
		View rootView = inflater.inflate(R.layout.fragment_dash_bored_filtering, container, false);
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
		alphaUp = new AlphaAnimation(0.3f,1.0f);
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Activity.MODE_PRIVATE);
		edit = parentpref.edit();
		stateSpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_state);
		zoneSpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_zone);
		citySpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_city);
		tierSpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_tier);
		tierSpinner.setVisibility(View.VISIBLE);
		tierStringArry = this.getResources().getStringArray(R.array.select_tier);
		advFilter = (Button) rootView.findViewById(R.id.filterBtn);
		cancelFilter = (Button) rootView.findViewById(R.id.cancelBtn);
		goByFilter = (Button) rootView.findViewById(R.id.goBtnbsm);
		fromDate = (EditText) rootView.findViewById(R.id.dashb_filter_fromdate);
		toDate = (EditText) rootView.findViewById(R.id.dashb_filter_todate);
		salesReptop10list = (ListView) rootView.findViewById(R.id.salesRep_top10_list);
		counTxt = (TextView) rootView.findViewById(R.id.pointcount);
		filterLL = (LinearLayout) rootView.findViewById(R.id.dash_filt_scrol);
		filterLL.setVisibility(View.VISIBLE);
		calendar= Calendar.getInstance();
		from_Year=calendar.get(Calendar.YEAR);
		from_Month=calendar.get(Calendar.MONTH);
		from_Day=calendar.get(Calendar.DAY_OF_MONTH);
		to_Year=calendar.get(Calendar.YEAR);
		to_Month=calendar.get(Calendar.MONTH);
		to_Day=calendar.get(Calendar.DAY_OF_MONTH);
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The zone adapter is given the placeholder entry and the spinner is disabled, so no zone
		// can be chosen here.
		ArrayAdapter<String> adapter_zone = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, zoneStrArray);
		adapter_zone.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		zoneSpinner.setAdapter(adapter_zone);
		zoneSpinner.setEnabled(false);
		
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,stateStrArray);
		adapter_state.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stateSpinner.setAdapter(adapter_state);
		stateSpinner.setEnabled(true);
		
		ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,cityStrArray);
		adapter_city.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		citySpinner.setAdapter(adapter_city);
		citySpinner.setEnabled(true);
		
		// Unlike the other three spinners, no drop-down view resource is set on the tier adapter.
		ArrayAdapter<String> adapter_tier = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,tierStringArry);
		tierSpinner.setAdapter(adapter_tier);

		// The greeting is only updated when a connection is present; offline, the text from the
		// layout stays. The key read is the literal string "Helper.sp_userFirstName", not a Helper
		// constant.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			if (!(parentpref.getString("Helper.sp_userFirstName", "").equals("")) && parentpref.getString("Helper.sp_userFirstName", "") != null) { 
				userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName","")+","); }
			else {
				userFirstName.setText("Session Expired,Please Relogin!"); }}
			
				cancelFilter.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// startAnimation replaces the view's current animation, so the fade-in
						// started second is the one left running on the button.
						alphaDown.setDuration(1000);
						alphaUp.setDuration(500);
						alphaDown.setFillAfter(true);
						alphaUp.setFillAfter(true);
						cancelFilter.startAnimation(alphaDown);
						cancelFilter.startAnimation(alphaUp);
						// The stored role id picks the home screen to return to: "27" opens
						// STLHomeFragment and "25" opens NLMHomeFragment, each added to the back
						// stack; any other value leaves this screen as it is.
						if("27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
							STLHomeFragment fragment = new STLHomeFragment();
							STLHomeFragment.fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = STLHomeFragment.fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.polycab_fragment_container,fragment);
							fragmentTransaction.addToBackStack("fragment");
							fragmentTransaction.commit();
						}else if("25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){
							NLMHomeFragment fragment = new NLMHomeFragment();
							NLMHomeFragment.fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = NLMHomeFragment.fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.polycab_fragment_container,fragment);
							fragmentTransaction.addToBackStack("fragment");
							fragmentTransaction.commit();
						}
					}
				});
			counTxt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// While the count view still reads "count" no result has arrived yet, so the
					// tap only logs; once setUICount has written a value, the tap opens the
					// confirmation dialog.
					String c=counTxt.getText().toString();
					if(!("count".equalsIgnoreCase(c))){
					
						AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
						dialogbuilder.setTitle("TOP 20*");
						dialogbuilder.setMessage("Top 20 members list will be displayed.\n Do you want to proced.!");
						dialogbuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							// Yes closes the dialog, then runs the dashboard task in "list" mode
							// with the filter fields stored by the last Go tap.
							alert.cancel();	
								if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
									type ="list";
									myDashBoardAsynchTask = new PerformDashBoardAsynchTask();
									myDashBoardAsynchTask.execute();
								}else {
									toast = Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER,0,0);
									toast.show();
							}
						  }
						});
						dialogbuilder.setNegativeButton("No",new DialogInterface.OnClickListener(){
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								alert.dismiss();
							}
						});
						alert= dialogbuilder.create();
						alert.show();
					}
					else{
						Log.e("no neumaric value",">>");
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
					try {
						Log.e("count>> flip>> ", count+"");
						// count 0 shows the filter panel and hides the list, then sets count to 1;
						// any other value does the reverse and sets it back to 0.
						if(count==0){
							Log.e("count>> flip>> ", "View.GONE"+count);
							filterLL.setVisibility(View.VISIBLE);
							salesReptop10list.setVisibility(View.GONE);
							count++;
						}
						else {
							Log.e("count>> flip>> ", "View.VISIBLE"+count);
							filterLL.setVisibility(View.GONE);
							salesReptop10list.setVisibility(View.VISIBLE);
							count=0;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			fromDate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 DialogFragment newFragment = new SelectFromDateFragment();
					 // Setting this fragment as target lets the picker reach its date fields
					 // through getTargetFragment after the picker is re-created.
					 newFragment.setTargetFragment(DashBoredFilteringTop20ElectricianFragment.this, 0);
					 newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");	
					 System.out.println("Click---");
				}
			});
			toDate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 DialogFragment newFragment = new SelectToDateFragment();
					 newFragment.setTargetFragment(DashBoredFilteringTop20ElectricianFragment.this, 0);
					 newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");	
				}
			});
				/*Perform whenever state is selected*/
				stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String selectedState = stateSpinner.getSelectedItem().toString();
						// "All" becomes an empty state key, which the city task passes to
						// CityListWS as is.
						if(selectedState.equalsIgnoreCase("All")||selectedState==null){
							selectedState="";
							Log.e("selectedState>>1", selectedState);
							myCityListAsynchTask= new PerformCityListAsynchTask(selectedState);
							myCityListAsynchTask.execute();
						}else{
						Log.e("selectedState>>1", selectedState);
						// Case-insensitive reverse lookup of the shown name in stateList; the
						// first match in HashMap order wins, and if none matches the display name
						// itself is sent to the city task.
						for (Map.Entry<String, String> entry : stateList.entrySet()) {
						    String value = entry.getValue();
						    if (value.equalsIgnoreCase(selectedState)) {
                                 selectedState = entry.getKey();
                                 break;
						    }
						}
						if(selectedState!=null){
							Log.e("selectedState>>", selectedState);
							myCityListAsynchTask= new PerformCityListAsynchTask(selectedState);
							myCityListAsynchTask.execute();
						}
					 }
				  }
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}				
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
				Log.e("goByfilter button","============");
				// The filter fields are cleared and then refilled from the current widgets, so
				// each Go tap sends only what is on screen now.
				FromDate = "";
				ToDate = "";
				selectedTier = "";
				selectedState = "";
				selectedZone = "";
				selectedCity = "";
				type = "count";
				FromDate = fromDate.getText().toString().trim();
				Log.e("goByfilter button FromDate","============"+FromDate);
				ToDate = toDate.getText().toString().trim();			
				selectedTier = tierSpinner.getSelectedItem().toString();
				// A tier name is turned into its key through the map from Utility.getTier(); a
				// name found in no value is sent as its display text.
				if(!selectedTier.equalsIgnoreCase("Select Tier")){
					Map<String, String> tierMap = (Map<String, String>) Utility.getTier();
					for (Map.Entry<String, String> tierPid : tierMap.entrySet()) {
						String tiers = tierPid.getValue();
						if(selectedTier.equalsIgnoreCase(tiers)){
							selectedTier = tierPid.getKey();
							break;}
					}
				}
				else{
					selectedTier = "0";
				}
				
			    // Same lookup for the state: a chosen name becomes its stateList key, "All"
			    // becomes "". Example: with "All" selected for both state and city, the request
			    // carries state "" and city "".
			    selectedState = stateSpinner.getSelectedItem().toString();
				if (!selectedState.equalsIgnoreCase("All")&& selectedState != null){
					for (Map.Entry<String, String> statePid : stateList.entrySet()) {
						String stateName = statePid.getValue();
						if(stateName.equalsIgnoreCase(selectedState)){
							selectedState = statePid.getKey();
							break;}
					}
				}else{
					selectedState = "";
				}
				
				selectedCity = citySpinner.getSelectedItem().toString();
				// With a state chosen, "All" sends "0" and any other city sends its key.
				// With no state chosen, "All" sends an empty city.
				if (selectedState!=null && !"All".equalsIgnoreCase(selectedState) && !("").equalsIgnoreCase(selectedState)){
					if(!selectedCity.equalsIgnoreCase("All")&& selectedState != null){
					for (Map.Entry<String, String> cityPid : cityListMap.entrySet()) {
						String cityname = cityPid.getValue();
						if(cityname.equalsIgnoreCase(selectedCity)){
							selectedCity = cityPid.getKey();
							break;}
					}
				}
				else{
					selectedCity = "0";
				}
				}
				else if((!selectedCity.equalsIgnoreCase("All"))&& selectedState != null){
					// With no state chosen but a named city, the name is looked up in cityListMap,
					// which holds whatever the last city fetch returned; with state key K and city
					// "All" the request instead carries state K and city "0".
					for (Map.Entry<String, String> cityPid : cityListMap.entrySet()) {
						String cityname = cityPid.getValue();
						if(cityname.equalsIgnoreCase(selectedCity)){
							selectedCity = cityPid.getKey();
							break;}
					}
				}else{
					selectedCity = "";
				}
				// Going online hides the filter panel and shows the list before the task runs;
				// type is "count" here, so the reply only updates the count view.
				if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
					filterLL.setVisibility(View.GONE);
					salesReptop10list.setVisibility(View.VISIBLE);
					myDashBoardAsynchTask = new PerformDashBoardAsynchTask();
					myDashBoardAsynchTask.execute();
		     	}else {
					toast = Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
			    }
		   }
		 });
	}

	@Override
	public void onResume() {
		// Each resume starts a new state fetch, which on success replaces the state spinner's
		// adapter with a fresh sorted list.
		super.onResume();
		// Perform state list asynch task
		myStateListAsynchTask = new PerformStateListAsynchTask();
		myStateListAsynchTask.execute();
	}
	
	/**
	 * Called from the dashboard task's onPostExecute on the UI thread after a "count" reply.
	 */
	public void setUICount(){
		counTxt.setText(txtcountValue);
	}
	
	/**
	 * Formats from_Year, from_Month and from_Day as year-month-day with dashes, adding 1 to the
	 * 0-based month and zero-padding a month of 1 to 9 and a day of 9 or less. Example: month
	 * index 2 and day 5 give "03" and "05"; month index 10 and day 21 give "11" and "21".
	 */
	public void updatefromDate() {
		if(from_Day<=9){
			if(from_Month<9){
			fromDate.setText(new
					StringBuilder().append(from_Year).append("-").append("0").append(from_Month+1)
					.append("-").append("0").append(from_Day));	
			}else{
				fromDate.setText(new
						StringBuilder().append(from_Year).append("-").append(from_Month+1)
						.append("-").append("0").append(from_Day));
			}
		}else{
			if(from_Month<9){
				if(from_Day<=9){
					fromDate.setText(new
							StringBuilder().append(from_Year).append("-").append("0").append(from_Month+1)
							.append("-").append("0").append(from_Day));		
				}else{
					fromDate.setText(new
							StringBuilder().append(from_Year).append("-").append("0").append(from_Month+1)
							.append("-").append(from_Day));				
				}
			}
			else{
				fromDate.setText(new
						StringBuilder().append(from_Year).append("-").append(from_Month+1)
						.append("-").append(from_Day));	    
		    }
		 }
	}
	/**
	 * Same formatting as updatefromDate, applied to the to_ fields and written into the to-date
	 * field.
	 */
	public void updatetoDate() {		
		if(to_Day<=9){
			if(to_Month<9){
				toDate.setText(new
					StringBuilder().append(to_Year).append("-").append("0").append(to_Month+1)
					.append("-").append("0").append(to_Day));	
			}else{
				toDate.setText(new
						StringBuilder().append(to_Year).append("-").append(to_Month+1)
						.append("-").append("0").append(to_Day));
			}			
		}else{
			if(to_Month<9){
				if(to_Day<=9){
					toDate.setText(new
							StringBuilder().append(to_Year).append("-").append("0").append(to_Month+1)
							.append("-").append("0").append(to_Day));		
				}else{
					toDate.setText(new
							StringBuilder().append(to_Year).append("-").append("0").append(to_Month+1)
							.append("-").append(to_Day));				
				}
			} 
			else{
				toDate.setText(new
						StringBuilder().append(to_Year).append("-").append(to_Month+1)
						.append("-").append(to_Day));
				} 					
		  }
	}
	
	/**
	 * Picker for the to date; it writes into the host's to_ fields and to-date text, so it needs a
	 * target fragment set by the host before it is shown.
	 */
	public static class SelectToDateFragment extends DialogFragment implements OnDateSetListener {
		/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
		private DashBoredFilteringTop20ElectricianFragment host() {
			return (DashBoredFilteringTop20ElectricianFragment) getTargetFragment();
		}
		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog opens on the current date; on API 11 and above the calendar view is
			// hidden, leaving only the picker's spinners.
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
			if(Build.VERSION.SDK_INT>=11){
				dialog.getDatePicker().setCalendarViewShown(false);
			}
			return dialog;
		}

		/**
		 * Checks the picked date against the host's calendar in year, month, day order. A future
		 * month or day resets the to_ fields to today and clears the text; a future year clears
		 * the text but leaves the to_ fields as they were; a past or current date is stored and
		 * formatted.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			
			 if(year > host().calendar.get(Calendar.YEAR)){
				host().toast = Toast.makeText(getActivity(),"Future date is not allowed1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0,0);
				host().toast.show(); 
				host().toDate.setText("");
			}else if (year == host().calendar.get(Calendar.YEAR)) {
				if (monthOfYear > host().calendar.get(Calendar.MONTH)){
					host().to_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
					host().to_Month = host().calendar.get(Calendar.MONTH);
					host().to_Year = host().calendar.get(Calendar.YEAR);
					host().toast = Toast.makeText(getActivity(),"Future date is not allowed2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0,0);
					host().toast.show(); 
					host().toDate.setText("");
				}else if(monthOfYear< host().calendar.get(Calendar.MONTH)){	
					host().to_Day = dayOfMonth;
					host().to_Month = monthOfYear;
					host().to_Year = year;
					host().updatetoDate();
				}else if (monthOfYear == host().calendar.get(Calendar.MONTH)) {
					if (dayOfMonth > host().calendar.get(Calendar.DAY_OF_MONTH)){
						host().to_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
						host().to_Month = host().calendar.get(Calendar.MONTH);
						host().to_Year = host().calendar.get(Calendar.YEAR);
						host().toast = Toast.makeText(getActivity(),"Future date is not allowed3.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0,0);
						host().toast.show(); 
						host().toDate.setText("");
					}else if(dayOfMonth<=host().calendar.get(Calendar.DAY_OF_MONTH)){
						host().to_Day = dayOfMonth;
						host().to_Month = monthOfYear;
						host().to_Year = year;
						host().updatetoDate();
							}
					}
			}else if(year< host().calendar.get(Calendar.YEAR)){
				host().to_Day = dayOfMonth;
				host().to_Month = monthOfYear;
				host().to_Year = year;
				host().updatetoDate();
			}					
			/*From Date Validations*/	
			if(host().fromDate.getText().length() > 1){
			// This ordering check runs only when the from-date field holds more than one
			// character, so it is skipped until a from date is shown. On a to date earlier than
			// the from date only the text is cleared; the to_ fields keep the picked values.
			// Example: from and to in the same year and month, from day 10, to day 3: 3 < 10, so
			// the field is emptied.
			if (host().to_Year < host().from_Year){
				host().toast = Toast.makeText(getActivity(),"To Date cannot be less than From Date1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0,0);
				host().toast.show(); 
				host().toDate.setText("");
			}else if (host().to_Year == host().from_Year) {
				if (host().to_Month < host().from_Month){
					host().toast = Toast.makeText(getActivity(),"To Date cannot be  less than From Date2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0,0);
					host().toast.show(); 
					host().toDate.setText("");
				}else if(host().from_Month==host().to_Month){	
					if (host().to_Day< host().from_Day){
						host().toast = Toast.makeText(getActivity(),"To Date cannot be less than From Date3.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0,0);
						host().toast.show(); 
					    host().toDate.setText("");}
				}}
			}
		}
    }								
		 
	/**
	 * Picker for the from date; it writes into the host's from_ fields and from-date text in the
	 * same way the to-date picker writes the to_ fields.
	 */
	public static class SelectFromDateFragment extends DialogFragment implements OnDateSetListener {
		/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
		private DashBoredFilteringTop20ElectricianFragment host() {
			return (DashBoredFilteringTop20ElectricianFragment) getTargetFragment();
		}
		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
			if(Build.VERSION.SDK_INT>=11)
			{
				 dialog.getDatePicker().setCalendarViewShown(false);
			}
			return dialog;
		}
	
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			
			// Each future case here, year, month or day, resets the from_ fields to today and
			// clears the from-date text; a past or current date is stored and formatted.
			if (year > host().calendar.get(Calendar.YEAR)){
				host().from_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
				host().from_Month = host().calendar.get(Calendar.MONTH);
				host().from_Year = host().calendar.get(Calendar.YEAR);
				host().toast = Toast.makeText(getActivity(),"Future date is not allowed1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0,0);
				host().toast.show(); 
				host().fromDate.setText("");
			}else if (year == host().calendar.get(Calendar.YEAR)) {
				if (monthOfYear > host().calendar.get(Calendar.MONTH)){
					host().from_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
					host().from_Month = host().calendar.get(Calendar.MONTH);
					host().from_Year = host().calendar.get(Calendar.YEAR);
					host().toast = Toast.makeText(getActivity(),"Future date is not allowed2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0,0);
					host().toast.show(); 
					host().fromDate.setText("");
				}else if(monthOfYear< host().calendar.get(Calendar.MONTH)){						
					host().from_Day = dayOfMonth;
					host().from_Month = monthOfYear;
					host().from_Year = year;
					host().updatefromDate();
					
			}else if (monthOfYear == host().calendar.get(Calendar.MONTH)) {
				if (dayOfMonth > host().calendar.get(Calendar.DAY_OF_MONTH)){
					host().from_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
					host().from_Month = host().calendar.get(Calendar.MONTH);
					host().from_Year = host().calendar.get(Calendar.YEAR);
					host().toast = Toast.makeText(getActivity(),"Future date is not allowed3.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0,0);
					host().toast.show(); 
				    host().fromDate.setText("");
				    }else if (dayOfMonth <= host().calendar.get(Calendar.DAY_OF_MONTH)) {
						host().from_Day = dayOfMonth;
						host().from_Month = monthOfYear;
						host().from_Year = year;
						host().updatefromDate();
					}
			   }				
			}else if(year< host().calendar.get(Calendar.YEAR)){
				host().from_Day = dayOfMonth;
				host().from_Month = monthOfYear;
				host().from_Year = year;
				host().updatefromDate();	
			}
			/*To Date Validation*/	
			if(host().from_Year>host().to_Year){
				// This ordering check runs whether or not a to date has been picked; since the to_
				// fields start as today in onCreateView, before any to-date pick a from date is
				// compared with today. On failure only the from-date text is cleared.
				host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0,0);
				host().toast.show(); 
				host().fromDate.setText("");
			}else if(host().from_Year==host().to_Year){
				 if(host().from_Month>host().to_Month){
					host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0,0);
					host().toast.show(); 
					host().fromDate.setText("");		
				}else if(host().from_Month==host().to_Month){
					if(host().from_Day>host().to_Day){
						host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date3.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0,0);
						host().toast.show(); 
						host().fromDate.setText("");
					}
				}
			}		
		}		
	}
		
	/*Async Class to get Dash Board data service call*/
	class PerformDashBoardAsynchTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created when the task object is built; onPreExecute replaces it with the dialog returned
		 * by ProgressDialog.show, which is the one dismissed later.
		 */
		ProgressDialog p= new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("PerformDashBoardAsynchTask", "=========");
			// The requested orientation is pinned to the current one, landscape or portrait, for
			// the length of the request; onPostExecute and onCancelled set it back to unspecified.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			p = ProgressDialog.show(getActivity(), "",Html.fromHtml("<font color='#DF0101'><b><i>DashBoard..</i></b></font>"));
			p.setCanceledOnTouchOutside(false);
			p.setInverseBackgroundForced(false);
			// The dialog can be dismissed with Back, but the cancel listener below only touches
			// taskisRunning and does not stop the task.
			p.setCancelable(true);
			p.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (!taskisRunning && myDashBoardAsynchTask!= null) {
						try {
							taskisRunning = false;
						} catch (Exception ex) { ex.printStackTrace(); }
					}
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The request combines the filter fields stored on the UI thread with the role id
				// and user id read from preferences under literal key strings, plus Helper.service
				// and Helper.role_code.
				String tier = selectedTier;
				DashboardWS mydashboardWS = new DashboardWS();
					jsonString = mydashboardWS.getdashboardWS(Helper.service,
							selectedState,Helper.role_code,
							parentpref.getString("Helper.role_fk_id", ""),
							parentpref.getString("Helper.userId", ""),selectedCity,selectedZone,FromDate,ToDate,type,tier);
	
				Log.e("Returned jsonString>>",jsonString);

				// In "list" mode the reply is mapped by Jackson with unknown properties ignored. A
				// parse error clears jsonString, so onPostExecute shows the no-response toast; a
				// mapping or IO error leaves jsonString set, giving an empty list and the "No
				// Record Found!" toast.
				if("list".equalsIgnoreCase(type)){
				
				if (jsonString != null) {
							SalesRepTop1000ArrayBO salesRepTop1000ArrayBO = null;
							ObjectMapper mapper = new ObjectMapper();
							mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
							try {
										salesRepTop1000ArrayBO=	mapper.readValue(jsonString,SalesRepTop1000ArrayBO.class);
				
							} catch (JsonParseException e) {
							           e.printStackTrace();
							           jsonString = null;
							       } catch (JsonMappingException e) {
							           e.printStackTrace();
							       } catch (IOException e) {
							           e.printStackTrace();
							       }
							// The shared Helper list is replaced with a new one on every list
							// reply, and null entries of SalesRepTop20 are skipped.
							Helper.salesRepTop1000BOArrayList= new ArrayList<>();
							if(salesRepTop1000ArrayBO!=null)
							for (int i = 0; i < salesRepTop1000ArrayBO.SalesRepTop20.length; i++) {
								if(salesRepTop1000ArrayBO.SalesRepTop20[i]!=null)
							    Helper.salesRepTop1000BOArrayList.add(salesRepTop1000ArrayBO.SalesRepTop20[i]);
							}	
				}
				}else if("count".equalsIgnoreCase(type)){
					// In "count" mode only the "count" key is read; a reply without it throws, and
					// the outer catch then clears jsonString.
					if (jsonString != null) {
						JSONObject jObj;
						jObj = new JSONObject(jsonString);
						txtcountValue = jObj.getString("count");	
				  }	
				}
						
			  }catch (Exception e) {
					// Any failure in the request or parsing nulls jsonString, which onPostExecute
					// shows as "No server response,Try Again!".
					e.printStackTrace();
					jsonString = null;
				}
			return null;
		}
		@Override
			protected void onCancelled() {
				super.onCancelled();
				if (getActivity() != null) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				System.out.println("Cancel Calling------ReferALead-------");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The orientation is restored only while the fragment is still attached, since
			// getActivity() can be null after a detach.
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			try {
				p.dismiss();
				count=0;
				// count is reset first so the next filter-button tap reopens the filter panel; a
				// "count" reply updates the count view, a "list" reply fills the list, and a null
				// reply in either mode shows the retry toast.
				if("count".equalsIgnoreCase(type) && jsonString != null){
						setUICount();
				}
				else if("list".equalsIgnoreCase(type) && jsonString != null){
							// The adapter reads the static Helper list filled in doInBackground;
							// an empty result still sets an adapter, leaving the list blank, and
							// adds a toast.
							salesReptop10list.setAdapter(new SalesRepTop1000ListAdapter(getActivity(),Helper.salesRepTop1000BOArrayList));
							if (Helper.salesRepTop1000BOArrayList == null || Helper.salesRepTop1000BOArrayList.size() < 1) {
								toast = Toast.makeText(getActivity(),"No Record Found!", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0,0);
							    toast.show();
							}
			  }
				else{
							toast = Toast.makeText(getActivity(),"No server response,Try Again!", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
						    toast.show();
				  }	
				
		  }catch (Exception e) { e.printStackTrace(); }
		}
	}	
	
	/*Async task to get state list service call*/
	class PerformStateListAsynchTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Fetches the states the current user may see, using role id and user id from preferences,
		 * and rebuilds stateList for the spinner and the Go handler.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		private String value;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {}
			});
			progress = ProgressDialog.show(getActivity(), "",
					Html.fromHtml("<font color='#DF0101'><b><i>fetching state list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);
		}

		/**
		 * Each object in the reply array adds its key-value pairs to stateList with values
		 * trimmed; a later duplicate key overwrites an earlier one. Example: a reply of two
		 * objects, one mapping k1 to Name1 and one mapping k2 to Name2, gives a map of those two
		 * pairs and a spinner list of Name1 and Name2.
		 */
		protected Void doInBackground(Void... arg0) {
			try {
				StateListWS stateListWS = new StateListWS();
					 jsonString = stateListWS.getStateList(parentpref.getString("Helper.role_fk_id", ""), parentpref.getString("Helper.userId", ""));
				System.out.println("Return JsonString is--" + jsonString);
				stateList = new HashMap<String, String>();
				
				try {
					// A parse error here is swallowed, so stateList keeps whatever was added
					// before it and jsonString stays set; onPostExecute then still shows that
					// partial list.
					JSONArray jArray = new JSONArray(jsonString);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject  jsonStateDetails = jArray.getJSONObject(i);
						Iterator<String> ite = jsonStateDetails.keys();
							while (ite.hasNext()) {
								String key = ite.next();
								if (!jsonStateDetails.isNull(key))
									 value = jsonStateDetails.getString(key).trim();
									stateList.put(key, value);
							}
					}
				} catch (Exception e) {}
				// Only the names are copied into states; the keys stay in stateList for the
				// reverse lookups done on selection and on Go.
				statekeySet = stateList.keySet();
				states = new ArrayList<String>();
				for (String key : statekeySet) {
					System.out.println("value display>>"+ stateList.get(key));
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
			try {
				progress.dismiss();
				if (jsonString != null) {
					if (states != null) {
						// Names are sorted by String natural order, which is case-sensitive, and
						// "All" is inserted at index 0 after sorting so it stays first.
						Collections.sort(states);
						states.add(0, "All");
						ArrayAdapter<String> state_adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,states);
						state_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						stateSpinner.setAdapter(state_adapter);
					}
				} else {
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}catch (Exception e) { e.printStackTrace(); }
		}
	}
	
	/*Async task to get city list based on state*/
	class PerformCityListAsynchTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Fetches cities for one state key, or for "" when "All" is chosen, and rebuilds
		 * cityListMap the same way the state task rebuilds stateList.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());
		private String value;
		// This task's own reply, apart from the dashboard task's.
		private String jsonString;
		/**
		 * Passed in by the state spinner's listener; it hides the fragment's selectedState field,
		 * so the Go handler's value is not touched.
		 */
		String selectedState;
		public PerformCityListAsynchTask(String selectedState)
		  {
			  this.selectedState=selectedState;
		  }
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {}
			});
			progress = ProgressDialog.show(getActivity(), "",
					Html.fromHtml("<font color='#DF0101'><b><i>fetching city list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);
		}

		protected Void doInBackground(Void... arg0) {
			try {
				CityListWS stateListWS = new CityListWS();
					 // The reply goes into this task's own jsonString, so a city fetch cannot
					 // clear or overwrite the reply the dashboard or state task is reading.
					 jsonString = stateListWS.getCityList(parentpref.getString("Helper.userId", ""), selectedState);
				System.out.println("Return JsonString is--" + jsonString);
				cityListMap = new HashMap<String, String>();
				
				try {
					JSONArray jArray = new JSONArray(jsonString);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject  jsonCityDetails = jArray.getJSONObject(i);
						Iterator<String> ite = jsonCityDetails.keys();
							while (ite.hasNext()) {
								String key = ite.next();
								Log.e("City key", key);
								if (!jsonCityDetails.isNull(key))
									 value = jsonCityDetails.getString(key).trim();
									 Log.e("City value", value);
									 cityListMap.put(key, value);
							}
					}
				} catch (Exception e) {}
				// As with states, a swallowed parse error leaves a partial cityListMap, and only
				// its names go into cityArray for the spinner.
				cityKeySet = cityListMap.keySet();
				cityArray = new ArrayList<String>();
				for (String key : cityKeySet) {
					Log.e("value display>>",cityListMap.get(key));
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
			try {
				progress.dismiss();
				if (jsonString != null) {
					if (cityArray != null) {
						// Sorted names with "All" placed first; the Go handler reads "All" as "0"
						// when a state is chosen and as "" when none is.
						Collections.sort(cityArray);
						cityArray.add(0, "All");
						ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,cityArray);
						city_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						citySpinner.setAdapter(city_adapter);
						
					}
				} else {
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}catch (Exception e) { e.printStackTrace(); }
		}
	}
 }
