/*
 * Shows a filtered list of ranked sales records. The user picks a state, city, tier and a from/to
 * date range, and a background request fills a ListView with the result. onResume starts a
 * state-list task that fills the state spinner. Choosing a state starts a city-list task, and both
 * tasks build name maps that the Go handler later uses to turn the shown names back into keys. The
 * two static date-picker dialogs write the from/to date fields back through their target fragment.
 * The dashboard task parses by Helper.service and sets the matching adapter; each of the three
 * tasks writes jsonString, and non-null after a task means success.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.adapter.SalesRepTop1000ListAdapter;
import com.dorvoria.polycabbhandan.adapter.SalesRepTop10ListAdapter;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop1000ArrayBO;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop10ArrayBO;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.utility.Utility;
import com.dorvoria.polycabbhandan.webservices.CityListWS;
import com.dorvoria.polycabbhandan.webservices.DashboardWS;
import com.dorvoria.polycabbhandan.webservices.StateListWS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * The filter panel (filterLL) and the result list share one screen area; the advanced-filter
 * button switches between them, and a finished dashboard load leaves the list showing.
 */
public class DashBoredTopTenRetFragment extends Fragment {
	
	public static FragmentManager fragmentManager;
	/**
	 * Single placeholder entry; the zone spinner is disabled, so selectedZone is never taken from
	 * it and the Go handler leaves it as "".
	 */
	private String[] zoneStrArray = {"Select Zone"};
	/**
	 * Each holds a spinner's display text only briefly, then the key found by reverse lookup, or
	 * "0" for the placeholder.
	 */
	private String selectedZone,selectedState;
	private String[] stateStrArray = {"Select state"};
	private String[] cityStrArray =  {"Select City"};
	/**
	 * Loaded from R.array.select_tier in onCreateView; its placeholder is matched
	 * case-insensitively against "Select Tier" in the Go handler.
	 */
	private String[] tierStringArry;

	private Spinner zoneSpinner,stateSpinner, tierSpinner,citySpinner;
	private Button advFilter, cancelFilter,goByFilter;
    private ListView salesReptop10list;
	
	private Toast toast;
	private AlphaAnimation alphaDown, alphaUp;
	private LinearLayout filterLL;
	private String selectedTier;
	/**
	 * Preferences file named by Helper.loginStatus; the code reads the first name, user id and
	 * role id from it under literal key strings such as "Helper.userId".
	 */
	SharedPreferences parentpref;
	SharedPreferences.Editor edit;
	PerformStateListAsynchTask myStateListAsynchTask;
	PerformCityListAsynchTask myCityListAsynchTask;
	/**
	 * Visibility toggle state: 0 means the next advanced-filter click opens the panel and hides
	 * the list, and 1 means it does the reverse. onPostExecute of the dashboard task sets it back
	 * to 0 because the list is then visible.
	 */
	int count = 0;
	private EditText fromDate, toDate;
	/**
	 * Trimmed text of the date fields, read on Go and sent as the request's date range; the
	 * formatters make it yyyy-MM-dd.
	 */
	private String ToDate,FromDate,selectedCity;
	/**
	 * The month fields below use Calendar's 0-based index (0 is January); only the formatters add
	 * 1 when they build the text.
	 */
	private int from_Year, to_Year;
	private int from_Month, to_Month;
	private int from_Day, to_Day;
	/**
	 * Kept in a field so the dialog's own OK listener can reach and dismiss it.
	 */
	AlertDialog alert = null;
	private List<String> states,cityArray;
	private TextView userFirstName;
	/**
	 * Raw response of whichever task ran last; each task sets it to null on failure, and its
	 * onPostExecute treats null as "No server response".
	 */
	private String jsonString;
	private Set<String> statekeySet,cityKeySet;
	/**
	 * State key to display name, rebuilt by every state-list run; the spinner shows the values,
	 * and the key of the value that matches the selection is sent to the server.
	 */
	private HashMap<String, String> stateList;
	/**
	 * City key to display name, rebuilt by each city-list run and searched by value the same way
	 * as stateList.
	 */
	private HashMap<String, String> cityListMap;
	
	
	/**
	 * Read and written only inside the dashboard progress dialog's cancel listener.
	 */
	private boolean taskisRunning;
	
