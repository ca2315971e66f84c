/*
 * Shows a filterable top-ten list: date, tier, state and city choices feed one web-service
 * request, and its result fills a list view. onResume starts a state-list task. Picking a state
 * starts a city-list task for that state's key. Pressing Go turns the spinner labels back into
 * keys, using the maps those tasks filled, and then starts the dashboard task. The three AsyncTask
 * inner classes share the jsonString field and write the maps, lists and spinners that the
 * UI-thread handlers read. Two date-picker dialog fragments reach this fragment through their
 * target fragment to check picked dates and write the from and to fields and text boxes.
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.adapter.SalesRepTop10ListAdapter;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop10ArrayBO;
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

public class DashBoardTopTenElectFragment extends Fragment 
{
	
	private ListView salesReptop10list;
	public static FragmentManager fragmentManager;
	private TextView userFirstName;
	private Button advFilter,goByFilter,cancelFilter;
	private String jsonString;
	/**
	 * Maps a state key to its display name. PerformStateListAsynchTask rebuilds it on every
	 * resume. The state spinner and Go search its values to turn a chosen name back into the key
	 * sent to the services.
	 */
	private HashMap<String, String> stateList;
	/**
	 * Maps a city key to its display name for the state picked last. PerformCityListAsynchTask
	 * rebuilds it, and Go searches its values to turn the chosen city name into a key.
	 */
	private HashMap<String, String> cityListMap;
	private Set<String> statekeySet;
	private Set<String> cityKeySet;
	/**
	 * City names for the city spinner. onPostExecute sorts them and puts "All" at index 0.
	 */
	private List<String> cityArray;
	private List<String> states;
	private Spinner tierSpinner,stateSpinner,zoneSpinner,citySpinner;
	/**
	 * The spinners start with these one-entry arrays. The state and city tasks later replace those
	 * two adapters. Zone keeps "Select Zone" and stays disabled, so Go always sends an empty zone.
	 */
	private String[]  tierStringArry,zoneStrArray={"Select Zone"},stateStrArray={"All"},cityStrArray={"All"};
	private Toast toast;
	private boolean taskisRunning;
	PerformDashBoardAsynchTask myDashBoardAsynchTask;
	PerformStateListAsynchTask myStateListAsynchTask;
	PerformCityListAsynchTask myCityListAsynchTask;
	private EditText fromDate,toDate;
	private LinearLayout filterLL;
	private RelativeLayout txtRL;
	View rootView;
	/**
	 * Filter values that Go collects and PerformDashBoardAsynchTask sends. After Go, state and
	 * city hold map keys rather than names, or "" when "All" is chosen.
	 */
	private String FromDate,ToDate,selectedTier,selectedState,selectedZone,selectedCity;
	private AlphaAnimation alphaUp, alphaDown;
	/**
	 * Filter-button toggle: 0 means the next tap shows the filter panel and hides the list, 1
	 * means it does the reverse. onPostExecute of the dashboard task sets it back to 0.
	 */
	int count=0;
	 /**
	  * Kept as a field so the OK listener of the validation dialog can dismiss the dialog built
	  * after that listener.
	  */
	 AlertDialog alert = null;
	 /**
	  * Last accepted From and To dates, with months 0-based as in Calendar. Both start at today,
	  * and the pickers compare them to keep From no later than To.
	  */
	 private int from_Year,from_Month,from_Day,to_Year,to_Month,to_Day;
	 /**
	  * Captured once in onCreateView. Both pickers treat the moment the view was created as
	  * "today" when they reject future dates.
	  */
	 private Calendar calendar=null;
	 SharedPreferences parentpref;
	 SharedPreferences.Editor edit;


	/**
	 * Inflates the layout, finds the widgets and seeds both date triples with today. Listeners are
	 * attached later, in onActivityCreated, after these fields are set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                 Bundle savedInstanceState) 
	{

		 rootView= inflater.inflate(R.layout.fragment_dash_bored_filtering, container, false);
		 alphaDown = new AlphaAnimation(1.0f, 0.3f);
		 alphaUp = new AlphaAnimation(0.3f, 1.0f);
		 // Login data is read from this preferences file under literal string keys such as
		 // "Helper.userId" and "Helper.role_fk_id", not under Helper constants.
		 parentpref= getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
			edit=parentpref.edit();
		 stateSpinner=(Spinner) rootView.findViewById(R.id.dashb_filter_state); 
		 zoneSpinner=(Spinner) rootView.findViewById(R.id.dashb_filter_zone); 
		 citySpinner=(Spinner) rootView.findViewById(R.id.dashb_filter_city); 
		 tierSpinner=(Spinner) rootView.findViewById(R.id.dashb_filter_tier);
		 tierStringArry=getResources().getStringArray(R.array.select_tier);
		 advFilter=(Button)rootView.findViewById(R.id.filterBtn);
		 cancelFilter=(Button)rootView.findViewById(R.id.cancelBtn);
		 goByFilter=(Button)rootView.findViewById(R.id.goBtnbsm);
		 fromDate=(EditText) rootView.findViewById(R.id.dashb_filter_fromdate); 
		 toDate=(EditText) rootView.findViewById(R.id.dashb_filter_todate); 
		 salesReptop10list=(ListView) rootView.findViewById(R.id.salesRep_top10_list);
		 filterLL=(LinearLayout) rootView.findViewById(R.id.dash_filt_scrol);
		 // The panel starts visible while count is 0. The first filter-button tap therefore keeps
		 // it shown and hides the list, and the second tap swaps the two back.
		 filterLL.setVisibility(View.VISIBLE);
		 txtRL = (RelativeLayout) rootView.findViewById(R.id.countTxt);
		 txtRL.setVisibility(View.GONE);
		 calendar=Calendar.getInstance();
		 from_Year=calendar.get(Calendar.YEAR);
	      from_Month=calendar.get(Calendar.MONTH);
	      from_Day=calendar.get(Calendar.DAY_OF_MONTH);
	      to_Year=calendar.get(Calendar.YEAR);
	      to_Month=calendar.get(Calendar.MONTH);
	      to_Day=calendar.get(Calendar.DAY_OF_MONTH);
		 
		 userFirstName=(TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}
	/**
	 * Installs placeholder spinner adapters and wires every click and selection handler. The real
	 * state and city lists arrive later from the tasks started in onResume and by the state
	 * spinner.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		ArrayAdapter<String> adapter_zone = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, zoneStrArray);
		adapter_zone.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		zoneSpinner.setAdapter(adapter_zone);
		zoneSpinner.setEnabled(false);
		
		// Holds only "All" until PerformStateListAsynchTask attaches the sorted state list.
		ArrayAdapter<String> adapter_state= new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,stateStrArray);
		adapter_state.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stateSpinner.setAdapter(adapter_state);
		stateSpinner.setEnabled(true);
		
		ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(getActivity(),	android.R.layout.simple_spinner_item, cityStrArray);
		adapter_city.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		citySpinner.setAdapter(adapter_city);
		citySpinner.setEnabled(true);
		
		// Tier labels come from the select_tier resource array, and no drop-down layout is set for
		// this spinner. Go treats the label "Select Tier" as no tier.
		ArrayAdapter<String> adapter_tier= new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,tierStringArry);
		
		tierSpinner.setAdapter(adapter_tier);
		
		// The greeting is set only when a connection is present. Offline, the text from the layout
		// stays.
		if(InternetConnectionManager.CheckInternetConnection(getActivity())) {
			// An empty or missing stored first name shows the session-expired text instead of a
			// greeting.
			if(!parentpref.getString("Helper.sp_userFirstName", "").equals("")&&parentpref.getString("Helper.sp_userFirstName", "")!=null)
			userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
			else
				userFirstName.setText("Session Expired,Please Relogin!");
		}
		// Leaves the dashboard for a role-specific home screen.
		cancelFilter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				cancelFilter.startAnimation(alphaDown);
				cancelFilter.startAnimation(alphaUp);
				rootView.setFocusableInTouchMode(true);
		    	rootView.requestFocus();
		    	// A stored role id of "27" opens STLHomeFragment and "25" opens NLMHomeFragment.
		    	// Any other id leaves this screen in place. Each branch sets the target class's
		    	// static fragmentManager before using it, and adds the change to the back stack so
		    	// Back returns here.
		    	if ("27".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))) { //STL
		    		STLHomeFragment fragment = new STLHomeFragment();
		    		STLHomeFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = STLHomeFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					fragmentTransaction.addToBackStack("fragment");
			    	fragmentTransaction.commit();
				} else if("25".equalsIgnoreCase(parentpref.getString("Helper.role_fk_id", ""))){ //NLM
					NLMHomeFragment fragment = new NLMHomeFragment();
		    		NLMHomeFragment.fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = NLMHomeFragment.fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.polycab_fragment_container, fragment);
					fragmentTransaction.addToBackStack("fragment");
			    	fragmentTransaction.commit();
				}
				
			}
		});
		
		// Switches between the filter panel and the result list, driven by count.
		advFilter.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				advFilter.startAnimation(alphaDown);
				advFilter.startAnimation(alphaUp);
				try {
					  Log.e("count>> flip>> ", ""+count);
					  		if(count == 0){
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
			 		  
			 	  	 }catch (Exception e) {
			 	   e.printStackTrace();
			 	     }
			}
		});
		
		fromDate.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				
				// setTargetFragment is what host() in the picker reads back. Without it the picker
				// could not reach the date fields or text boxes of this fragment.
				DialogFragment newFragment = new SelectFromDateFragment();
				newFragment.setTargetFragment(DashBoardTopTenElectFragment.this, 0);
				newFragment.show(getActivity().getSupportFragmentManager(),"DatePicker");
				System.out.println("Click---");
			}
		});
		
		toDate.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				DialogFragment newFragment = new SelectToDateFragment();
				newFragment.setTargetFragment(DashBoardTopTenElectFragment.this, 0);
				newFragment.show(getActivity().getSupportFragmentManager(),"DatePicker");
				
			}
		});
		// A Spinner also reports its first item when an adapter is attached. Loading the state
		// list therefore starts a city fetch for "All" without any user tap.
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,int position, long id)
			{
				selectedState = stateSpinner.getSelectedItem().toString();
				// A name other than "All" is replaced by its key through a linear search of
				// stateList values, compared without case. For example, with stateList holding
				// {"12" -> "Kerala"}, picking Kerala sends "12". A name with no matching value is
				// sent unchanged.
				if (!selectedState.equalsIgnoreCase("All") || selectedState == null) 
				{
					Log.e("selectedState>>1", selectedState);
					Set<Map.Entry<String, String>> stateset = stateList.entrySet();
					for (Map.Entry<String, String> entry : stateset) 
					{
						String value = entry.getValue();
						if (value.equalsIgnoreCase(selectedState)) {
							selectedState = entry.getKey();
							break;
						}
					}
					if(selectedState!=null){
						Log.e("selectedState>>", selectedState);
						myCityListAsynchTask = new PerformCityListAsynchTask(selectedState);
						myCityListAsynchTask.execute();
					}
				} else {
					// "All" is sent to the city service as an empty state key.
					selectedState = "";
					Log.e("selectedState>>1", selectedState);
					myCityListAsynchTask = new PerformCityListAsynchTask(selectedState);
					myCityListAsynchTask.execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Collects the filters, maps labels to keys, checks the state and starts the dashboard
		// request.
		goByFilter.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				alphaDown.setDuration(1000);
				alphaUp.setDuration(500);
				
				alphaDown.setFillAfter(true);
				alphaUp.setFillAfter(true);
				goByFilter.startAnimation(alphaDown);
				goByFilter.startAnimation(alphaUp);
				Log.e("goByfilter button", "============");
				// All filter fields are cleared first, so values left from an earlier Go never
				// leak into this request. selectedZone is never set again, so it is always sent as
				// "".
				FromDate="";ToDate="";selectedTier="";selectedState="";selectedZone="";selectedCity="";
				FromDate=fromDate.getText().toString().trim();
				Log.e("goByfilter button FromDate", "============"+FromDate);
				ToDate=toDate.getText().toString().trim();
				
				// "Select Tier" becomes "". Any other label is matched, without case, against the
				// values of Utility.getTier() and replaced by that entry's key.
				selectedTier=tierSpinner.getSelectedItem().toString();
				if (!selectedTier.equalsIgnoreCase("Select Tier")) {
					
					Map<String, String> tier = Utility.getTier();
					for (Map.Entry<String, String> entry : tier.entrySet()) {
						if (selectedTier.equalsIgnoreCase(entry.getValue()))
						{
							selectedTier = entry.getKey();
							break;
						}
					}
				}
				else
					selectedTier="";
				
				// Same name-to-key lookup as the state spinner listener. "All" becomes "", and an
				// unmatched name passes through as it is.
				selectedState=stateSpinner.getSelectedItem().toString();
				if(!selectedState.equalsIgnoreCase("All") && selectedState != null)
				{
					Iterator ite = stateList.entrySet().iterator();
					while(ite.hasNext())
					{
						Map.Entry entry=(Map.Entry)ite.next();
						String value=(String) entry.getValue();
						if(value.equalsIgnoreCase(selectedState))
						{
							selectedState=(String) entry.getKey();
							break; 
						}
					}
				}
				else
					selectedState="";
				// A city name other than "All" is mapped to its key from cityListMap, whether or
				// not a state is chosen. That map holds the list fetched for the last state
				// selection, and "All" becomes "".
				selectedCity=citySpinner.getSelectedItem().toString();
				if (selectedState != null && !"All".equalsIgnoreCase(selectedState) && !"".equalsIgnoreCase(selectedState))
				{
					if(!selectedCity.equalsIgnoreCase("All") && selectedState != null)
					{
						Iterator ite=cityListMap.entrySet().iterator();
						while(ite.hasNext())
						{
							Map.Entry entry=(Map.Entry)ite.next();
							String value=(String) entry.getValue();
							if(value.equalsIgnoreCase(selectedCity))
							{
								selectedCity=(String) entry.getKey();
								break; 
							}
						}
					}
					else
						selectedCity = "";
					
				} 
				else {
					if (!selectedCity.equalsIgnoreCase("All") && selectedState != null) 
					{
						Iterator ite = cityListMap.entrySet().iterator();
						while (ite.hasNext()) 
						{
							Map.Entry entry = (Map.Entry) ite.next();
							String value = (String) entry.getValue();
							if (value.equalsIgnoreCase(selectedCity)) 
							{
								selectedCity = (String) entry.getKey();
								break;
							}
						}
					} 
					else
						selectedCity = "";

				}
			
				// After mapping, selectedState is a key, "" or an unmatched label. Only a key of
				// "0" or the literal label "Select State" shows this dialog, and "" passes the
				// check.
				if("0".equalsIgnoreCase(selectedState) || "Select State".equalsIgnoreCase(selectedState))
				{
					AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(getActivity());
					dialogbuilder.setTitle("Validate ");
					dialogbuilder.setMessage("Select State  .!!");
					dialogbuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.dismiss();
						}
					});
					alert=dialogbuilder.create();
					alert.show();
				}
				else
				{
					// With a connection, the list replaces the panel before the request starts,
					// and onPostExecute then fills it. Without one, only a toast is shown and
					// nothing is sent.
					if(InternetConnectionManager.CheckInternetConnection(getActivity()))
					{
						filterLL.setVisibility(View.GONE);
						salesReptop10list.setVisibility(View.VISIBLE);
						myDashBoardAsynchTask = new PerformDashBoardAsynchTask();
						myDashBoardAsynchTask.execute();
					}
					else
					{
						toast=Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				
			}
		});
	}
	
	/**
	 * Runs on every resume. Each run fetches the states again, attaches a fresh adapter that
	 * selects "All", and so also triggers a city fetch for "All".
	 */
	@Override
	public void onResume() {
		super.onResume();
		myStateListAsynchTask = new PerformStateListAsynchTask();
		myStateListAsynchTask.execute();
	}
	/**
	 * Fetches the top-ten records for the current filters into Helper.salesRepTop10BOArrayList and
	 * shows them. A null jsonString at the end tells onPostExecute that the request or parse
	 * failed.
	 */
	class PerformDashBoardAsynchTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog p=new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Locks the screen to its current orientation while the request runs, so a rotation
			// does not re-create the activity mid-task. onPostExecute and onCancelled release the
			// lock.
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			     getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}else{
			     getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			 p=ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='#DF0101'><b><i>DashBoard..</i></b></font>"));
			 p.setCanceledOnTouchOutside(false);
			 p.setInverseBackgroundForced(false);
			 // Back dismisses only the dialog. The cancel listener never calls cancel, so the
			 // request keeps running and onPostExecute still updates the list.
			 p.setCancelable(true);
			 p.setOnCancelListener(new DialogInterface.OnCancelListener() 
			 {			
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					if(!taskisRunning)
					{
						try
						{
							if(myDashBoardAsynchTask != null)
							{
								taskisRunning = false; 
							}
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						} 
					}
				}
			});
		}

		/**
		 * Sends every filter field plus the stored role id and user id, with type left null. It
		 * then parses the reply with Jackson into SalesRepTop10ArrayBO.
		 */
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{	
				String type=null;
				DashboardWS mydashboardWS=new DashboardWS();
				jsonString=mydashboardWS.getdashboardWS(Helper.service,selectedState,Helper.role_code,
						 parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""),
                        selectedCity,selectedZone,
						FromDate,ToDate, type, selectedTier);
				Log.e("Returned jsonString>>",jsonString);
				if(jsonString!=null)
				{
					SalesRepTop10ArrayBO salesRepTop10ArrayBO=null;
					ObjectMapper mapper=new ObjectMapper(); 
					// Unknown JSON properties are ignored, so extra fields in the reply do not
					// fail the mapping.
					mapper.configure((DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES), false);
					try {
						salesRepTop10ArrayBO= mapper.readValue(jsonString, SalesRepTop10ArrayBO.class);
						} catch (JsonParseException e) 
						{
							e.printStackTrace();
							// A syntax error clears jsonString, which leads to the "No server
							// response" toast. A mapping or IO error keeps jsonString but leaves
							// the object null, which gives an empty list and "No Record Found!".
							jsonString=null;
						} catch (JsonMappingException e) 
						{
							e.printStackTrace();
						} catch (IOException e) 
						{
							e.printStackTrace();
						}
						// The shared list is replaced before the null check, so a failed parse
						// shows an empty list rather than the previous results.
						Helper.salesRepTop10BOArrayList =new ArrayList<>();
						if (salesRepTop10ArrayBO != null && salesRepTop10ArrayBO != null) 
						{
							// Null array slots are skipped. If the parsed object has no
							// SalesRepTop10 array at all, reading its length throws, the outer
							// catch clears jsonString, and the user sees the no-response toast.
							for (int i = 0; i < salesRepTop10ArrayBO.SalesRepTop10.length; i++) 
							{
								if (salesRepTop10ArrayBO.SalesRepTop10[i] != null) 
								{
									Helper.salesRepTop10BOArrayList.add(salesRepTop10ArrayBO.SalesRepTop10[i]);
									Log.e("wat added>> ", salesRepTop10ArrayBO.SalesRepTop10[i].name);
								}
							}
						}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				jsonString=null;
			}
			return null;
		}
		/**
		 * Releases the orientation lock only while the fragment is still attached, because
		 * getActivity() is null after detach.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			System.out.println("Cancel Calling------ReferALead-------");
		}
		/**
		 * Runs on the UI thread. It releases the orientation lock, closes the progress dialog and
		 * fills the list from the shared Helper list.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			try
			{
				p.dismiss();
				// Go had hidden the panel. Resetting to 0 makes the next filter-button tap bring
				// the panel back.
				count=0;
				if(jsonString!=null)
				{
					
					// A new adapter is attached even when the list is empty, so an earlier result
					// set is always cleared.
					salesReptop10list.setAdapter(new SalesRepTop10ListAdapter(getActivity(), Helper.salesRepTop10BOArrayList));
					if (Helper.salesRepTop10BOArrayList == null || Helper.salesRepTop10BOArrayList.size() < 1) 
					{
						toast=Toast.makeText(getActivity(), "No Record Found!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}	
				}
				else
				{
					toast=Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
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
	/**
	 * Writes from_* into the From box as year-month-day, with month and day padded to two digits.
	 * The month is shifted by one because Calendar months start at 0. For example, month 2 and day
	 * 5 give "-03-05" after the year.
	 */
	public void updatefromDate()
    {
   	 // Day 9 or less gets "-0" before it. A stored month below 9, which is a shown month of 1 to
   	 // 9, gets "-0" before it.
   	 if(from_Day<=9){
			if(from_Month<9)
				fromDate.setText(new StringBuilder().append(from_Year).append("-0").append(from_Month+1).append("-0").append(from_Day));
			else
				fromDate.setText(new StringBuilder().append(from_Year).append("-").append(from_Month+1).append("-0").append(from_Day));
		}
		else
		{
			if(from_Month<9){
				if(from_Day<=9)
					fromDate.setText(new StringBuilder().append(from_Year).append("-0").append(from_Month+1).append("-0").append(from_Day));
				else
					fromDate.setText(new StringBuilder().append(from_Year).append("-0").append(from_Month+1).append("-").append(from_Day));	
			}
			else
				fromDate.setText(new StringBuilder().append(from_Year).append("-").append(from_Month + 1).append("-").append(from_Day));
		}
       
    }
    /**
     * Same formatting as updatefromDate, applied to to_* and the To box.
     */
    public void updatetoDate()
    {
   	 if(to_Day<=9){
			if(to_Month<9)
				toDate.setText(new StringBuilder().append(to_Year).append("-0").append(to_Month+1).append("-0").append(to_Day));
			else
				toDate.setText(new StringBuilder().append(to_Year).append("-").append(to_Month+1).append("-0").append(to_Day));
		}
		else
		{
			if(to_Month<9){
				if(to_Day<=9)
					toDate.setText(new StringBuilder().append(to_Year).append("-0").append(to_Month+1).append("-0").append(to_Day));
				else
					toDate.setText(new StringBuilder().append(to_Year).append("-0").append(to_Month+1).append("-").append(to_Day));	
			}
			else
				toDate.setText(new StringBuilder().append(to_Year).append("-").append(to_Month + 1).append("-").append(to_Day));	
		}
       
    }
    /**
     * Date picker for the From field. It accepts only dates up to the host's captured "today" and
     * no later than the current To date.
     */
    public static class SelectFromDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
    	/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
    	private DashBoardTopTenElectFragment host() {
    		return (DashBoardTopTenElectFragment) getTargetFragment();
    	}
		@SuppressLint("NewApi")
		  @Override
		  public Dialog onCreateDialog(Bundle savedInstanceState) 
		  {
		    // The dialog always opens at the current date, not at the last date picked.
		    final Calendar c = Calendar.getInstance();
		    int yy = c.get(Calendar.YEAR);
		    int mm = c.get(Calendar.MONTH);
		    int dd = c.get(Calendar.DAY_OF_MONTH);
		    // Create a new instance of DatePickerDialog and return it
		    DatePickerDialog myDatePick= new DatePickerDialog(getActivity(), this, yy, mm, dd);	
		    // On API 11 and above, the calendar widget is hidden so the picker shows only its
		    // spinners.
		    if (Build.VERSION.SDK_INT >= 11) 
		    {
		    	myDatePick.getDatePicker().setCalendarViewShown(false);
			}
		    return myDatePick;
			 
		  }
		
		  /**
		   * A future pick, checked by year, then month, then day against host().calendar, resets
		   * from_* to today and clears the box with a toast. A pick on or before today is stored
		   * and formatted through updatefromDate.
		   */
		  @Override
		  public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		  {  
			  if(year > host().calendar.get(host().calendar.YEAR)){
	        	   host().from_Day=host().calendar.get(Calendar.DAY_OF_MONTH);
	        	   host().from_Month=host().calendar.get(Calendar.MONTH);
	  		       host().from_Year=host().calendar.get(Calendar.YEAR);
	        	   host().toast = Toast.makeText(getActivity(), "Future date is not allowed1.", Toast.LENGTH_SHORT);   										   
   			       host().toast.setGravity(Gravity.CENTER, 0, 0);
   			       host().toast.show();
	        	   host().fromDate.setText("");
	           }else if(year == host().calendar.get(host().calendar.YEAR)){
	        	   if(monthOfYear > host().calendar.get(host().calendar.MONTH)){
	        		   host().from_Day=host().calendar.get(Calendar.DAY_OF_MONTH);
	        		   host().from_Month=host().calendar.get(Calendar.MONTH);
	        		   host().from_Year=host().calendar.get(Calendar.YEAR);
	        		   host().toast = Toast.makeText(getActivity(), "Future date is not allowed2.", Toast.LENGTH_SHORT);   										   
	        		   host().toast.setGravity(Gravity.CENTER, 0, 0);
	        		   host().toast.show();
	        		   host().fromDate.setText("");
	        	   }else if(monthOfYear < host().calendar.get(host().calendar.MONTH)){
	        		   host().from_Day=dayOfMonth;
	        		   host().from_Month=monthOfYear;
	        		   host().from_Year=year;
	        		   host().updatefromDate();
	        	   }else if(monthOfYear == host().calendar.get(host().calendar.MONTH)){
	        		   if(dayOfMonth > host().calendar.get(host().calendar.DAY_OF_MONTH)){
	        			   host().from_Day=host().calendar.get(Calendar.DAY_OF_MONTH);
	        			   host().from_Month=host().calendar.get(Calendar.MONTH);
	       		           host().from_Year=host().calendar.get(Calendar.YEAR);
	        			   host().toast = Toast.makeText(getActivity(), "Future date is not allowed3.", Toast.LENGTH_SHORT);   										   
		        		   host().toast.setGravity(Gravity.CENTER, 0, 0);
		        		   host().toast.show();
		        		   host().fromDate.setText("");
	        		   }else if(dayOfMonth <= host().calendar.get(host().calendar.DAY_OF_MONTH)){
	        			   host().from_Day=dayOfMonth;
		        		   host().from_Month=monthOfYear;
		        		   host().from_Year=year;
		        		   host().updatefromDate();
	        		   }
	        	   }
	           }else if(year < host().calendar.get(host().calendar.YEAR)){
	        		   host().from_Day=dayOfMonth;
	        		   host().from_Month=monthOfYear;
	        		   host().from_Year=year;
	        		   host().updatefromDate();
	           }
			  // This runs after either outcome above and compares the stored From fields with
			  // to_*. Until a To date is accepted, to_* holds today. For example, with To at month
			  // 3 day 10 and a From of month 3 day 12 in the same year, the box is cleared and
			  // "cannot be more than To Date3" is shown.
			  if(host().from_Year > host().to_Year){
             	 host().toast = Toast.makeText(getActivity(), "From Date cannot be more than To Date1.", Toast.LENGTH_SHORT);   										   
             	 host().toast.setGravity(Gravity.CENTER, 0, 0);
             	 host().toast.show();
             	 host().fromDate.setText("");
                }else if(host().from_Year == host().to_Year){
                	if(host().from_Month > host().to_Month){
                		host().toast = Toast.makeText(getActivity(), "From Date cannot be more than To Date2.", Toast.LENGTH_SHORT);   										   
                  	    host().toast.setGravity(Gravity.CENTER, 0, 0);
                  	    host().toast.show();
                  	    host().fromDate.setText("");
	                }else if(host().from_Month == host().to_Month){
	                	if(host().from_Day > host().to_Day){
	                		host().toast = Toast.makeText(getActivity(), "From Date cannot be more than To Date3.", Toast.LENGTH_SHORT);   										   
		                 	 host().toast.setGravity(Gravity.CENTER, 0, 0);
		                 	 host().toast.show();
		                 	 host().fromDate.setText("");
	                	}
	                }
                 }
		  	}
	}
	/**
	 * Date picker for the To field. It applies the same future-date rule and then checks that To
	 * is not before an entered From date.
	 */
	public static class SelectToDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
		private DashBoardTopTenElectFragment host() {
			return (DashBoardTopTenElectFragment) getTargetFragment();
		}
		@SuppressLint("NewApi")
		  @Override
		  public Dialog onCreateDialog(Bundle savedInstanceState) 
		  {
		    final Calendar c = Calendar.getInstance();
		    int yy = c.get(Calendar.YEAR);
		    int mm = c.get(Calendar.MONTH);
		    int dd = c.get(Calendar.DAY_OF_MONTH);
		    // Create a new instance of DatePickerDialog and return it
		    DatePickerDialog myDatePick= new DatePickerDialog(getActivity(), this, yy, mm, dd);	
		    if (Build.VERSION.SDK_INT >= 11) 
		    {
		    	myDatePick.getDatePicker().setCalendarViewShown(false);
			}
		    return myDatePick;
			 
		  }
		
		  /**
		   * Same future-date cascade as the From picker. Accepted dates are written to to_* and
		   * formatted through updatetoDate.
		   */
		  @Override
		  public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		  {  
			  if(year > host().calendar.get(host().calendar.YEAR)){
	        	   host().toast = Toast.makeText(getActivity(), "Future date is not allowed1.", Toast.LENGTH_SHORT);   										   
   			       host().toast.setGravity(Gravity.CENTER, 0, 0);
   			       host().toast.show();
	        	   host().toDate.setText("");
	           }else if(year == host().calendar.get(host().calendar.YEAR)){
	        	   if(monthOfYear > host().calendar.get(host().calendar.MONTH)){
	        		   host().to_Day=host().calendar.get(Calendar.DAY_OF_MONTH);
	        		   host().to_Month=host().calendar.get(Calendar.MONTH);
	        		   host().to_Year=host().calendar.get(Calendar.YEAR);
	        		   host().toast = Toast.makeText(getActivity(), "Future date is not allowed2.", Toast.LENGTH_SHORT);   										   
	        		   host().toast.setGravity(Gravity.CENTER, 0, 0);
	        		   host().toast.show();
	        		   host().toDate.setText("");
	        	   }else if(monthOfYear < host().calendar.get(host().calendar.MONTH)){
	        		   host().to_Day=dayOfMonth;
	        		   host().to_Month=monthOfYear;
	        		   host().to_Year=year;
	        		   host().updatetoDate();
	        	   }else if(monthOfYear == host().calendar.get(host().calendar.MONTH)){
	        		   if(dayOfMonth > host().calendar.get(host().calendar.DAY_OF_MONTH)){
	        			   host().to_Day=host().calendar.get(Calendar.DAY_OF_MONTH);
	        			   host().to_Month=host().calendar.get(Calendar.MONTH);
	       		           host().to_Year=host().calendar.get(Calendar.YEAR);
	        			   host().toast = Toast.makeText(getActivity(), "Future date is not allowed3.", Toast.LENGTH_SHORT);   										   
		        		   host().toast.setGravity(Gravity.CENTER, 0, 0);
		        		   host().toast.show();
		        		   host().toDate.setText("");
	        		   }else if(dayOfMonth <= host().calendar.get(host().calendar.DAY_OF_MONTH)){
	        			   host().to_Day=dayOfMonth;
		        		   host().to_Month=monthOfYear;
		        		   host().to_Year=year;
		        		   host().updatetoDate();
	        		   }
	        	   }
	           }else if(year < host().calendar.get(host().calendar.YEAR)){
	        		   host().to_Day=dayOfMonth;
	        		   host().to_Month=monthOfYear;
	        		   host().to_Year=year;
	        		   host().updatetoDate();
	           }
			  // The order check runs only when the From box holds text. After a cleared or
			  // never-set From, any past To date is kept.
			  if(host().fromDate.getText().length()>1){
				if(host().to_Year < host().from_Year){
             	 host().toast = Toast.makeText(getActivity(), "To Date cannot be less than From Date1.", Toast.LENGTH_SHORT);   										   
             	 host().toast.setGravity(Gravity.CENTER, 0, 0);
             	 host().toast.show();
             	 host().toDate.setText("");
                }else if(host().to_Year == host().from_Year){
                	if(host().to_Month < host().from_Month){
                		host().toast = Toast.makeText(getActivity(), "To Date cannot be  less than From Date2.", Toast.LENGTH_SHORT);   										   
                  	    host().toast.setGravity(Gravity.CENTER, 0, 0);
                  	    host().toast.show();
                  	    host().toDate.setText("");
	                }else if(host().from_Month == host().to_Month){
	                	if(host().to_Day < host().from_Day){
	                		host().toast = Toast.makeText(getActivity(), "To Date cannot be less than From Date3.", Toast.LENGTH_SHORT);   										   
		                 	 host().toast.setGravity(Gravity.CENTER, 0, 0);
		                 	 host().toast.show();
		                 	 host().toDate.setText("");
	                	}
	                }
                 }
			  }
		  	}
	}

	/**
	 * Loads the state key-to-name pairs into stateList and fills the state spinner with the sorted
	 * names after "All".
	 */
	class PerformStateListAsynchTask extends AsyncTask<Void, Void, Void>
	{
		private String value;
		ProgressDialog progress= new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() 
		{
	    	super.onPreExecute();
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
		     }
			});
			// The dialog shown is the one ProgressDialog.show returns. It is cancelable by Back,
			// which closes only the dialog and leaves the fetch running.
			progress= ProgressDialog.show(getActivity(),"",Html.fromHtml("<font color='#DF0101'><b><i>fetching state list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);

		}
		
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			
			try {
					
					StateListWS stateListWS=new StateListWS();
					// The reply is read as a JSON array of objects, and every key/value pair of
					// every object becomes one stateList entry. For example, [{"1":"A"},{"2":"B"}]
					// gives {1 -> A, 2 -> B}. A repeated key keeps the later value.
					jsonString=stateListWS.getStateList(parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""));
					Log.e("Return JsonString is--",jsonString);
					JSONArray jsonArray=null;
					JSONObject jObject=null;
					stateList=new HashMap<>();
					try
			     	 { 
			     		 jsonArray = new JSONArray(jsonString);
			     		 for(int i=0;i<jsonArray.length();i++){
			     			 jObject = jsonArray.getJSONObject(i);
				     		 Iterator<String> ite = jObject.keys();
				     		 while(ite.hasNext()) {
				     			 String key = ite.next();
				 				// For a null JSON value, `value` keeps the previous pair's text,
				 				// or null before any, and that is what gets stored.
				 				if(!jObject.isNull(key)) {
				 					value = jObject.getString(key).trim();
				 				}
				 				stateList.put(key, value);
				 			 }
			     		 }
			     		 
			     	 }catch (Exception e) {
					 }
					
					// Names are taken in HashMap order. Sorting is left to onPostExecute.
					statekeySet =stateList.keySet();
					states =new ArrayList<>();
					for(String key: statekeySet){
			            System.out.println("value display>>"+stateList.get(key));
			            states.add(stateList.get(key));
			        }
					
				} catch (Exception e) 
			 	 {
					e.printStackTrace();
					// Any failure outside the inner parse clears jsonString, which onPostExecute
					// turns into a "No server response" toast. A parse error inside the inner try
					// is swallowed and keeps the pairs read so far.
					jsonString=null;
			 	 }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try 
			{
				progress.dismiss();
				
				if(jsonString!=null)
				{
					if (states != null) 
					{
						// The sort comes before inserting "All", so "All" is always first.
						// Attaching the adapter selects that first entry, which in turn fires the
						// state listener.
						Collections.sort(states);
						states.add(0, "All");
						ArrayAdapter<String> state_adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, states);
						state_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						stateSpinner.setAdapter(state_adapter);
						
					}
				}
				else
				{
					toast=Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Loads the cities for one state key, or for "" meaning "All", into cityListMap and the city
	 * spinner.
	 */
	class PerformCityListAsynchTask extends AsyncTask<Void, Void, Void>
	{
		private String value;
		ProgressDialog progress= new ProgressDialog(getActivity());
		String selectedState;
		/**
		 * Takes the key that the state spinner listener resolved, so the request does not depend
		 * on later changes to the outer selectedState field.
		 */
		public PerformCityListAsynchTask(String selectedState) 
		{
			this.selectedState=selectedState;
		}

		@Override
		protected void onPreExecute() 
		{
	    	super.onPreExecute();
	    	progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
			}
			});
			progress= ProgressDialog.show(getActivity(),"",Html.fromHtml("<font color='#DF0101'><b><i>fetching city list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try 
				{
						CityListWS stateListWS=new CityListWS();
						// Sends the stored user id and the state key. The reply is parsed the same
						// way as the state list: every key/value pair of each object in the array
						// becomes a cityListMap entry.
						jsonString=stateListWS.getCityList(parentpref.getString("Helper.userId", ""),selectedState); 
						System.out.println("Return JsonString is--"+jsonString);
						JSONArray jsonArray=null;
						JSONObject jObject=null;
						cityListMap=new HashMap<String, String>();
						try
						 {
							 jsonArray = new JSONArray(jsonString);
							 for(int i=0;i<jsonArray.length();i++)
							 {
									 jObject = jsonArray.getJSONObject(i);
									 Iterator<String> ite = jObject.keys();
									 while(ite.hasNext()) 
									 {
									     String key = ite.next();
									     Log.e("City key", key);
									     // As in the state task, a null JSON value reuses the
									     // previous `value` text for this key.
									     if(!jObject.isNull(key)) {
									          value = jObject.getString(key).trim();
				 						 }
									     Log.e("City value", value);
									     cityListMap.put(key, value);
									 }
							 }
						
						 }catch (Exception e) 
						 {
						 }
						
						// City names are collected in HashMap order. Sorting happens in
						// onPostExecute.
						cityKeySet =cityListMap.keySet();
						cityArray=new ArrayList<String>();
						for(String key: cityKeySet){
					            Log.e("value display>>", cityListMap.get(key));
					            cityArray.add(cityListMap.get(key));
					        }
				} 
				catch (Exception e) 
			 	 {
					e.printStackTrace();
					// Clearing jsonString here is what onPostExecute checks to show "No server
					// response".
					jsonString=null;
			 	 }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try 
			{
				progress.dismiss();
				
				if(jsonString!=null)
				{
					if (cityArray != null) 
					{
						// Sorted first and then "All" is put at index 0, so "All" is always the
						// first city, and the new adapter selects it.
						Collections.sort(cityArray);
						cityArray.add(0, "All");
						ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, cityArray);
						city_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						citySpinner.setAdapter(city_adapter);
					}	
				}
				else
				{
					toast=Toast.makeText(getActivity(), "No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
		
	
	}

}