	/**
	 * Snapshot of the moment the view was created; both pickers treat its year, month and day as
	 * "today" when they reject future dates.
	 */
	private Calendar calendar = null;
	PerformDashBoardAsynchTask myDashBoardAsynchTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_dash_bored_filtering, container, false);
		// Shared by both buttons; durations and fill-after are set on each click just before the
		// animations start.
		alphaDown = new AlphaAnimation(1.0f, 0.3f);
	    alphaUp = new AlphaAnimation(0.3f, 1.0f);
	    parentpref = getActivity().getSharedPreferences(Helper.loginStatus,Context.MODE_PRIVATE);
		edit = parentpref.edit();
		stateSpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_state);
		zoneSpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_zone);
		citySpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_city);
		tierSpinner = (Spinner) rootView.findViewById(R.id.dashb_filter_tier);
        tierStringArry = getResources().getStringArray(R.array.select_tier);
		advFilter = (Button) rootView.findViewById(R.id.filterBtn);
		cancelFilter = (Button) rootView.findViewById(R.id.cancelBtn);
		goByFilter = (Button) rootView.findViewById(R.id.goBtnbsm);
		fromDate = (EditText) rootView.findViewById(R.id.dashb_filter_fromdate);
		toDate = (EditText) rootView.findViewById(R.id.dashb_filter_todate);
		salesReptop10list = (ListView) rootView.findViewById(R.id.salesRep_top10_list);
		filterLL = (LinearLayout) rootView.findViewById(R.id.dash_filt_scrol);
		
		// get the current date
		calendar = Calendar.getInstance();
		from_Year = calendar.get(Calendar.YEAR);
		from_Month = calendar.get(Calendar.MONTH);
		from_Day = calendar.get(Calendar.DAY_OF_MONTH);

		to_Year = calendar.get(Calendar.YEAR);
		to_Month = calendar.get(Calendar.MONTH);
		to_Day = calendar.get(Calendar.DAY_OF_MONTH);
		userFirstName = (TextView) rootView.findViewById(R.id.welcomeuser);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayAdapter<String> adapter_zone = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, zoneStrArray);
		adapter_zone
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		zoneSpinner.setAdapter(adapter_zone);
		zoneSpinner.setEnabled(false);

		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				stateStrArray);
		adapter_state
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stateSpinner.setAdapter(adapter_state);
		stateSpinner.setEnabled(true);
		
		ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				cityStrArray);
		adapter_city
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		citySpinner.setAdapter(adapter_city);
		citySpinner.setEnabled(true);
		
		ArrayAdapter<String> adapter_tier = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				tierStringArry);
		// Unlike the others, the tier adapter gets no drop-down resource and uses its default
		// drop-down layout.
		tierSpinner.setAdapter(adapter_tier);
		// The greeting is written only with a connection; otherwise the TextView keeps its layout
		// text.
		if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
			// getString is called with a "" default, so an empty stored first name is what leads
			// to the session-expired text.
			if (!parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "") != null) {	
				userFirstName
				.setText("Welcome "+ parentpref.getString("Helper.sp_userFirstName", "")+ ",");

			} else {
				userFirstName.setText("Session Expired,Please Relogin!");
			}

		} 
		
		advFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					   
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					advFilter.startAnimation(alphaDown);
					advFilter.startAnimation(alphaUp);

					try {
						Log.e("count>> flip>> ", "" + count);
						// Example: count 0 on the first click shows the panel and becomes 1; the
						// second click hides it, shows the list and resets count to 0.
						if (count == 0) {
							Log.e("count>> flip>> ", "View.GONE" + count);
							filterLL.setVisibility(View.VISIBLE);
							salesReptop10list.setVisibility(View.GONE);	
							count++;
						}

						else {
							Log.e("count>> flip>> ", "View.VISIBLE" + count);
							filterLL.setVisibility(View.GONE);
							salesReptop10list.setVisibility(View.VISIBLE);					
							count = 0;
						}
					}

					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		
	fromDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// The target link is how the dialog finds this fragment in host(); the request
					// code 0 is not read anywhere in the shown code.
					DialogFragment newFragment = new SelectFromDateFragment();
					newFragment.setTargetFragment(DashBoredTopTenRetFragment.this, 0);
					newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
					System.out.println("Click---");
				}
			});
			
			toDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					DialogFragment newFragment = new SelectToDateFragment();
					newFragment.setTargetFragment(DashBoredTopTenRetFragment.this, 0);
					newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
				}
			});
			
			//City List Calling, upon succesfull Response of StateList
			stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					 selectedState = stateSpinner.getSelectedItem().toString();
				        // equalsIgnoreCase lets both the initial "Select state" and the fetched
				        // "Select State" count as the placeholder, which becomes "0" and starts no
				        // city request.
				        if(selectedState.equalsIgnoreCase("Select State") || selectedState==null)
				        {
				        	selectedState="0";
				        	Log.e("selectedState>>1",selectedState);
				        }else{
				        	Log.e("selectedState>>1",selectedState);
				        	
				        	  // Reverse lookup from display name to key by scanning every entry;
				        	  // with duplicate names the first match in HashMap order wins, and
				        	  // with no match the display name itself is kept and sent.
				        	  Iterator<Map.Entry<String, String>> state_Iterator = stateList.entrySet().iterator(); 
						        while(state_Iterator.hasNext()){ 
						            Map.Entry<String, String> state_value = (Map.Entry<String, String>)state_Iterator.next(); 
					                String stateValue_str= state_value.getValue();
					                if(stateValue_str.equalsIgnoreCase(selectedState)){  
					                	selectedState=state_value.getKey();
					                	break;
					                }
						        }
					               
						 if(selectedState!=null)   {    
							 Log.e("selectedState>>",selectedState);
					         // A fresh task is built per selection because an AsyncTask instance
					         // can be executed only once.
					         myCityListAsynchTask = new PerformCityListAsynchTask(selectedState);
					         myCityListAsynchTask.execute();
						 }
				        }
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		
		goByFilter.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View arg0) {
				   
				   alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					goByFilter.startAnimation(alphaDown);
					goByFilter.startAnimation(alphaUp);
				   
				   Log.e("goByfilter button", "============");
				   // Every filter value is reset first, so nothing from an earlier Go or state
				   // selection leaks into this request; selectedZone stays "".
				   FromDate="";ToDate="";selectedTier="";selectedState="";selectedZone="";selectedCity="";
				   FromDate = fromDate.getText().toString().trim();
				   Log.e("goByfilter button FromDate", "============"+FromDate);
					
					ToDate =  toDate.getText().toString().trim();
					
					(selectedTier) = tierSpinner.getSelectedItem().toString();
					
					 // The placeholder becomes "0"; any other tier name is replaced by the key of
					 // the first entry in Utility.getTier() whose value matches it
					 // case-insensitively.
					 if(selectedTier.equalsIgnoreCase("Select Tier"))
				        	selectedTier="0";
					 else
				        {
					Map<String,String> tierMap = Utility.getTier();  
				        Iterator<Map.Entry<String, String>> tierValue_iterator = tierMap.entrySet().iterator(); 
				        while(tierValue_iterator.hasNext()){ 
				            Map.Entry<String, String> tier_value = (Map.Entry<String, String>)tierValue_iterator.next(); 
				                String tierStr_value= tier_value.getValue();
				               if(selectedTier.equalsIgnoreCase(tierStr_value)){
				            	   selectedTier=tier_value.getKey();
				                	break;
				                }
				        } 
				        }
					 
					 // The state key is computed again from the spinner here rather than reused
					 // from the selection listener, using the same value-to-key scan over
					 // stateList.
					 selectedState = stateSpinner.getSelectedItem().toString();
					 if(selectedState.equalsIgnoreCase("Select State") || selectedState==null)
					        	selectedState="0";
					 else
				        {
					 Iterator<Map.Entry<String, String>> tierValue_iterator = stateList.entrySet().iterator(); 
				        while(tierValue_iterator.hasNext()){ 
				            Map.Entry<String, String> tier_value = (Map.Entry<String, String>)tierValue_iterator.next(); 
				                String tierStr_value= tier_value.getValue();
				               if(tierStr_value.equalsIgnoreCase(selectedState)){
				            	   selectedState=tier_value.getKey();
				                	break;
				                }
				          		        } 
				        }
					 
					 
					 selectedCity = citySpinner.getSelectedItem().toString();
					 
					
					
							// A placeholder state gives "0" above, so this toast appears, and the
							// dialog further down appears as well.
							if (selectedState == null
									|| "Select State".equalsIgnoreCase(selectedState)
									|| "0".equalsIgnoreCase(selectedState)) {
								
								toast = Toast.makeText(getActivity(),"Select State First",
								Toast.LENGTH_SHORT);

								toast.setGravity(Gravity.CENTER, 0, 0);

								toast.show();
								
							}

							else {
								// With a real state, a placeholder city becomes "0" and a named
								// city becomes its key from cityListMap; with a placeholder state
								// the city stays as its display text, but no request is sent.
								if(selectedCity.equalsIgnoreCase("Select City") || selectedState==null)
						        	selectedCity="0";
								else
							        {
								Iterator<Map.Entry<String, String>> cityValue_iterator = cityListMap.entrySet().iterator(); 
							        while(cityValue_iterator.hasNext()){ 
							        	        Map.Entry<String, String> city_value = (Map.Entry<String, String>)cityValue_iterator.next(); 
							                String cityStr_value= city_value.getValue();
							               if(cityStr_value.equalsIgnoreCase(selectedCity)){
							            	   selectedCity=city_value.getKey();
							                	break;
							                }
							          		        } 
							        }
								
							}
					 
					 

					 
					 // Blocks the request when no state key was resolved; only the else branch
					 // below starts the dashboard task.
					 if ("0".equalsIgnoreCase(selectedState)
								|| "Select State".equalsIgnoreCase(selectedState)) {
							
								
								AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getActivity());
								dialogbuilder.setTitle("Validate ");
								dialogbuilder.setMessage("Select State " + " .!!");
								dialogbuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									@Override
					                public void onClick(DialogInterface arg0,int arg1) {	
									alert.dismiss();
					                     }
					            });
								alert = dialogbuilder.create();
								alert.show();		
							
							}
					 else {
					 
					 // Checked at click time. On success the panel is hidden before the task
					 // starts, so the progress dialog and results appear over the list.
					 if (InternetConnectionManager.CheckInternetConnection(getActivity())) {
						 filterLL.setVisibility(View.GONE);
						 salesReptop10list.setVisibility(View.VISIBLE);
						 myDashBoardAsynchTask = new PerformDashBoardAsynchTask();
						 myDashBoardAsynchTask.execute();
					       	
					 }else{
				 			toast = Toast.makeText(getActivity(),"No Internet Connection",
							Toast.LENGTH_LONG);

							toast.setGravity(Gravity.CENTER, 0, 0);

							toast.show();
				 		}
					 
				   }
			   }
		   }); 

	}
	
	/**
	 * Refetches states on every resume; installing the new adapter puts the state spinner back on
	 * its first (placeholder) item.
	 */
	@Override
	public void onResume() {
			super.onResume();

			myStateListAsynchTask = new PerformStateListAsynchTask();
			myStateListAsynchTask.execute();
		}

		// When Update Date Fields Invoked
		public void updatefromDate() {
			// The day is padded when at most 9, and the month when its index is below 9, because
			// index 8 is shown as 09 and index 9 as 10. Example: month index 2 and day 5 give
			// Y-03-05, where Y is the year.
			if (from_Day <= 9) {
				if (from_Month < 9) {
					fromDate.setText(new StringBuilder().append(from_Year)
							.append("-0").append(from_Month + 1).append("-0").append(from_Day));
				} else {
					fromDate.setText(new StringBuilder().append(from_Year)
							.append("-").append(from_Month + 1).append("-0").append(from_Day));
				}
			} else {
				if (from_Month < 9) {
					if (from_Day <= 9) {
						fromDate.setText(new StringBuilder().append(from_Year)
								.append("-0").append(from_Month + 1).append("-0").append(from_Day));
					} else {
						fromDate.setText(new StringBuilder().append(from_Year)
								.append("-0").append(from_Month + 1).append("-").append(from_Day));
					}
				} else {
					fromDate.setText(new StringBuilder().append(from_Year)
							.append("-").append(from_Month + 1).append("-").append(from_Day));
				}
			}
		
		}
			/**
			 * Same formatting as updatefromDate, applied to the to_* fields and the to field.
			 */
			public void updatetoDate() {
				if (to_Day <= 9) {
					if (to_Month < 9) {
						toDate.setText(new StringBuilder().append(to_Year).append("-0")
								.append(to_Month + 1).append("-0").append(to_Day));
					} else {
						toDate.setText(new StringBuilder().append(to_Year).append("-")
								.append(to_Month + 1).append("-0").append(to_Day));
					}
				} else {
					if (to_Month < 9) {
						if (to_Day <= 9) {
							toDate.setText(new StringBuilder().append(to_Year).append("-0")
									.append(to_Month + 1).append("-0").append(to_Day));
						} else {
							toDate.setText(new StringBuilder().append(to_Year).append("-0")
									.append(to_Month + 1).append("-").append(to_Day));
						}
					} else {
						toDate.setText(new StringBuilder().append(to_Year).append("-")
								.append(to_Month + 1).append("-").append(to_Day));
					}
			}	
		
	}
	
	/**
	 * Static nested type so the fragment manager can re-create it on its own; it reaches the
	 * dashboard only through host().
	 */
	public static class SelectFromDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
		private DashBoredTopTenRetFragment host() {
			return (DashBoredTopTenRetFragment) getTargetFragment();
		}
		/**
		 * The picker always opens on the current date, not on a date chosen earlier. On API 11 and
		 * above the calendar view is hidden so only the date spinners show; the lint suppression
		 * covers that call.
		 */
		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datepickerDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				datepickerDialog.getDatePicker().setCalendarViewShown(false);
			}
			return datepickerDialog;
		}

		/**
		 * Two checks in sequence: first reject any date after the snapshot in calendar, then
		 * compare the result with the to date. Example: with snapshot month index 5 and day 10,
		 * picking month 5 day 12 of that year hits the third future branch, while picking month 4
		 * day 30 is accepted.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// On every rejection the from fields are reset to the snapshot date and the text is
			// cleared, so the order check below then compares today with the to date.
			if (year > host().calendar.get(Calendar.YEAR)) {
				host().from_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
				host().from_Month = host().calendar.get(Calendar.MONTH);
				host().from_Year = host().calendar.get(Calendar.YEAR);
				host().toast = Toast.makeText(getActivity(),"Future date is not allowed1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0, 0);
				host().toast.show();
				host().fromDate.setText("");
			} else if (year == host().calendar.get(Calendar.YEAR)) {

				if (monthOfYear > host().calendar.get(Calendar.MONTH)) {
					host().from_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
					host().from_Month = host().calendar.get(Calendar.MONTH);
					host().from_Year = host().calendar.get(Calendar.YEAR);
					host().toast = Toast.makeText(getActivity(),"Future date is not allowed2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0, 0);
					host().toast.show();
					host().fromDate.setText("");
				} else if (monthOfYear < host().calendar.get(Calendar.MONTH)) {
					host().from_Day = dayOfMonth;
					host().from_Month = monthOfYear;
					host().from_Year = year;
					host().updatefromDate();
				} else if (monthOfYear == host().calendar.get(Calendar.MONTH)) {
					if (dayOfMonth > host().calendar.get(Calendar.DAY_OF_MONTH)) {
						host().from_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
						host().from_Month = host().calendar.get(Calendar.MONTH);
						host().from_Year = host().calendar.get(Calendar.YEAR);
						host().toast = Toast.makeText(getActivity(),"Future date is not allowed3.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0, 0);
						host().toast.show();
						host().fromDate.setText("");
					} else if (dayOfMonth <= host().calendar.get(Calendar.DAY_OF_MONTH)) {
						host().from_Day = dayOfMonth;
						host().from_Month = monthOfYear;
						host().from_Year = year;
						host().updatefromDate();
					}
				}

			} else if (year < host().calendar.get(Calendar.YEAR)) {
				host().from_Day = dayOfMonth;
				host().from_Month = monthOfYear;
				host().from_Year = year;
				host().updatefromDate();
			}

			// Runs after both accepted and rejected picks. Because to_* start at today, any
			// accepted past date passes until a to date has been chosen; a failure clears only the
			// text, not from_*.
			if (host().from_Year > host().to_Year) {
				host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0, 0);
				host().toast.show();
				host().fromDate.setText("");
			} else if (host().from_Year == host().to_Year) {

				if (host().from_Month > host().to_Month) {
					host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0, 0);
					host().toast.show();
					host().fromDate.setText("");
				} else if (host().from_Month == host().to_Month) {
					if (host().from_Day > host().to_Day) {
						host().toast = Toast.makeText(getActivity(),"From Date cannot be more than To Date3.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0, 0);
						host().toast.show();
						host().fromDate.setText("");
					}
				}

			}
		}
	}
	


	/**
	 * Mirror of the from picker for the end of the range, writing to_* and the to field through
	 * host().
	 */
	public static class SelectToDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/** The dashboard that showed this picker; the fragment manager keeps the link across a re-creation. */
		private DashBoredTopTenRetFragment host() {
			return (DashBoredTopTenRetFragment) getTargetFragment();
		}
		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datepickerDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				datepickerDialog.getDatePicker().setCalendarViewShown(false);
			}
			return datepickerDialog;
		}

		/**
		 * Future dates are rejected against the snapshot; in the month and day branches to_* are
		 * reset to the snapshot date and the text is cleared, while in the later-year branch to_*
		 * are left unchanged.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			if (year > host().calendar.get(Calendar.YEAR)) {
				host().toast = Toast.makeText(getActivity(),"Future date is not allowed1.", Toast.LENGTH_SHORT);
				host().toast.setGravity(Gravity.CENTER, 0, 0);
				host().toast.show();
				host().toDate.setText("");
			} else if (year == host().calendar.get(Calendar.YEAR)) {

				if (monthOfYear > host().calendar.get(Calendar.MONTH)) {
					host().to_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
					host().to_Month = host().calendar.get(Calendar.MONTH);
					host().to_Year = host().calendar.get(Calendar.YEAR);
					host().toast = Toast.makeText(getActivity(),"Future date is not allowed2.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0, 0);
					host().toast.show();
					host().toDate.setText("");
				} else if (monthOfYear < host().calendar.get(Calendar.MONTH)) {
					host().to_Day = dayOfMonth;
					host().to_Month = monthOfYear;
					host().to_Year = year;
					host().updatetoDate();
				} else if (monthOfYear == host().calendar.get(Calendar.MONTH)) {
					if (dayOfMonth > host().calendar.get(Calendar.DAY_OF_MONTH)) {
						host().to_Day = host().calendar.get(Calendar.DAY_OF_MONTH);
						host().to_Month = host().calendar.get(Calendar.MONTH);
						host().to_Year = host().calendar.get(Calendar.YEAR);
						host().toast = Toast.makeText(getActivity(),"Future date is not allowed3.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0, 0);
						host().toast.show();
						host().toDate.setText("");
					} else if (dayOfMonth <= host().calendar.get(Calendar.DAY_OF_MONTH)) {
						host().to_Day = dayOfMonth;
						host().to_Month = monthOfYear;
						host().to_Year = year;
						host().updatetoDate();
					}
				}

			} else if (year < host().calendar.get(Calendar.YEAR)) {
				host().to_Day = dayOfMonth;
				host().to_Month = monthOfYear;
				host().to_Year = year;
				host().updatetoDate();
			}

			// The order check runs only when the from field holds text, meaning a from date was
			// accepted and not cleared. Example: from month index 3 day 20 and to month index 3
			// day 15 of the same year clears the to field.
			if (!(host().fromDate.getText().length() < 2)) {

				if (host().to_Year < host().from_Year) {
					host().toast = Toast.makeText(getActivity(),"To Date cannot be less than From Date1.", Toast.LENGTH_SHORT);
					host().toast.setGravity(Gravity.CENTER, 0, 0);
					host().toast.show();
					host().toDate.setText("");
				} else if (host().to_Year == host().from_Year) {

					if (host().to_Month < host().from_Month) {
						host().toast = Toast.makeText(getActivity(),"To Date cannot be  less than From Date2.", Toast.LENGTH_SHORT);
						host().toast.setGravity(Gravity.CENTER, 0, 0);
						host().toast.show();
						host().toDate.setText("");
					} else if (host().from_Month == host().to_Month) {
						if (host().to_Day < host().from_Day) {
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
	
	/**
	 * Fetches the state list for the logged-in role and user and installs it in the state spinner;
	 * it must be built while attached, because its field initializer calls getActivity().
	 */
	class PerformStateListAsynchTask extends AsyncTask<Void, Void, Void> {

		/**
		 * This first dialog is replaced in onPreExecute by the one ProgressDialog.show returns,
		 * and that shown one is the dialog onPostExecute dismisses.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			progress = ProgressDialog
					.show(getActivity(), "",Html.fromHtml("<font color='#DF0101'><b><i>fetching state list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);

		}

		/**
		 * Runs off the UI thread. Every key/value pair of every object in the JSON array goes into
		 * stateList, so a single object may add several states, and a key that repeats overwrites
		 * the earlier name.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				StateListWS	stateListWS = new StateListWS();
				jsonString = stateListWS
						.getStateList(parentpref.getString("Helper.role_fk_id", ""),
								parentpref.getString("Helper.userId", ""));				
					
					System.out.println("Return JsonString is--"	+ jsonString);
					//Use the given Json
					stateList = new HashMap<String, String>();
                String value = null;
					try{			
				JSONArray jArray = new JSONArray(jsonString);
			    for (int i=0; i<jArray.length(); i++) 
				{
					JSONObject jsonStateDetails = jArray.getJSONObject(i);
					String key;
					Iterator<String> ite = jsonStateDetails.keys();
					 while(ite.hasNext()) {		
						key = ite.next();	
						if(!jsonStateDetails.isNull(key)) value=jsonStateDetails.getString(key).trim();
						stateList.put(key, value);
					 }}
					}catch(Exception e){
						e.printStackTrace();
						jsonString = null;
					}
			    // Spinner order follows HashMap iteration, not server order; "Select State" is
			    // added first so position 0 is always the placeholder.
			    statekeySet = stateList.keySet();    
					
				states = new ArrayList<String>();
				states.add("Select State");	
			for(String key : statekeySet)
				{
					states.add(stateList.get(key));
				}		
			        				
			} catch (Exception e) {
				e.printStackTrace();
				jsonString = null;
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so it can touch views; the adapter is only replaced when the
		 * response parsed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progress.dismiss();

				if (jsonString != null) {
					
						if (states != null) {
							ArrayAdapter<String> state_adapter = new ArrayAdapter<String>(
									getActivity(), R.layout.spinner_itemlist, states);
							state_adapter
									.setDropDownViewResource(R.layout.spinner_itemlist);
							stateSpinner.setAdapter(state_adapter);

						}
						

					}
					
				 else {
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Fetches the cities of one state and installs them in the city spinner; the state key is
	 * passed in at construction.
	 */
	class PerformCityListAsynchTask extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog progress = new ProgressDialog(getActivity());
		/**
		 * This field, not the fragment's selectedState, is what the request sends, so the key is
		 * fixed at the moment the state was picked.
		 */
		String selectedState;
		public PerformCityListAsynchTask(String selectedState) {
			this.selectedState=selectedState;
	}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			progress = ProgressDialog.show(getActivity(), "", Html
					.fromHtml("<font color='#DF0101'><b><i>fetching city list....</i></b></font>"));
			progress.setCanceledOnTouchOutside(false);
			progress.setInverseBackgroundForced(true);
			progress.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
					CityListWS stateListWS = new CityListWS();
					jsonString = stateListWS
							.getCityList(parentpref.getString("Helper.userId", ""),selectedState);				
						
					System.out.println("Return JsonString is--"	+ jsonString);
					//Use the given Json
					cityListMap = new HashMap<String, String>();
                    String value = null;
						
				try{			
				JSONArray jArray = new JSONArray(jsonString);
			    for (int i=0; i<jArray.length(); i++) 
				{
					JSONObject jsonCityDetails = jArray.getJSONObject(i);
					String key;
					Iterator<String> ite = jsonCityDetails.keys();
					 while(ite.hasNext()) 
					 {		
						key = ite.next();	
						Log.e("City key",key);
						if(!jsonCityDetails.isNull(key)) value=jsonCityDetails.getString(key).trim();
						Log.e("City value",value);
						cityListMap.put(key,value);
					 }
					}
				}catch(Exception e){
					e.printStackTrace();
					jsonString = null;
				}
	            // As with states, the order comes from HashMap iteration, and "Select City" is
	            // placed at position 0.
	            cityKeySet = cityListMap.keySet();    
					
				cityArray = new ArrayList<String>();
				cityArray.add("Select City");	
			for(String key : cityKeySet)
				{
				Log.e("value display>>",cityListMap.get(key));
					cityArray.add(cityListMap.get(key));
				}		
			        				
			} catch (Exception e) {
				e.printStackTrace();
				jsonString = null;
			}
			return null;
		}

		/**
		 * On success the city spinner gets the new list with platform layouts; on failure it keeps
		 * the previous cities and a retry toast appears.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progress.dismiss();

				if (jsonString != null) {
					
						if (cityArray != null) {
							ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(
									getActivity(), android.R.layout.simple_spinner_item, cityArray);
							city_adapter
									.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							citySpinner.setAdapter(city_adapter);

						}
						

					}
					
				 else {
					toast = Toast.makeText(getActivity(),
							"No server response,Try Again!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Sends the chosen filters to DashboardWS, parses the reply into a static list on Helper and
	 * installs the matching list adapter.
	 */
	class PerformDashBoardAsynchTask extends AsyncTask<Void, Void, Void> {
              ProgressDialog p = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("PerformDashBoardAsynchTask", "=========");
			// Holds the screen in its current orientation family while the request runs;
			// onPostExecute and onCancelled reset it to unspecified.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}

			// The dialog can be cancelled with the back button; its cancel listener only touches
			// taskisRunning, so the request continues and onPostExecute still runs.
			p = ProgressDialog.show(getActivity(),"",Html.fromHtml("<font color='#DF0101'><b><i>DashBoard..</i></b></font>"));
			p.setCanceledOnTouchOutside(false);
			p.setInverseBackgroundForced(false);
			p.setCancelable(true);
			p.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					if (taskisRunning != true) {

						if (myDashBoardAsynchTask != null) {

							try {
								taskisRunning = false;
								
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					}

				}

			});

			
		}
		

		/**
		 * Sends Helper.service, the state, city and tier keys, "" for zone, both date strings, a
		 * null type and the role and user ids from preferences.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				String type = null;
				DashboardWS mydashboardWS = new DashboardWS();
				jsonString = mydashboardWS.getdashboardWS(Helper.service,selectedState,
						Helper.role_code,
						parentpref.getString("Helper.role_fk_id", ""),parentpref.getString("Helper.userId", ""),
						selectedCity,selectedZone,FromDate,ToDate,type,selectedTier);
				
				Log.e("Returned jsonString>>", jsonString);
				
				
				// Helper.service picks the reply type: "dashboard3" parses into
				// SalesRepTop1000ArrayBO and "dashboard1" into SalesRepTop10ArrayBO. With any
				// other value nothing is parsed, and onPostExecute falls through to the retry
				// toast.
				if ("dashboard3".equalsIgnoreCase(Helper.service)){
					if (jsonString != null) {
					SalesRepTop1000ArrayBO	dashbordarraybo = null;
					ObjectMapper mapper = new ObjectMapper();
					// Turned off so extra fields in the reply don't abort the mapping.
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					try {
						
						dashbordarraybo = mapper.readValue(jsonString, SalesRepTop1000ArrayBO.class);
						
					} catch (JsonParseException e) {
						e.printStackTrace();
						jsonString = null;
					} catch (JsonMappingException e) {
						e.printStackTrace();
						
					} catch (IOException e) {
						e.printStackTrace();
						
					}
					// The shared list is replaced before filling, so each request starts empty;
					// null array entries are skipped. If the reply has no SalesRepTop20 array, the
					// loop throws and the outer catch marks the run as failed.
					Helper.salesRepTop1000BOArrayList = new ArrayList<>();
					if(dashbordarraybo!=null){
					for(int i=0; i < dashbordarraybo.SalesRepTop20.length; i++) {
						if (dashbordarraybo.SalesRepTop20[i] != null) {
							Helper.salesRepTop1000BOArrayList.add(dashbordarraybo.SalesRepTop20[i]);	
						
							
						}

					}
					}
					} 
				}else if ("dashboard1".equalsIgnoreCase(Helper.service)){
					
					if (jsonString != null) {
						SalesRepTop10ArrayBO	dashbordarraybo = null;
						ObjectMapper mapper = new ObjectMapper();
						mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						try {
							
							dashbordarraybo = mapper.readValue(jsonString, SalesRepTop10ArrayBO.class);
							
						} catch (JsonParseException e) {
							e.printStackTrace();
							jsonString = null;
						} catch (JsonMappingException e) {
							e.printStackTrace();
							
						} catch (IOException e) {
							e.printStackTrace();
							
						}
						// Same handling for the "dashboard1" reply, using its SalesRepTop10 array
						// and Helper.salesRepTop10BOArrayList.
						Helper.salesRepTop10BOArrayList = new ArrayList<>();
						if(dashbordarraybo!=null){
						for(int i=0; i < dashbordarraybo.SalesRepTop10.length; i++) {
							if (dashbordarraybo.SalesRepTop10[i] != null) {
								Helper.salesRepTop10BOArrayList.add(dashbordarraybo.SalesRepTop10[i]);	
							
								
							}

						}
						}
					}
					
				}
				
			}
				
				
				
			 catch (Exception e) {
				e.printStackTrace();
				jsonString = null;
			}

			return null;
		}

		/**
		 * Only returns the orientation to unspecified; the results and views are left as they
		 * were.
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
		 * getActivity() is checked because the fragment may have been detached while the request
		 * ran.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			try {
				p.dismiss();

				// Reset because the Go handler already hid the panel and showed the list, so the
				// next advanced-filter click must open the panel.
				count = 0;
                 // The adapter is chosen by the same service value the parser used, and it is only
                 // installed when jsonString survived; an empty list adds a "No Record Found!"
                 // toast.
                 if ("dashboard1".equalsIgnoreCase(Helper.service) && jsonString != null) { 
					
					salesReptop10list.setAdapter(new SalesRepTop10ListAdapter(getActivity(), 
							Helper.salesRepTop10BOArrayList));
				     if (Helper.salesRepTop10BOArrayList == null
						|| Helper.salesRepTop10BOArrayList.size() < 1) {
					toast = Toast.makeText(getActivity(),
							"No Record Found!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
				    } 
				}else if ("dashboard3".equalsIgnoreCase(Helper.service)&& jsonString != null) {
				salesReptop10list.setAdapter(new SalesRepTop1000ListAdapter(getActivity(), 
						Helper.salesRepTop1000BOArrayList));
			     if (Helper.salesRepTop1000BOArrayList == null
					|| Helper.salesRepTop1000BOArrayList.size() < 1) {
				toast = Toast.makeText(getActivity(),
						"No Record Found!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			    } 
			}else {
				toast = Toast.makeText(getActivity(),
						"No server response,Try Again!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			}
				
			catch (Exception e) {
				e.printStackTrace();
		}
	}
		
	}

}
