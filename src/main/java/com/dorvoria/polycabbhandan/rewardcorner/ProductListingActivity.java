/*
 * Shows reward-corner products from a web service in a list or a grid, ten at a time, with paging,
 * a search box and a points-range filter. onCreateView inflates the layout, resets the paging
 * window held in Helper.offset and Helper.endLimit to 0 and 10, and starts the first fetch.
 * onResume wires the buttons and the search box. Each fetch runs a new PerformProductListingTask,
 * which stores the parsed products in the static Helper.ListAdapterBOArrayList. onPostExecute then
 * calls changeView and setAdapters to show that list. Paging state and results live in static
 * Helper fields, so they outlast this fragment instance.
 */
package com.dorvoria.polycabbhandan.rewardcorner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoria.polycabbhandan.R;
import com.dorvoria.polycabbhandan.adapter.rewardcorner.CustomAdapter;
import com.dorvoria.polycabbhandan.pojo.ArrayOfProductListingBo;
import com.dorvoria.polycabbhandan.utility.Helper;
import com.dorvoria.polycabbhandan.utility.InternetConnectionManager;
import com.dorvoria.polycabbhandan.webservices.rewardcorner.ProductListingWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressLint("NewApi") public class ProductListingActivity extends Fragment {


	View rootView;
	public DrawerLayout dl;
	public static FragmentManager fragmentManager=null;
	public ExpandableListView xl;
	public ActionBarDrawerToggle adt;
	SharedPreferences parentpref;
	Button searchbtn;
	ActionBar actionBar;
	Button filterbutton;
	Button logobtn;
	Button menubtn;
	Button cartbtn;
	Button listbutton;
	TextView userpnts;
	LinearLayout rmenubtn;
	private String query;
	CustomAdapter mCustomAdapter;
	ListAdapter mlist;
	GridView grid;
	private SearchView searchView;
	private MenuItem searchMenuItem; 
	SharedPreferences.Editor edit;
	private ListView listView;
	private GridView gridView;
	private Button listButton;
	private Button gridButton;
	private Button pointFilterButton;
	private SearchView search_product;
	private TextView userFirstName;
	/**
	 * Holds the most recently started fetch; every fetch builds a new task because an AsyncTask
	 * instance can be executed only once.
	 */
	private PerformProductListingTask p;
	/**
	 * Written by the background thread and read in onPostExecute; null or empty there means the
	 * fetch failed.
	 */
	private String jsonString =null;
	private RelativeLayout footerLy;
	private ImageButton nextBtn,prevBtn;
	private AlphaAnimation alphaUp;
	private AlphaAnimation alphaDown;
	private int lastExpandPosition =-1;
	/**
	 * False means the grid is shown, so the first load appears as a grid.
	 */
	private boolean list_visible=false;
	/**
	 * Points range sent with every request; the defaults 0 to 200000 also span all four ranges
	 * offered by alertDialogView, which changes them.
	 */
	private String priceFrom="0",priceTo="200000";
	public CharSequence title;
	public HashMap<String, List<String>> listDataChild;
	public List<String> listDataHeader;
	private MenuItem menuItem;
	@SuppressLint("InlinedApi") public View onCreateView( LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Left null so the first load takes the paged branch of doInBackground rather than the
		// search branch.
		String search=null;
		rootView = inflater.inflate(R.layout.activity_reward_corner,
				container, false);

		//----------------assigning shared preference-------------------------------
		parentpref = getActivity().getSharedPreferences(Helper.loginStatus, Context.MODE_PRIVATE);
		edit=parentpref.edit();
		search_product=(SearchView) rootView.findViewById(R.id.search_product);
		search_product.setQueryHint("Search Product");
		pointFilterButton=(Button) rootView.findViewById(R.id.pointFilter);
		gridButton=(Button) rootView.findViewById(R.id.gridbutton);
		listButton=(Button) rootView.findViewById(R.id.listbutton);
		gridView =(GridView) rootView.findViewById(R.id.gridView);
		listView=(ListView) rootView.findViewById(R.id.listView);
		userFirstName=(TextView) rootView.findViewById(R.id.welcomeuser);
		//----------------------------footer changes------------------------------------------------------
		footerLy=(RelativeLayout) rootView.findViewById(R.id.footer_layout);
		nextBtn=(ImageButton)footerLy.findViewById(R.id.next_imgBtn);
		nextBtn.setVisibility(View.VISIBLE);
		prevBtn =(ImageButton)footerLy.findViewById(R.id.prevoius_imgBtn);
		prevBtn.setVisibility(View.VISIBLE);
		// Every new view starts at the first page: offset 0 with a page size of 10.
		Helper.offset=0;
		Helper.endLimit=10;
		// Without a connection only a toast is shown and nothing is loaded.
		if(InternetConnectionManager.CheckInternetConnection(getActivity())){
			p=new PerformProductListingTask(search);
			p.execute();}else{
				Toast.makeText(getActivity(), "connection error!!.", Toast.LENGTH_SHORT).show();
			}
		//-------------------End footer changes---------------------------------------------------------
		return rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		//-----------------fetch user information--------------------------------------------------------------------
		if(InternetConnectionManager.CheckInternetConnection(getActivity())){
		// The greeting is refreshed only while online; getString defaults to an empty string, so a
		// missing name also gives the session message.
		if(!parentpref.getString("Helper.sp_userFirstName", "").equals("") && parentpref.getString("Helper.sp_userFirstName", "")!=null){
			userFirstName.setText("Welcome "+parentpref.getString("Helper.sp_userFirstName", "")+",");
		}else{
			userFirstName.setText("Session Expired,"+"Please Relogin!");
		}
		}
		// The listeners are attached in onResume, so each resume replaces the previous ones.
		prevBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Helper.ListAdapterBOArrayList!=null )
					 {
						try{
							String s=null;
							// The offset steps back before the range check; from 10 it becomes 0
							// and reloads the first page, while from 0 it becomes -10 and fails
							// the check.
							Helper.offset-=10;
							System.out.println("prev"+Helper.offset+","+Helper.endLimit);
							if(Helper.offset>=0 && Helper.endLimit>=0 ){
								if(InternetConnectionManager.CheckInternetConnection(getActivity())){
								p = new PerformProductListingTask(s);
								p.execute();}else{
									// No request went out, so the window stays on this page.
									Helper.offset+=10;
									Toast.makeText(getActivity(), "No Internet Connection!,Try Again", Toast.LENGTH_SHORT).show();									
								}
							}else{
								// Going back past the first page sends no request; it restores the
								// 0/10 window and hides Prev.
								Helper.offset=0;
								Helper.endLimit=10;
								prevBtn.setVisibility(View.GONE);
							}
						}catch(Exception ex)
						{
							ex.printStackTrace();
						}
					 }else
					 {
						 Toast.makeText(getActivity(), "No Record Found!", Toast.LENGTH_SHORT).show();
					 }
				}
			});
		
			nextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// New fade animations are built on each click; fillAfter keeps the button at
					// the final alpha once they end.
					alphaDown=new AlphaAnimation(1, 0.3f);
					alphaUp=new AlphaAnimation(0.3f, 1);
					alphaDown.setDuration(1000);
					alphaUp.setDuration(500);
					alphaDown.setFillAfter(true);
					alphaUp.setFillAfter(true);
					nextBtn.startAnimation(alphaDown);
					nextBtn.startAnimation(alphaUp);
					String s=null;
					if(Helper.ListAdapterBOArrayList!=null ){
					// Next moves on only while the current page has items; an empty or missing
					// list hides Next instead.
					if(Helper.ListAdapterBOArrayList.size()>0){
						try{
							if(InternetConnectionManager.CheckInternetConnection(getActivity())){
								// The offset advances only when a request actually goes out, for
								// example from 0 to 10.
								Helper.offset+=10;
								p = new PerformProductListingTask(s);
								p.execute();}else{
									Toast.makeText(getActivity(), "No Internet Connection!,Try Again", Toast.LENGTH_SHORT).show();									
								}
							// Prev is shown again after any Next press on a non-empty page, even
							// when no request was sent.
							prevBtn.setVisibility(View.VISIBLE);
						}catch(Exception ex)
						{
							ex.printStackTrace();
						}	
					}else{							
						nextBtn.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "No Record Found!,Try Again", Toast.LENGTH_SHORT).show();
					 }
					}else{
						nextBtn.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "No Record Found!,Try Again", Toast.LENGTH_SHORT).show();
					}
				}
			});
		search_product.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Shows the focus state as the text true or false.
				Toast.makeText(getActivity(), String.valueOf(hasFocus), Toast.LENGTH_SHORT).show();
				
			}
		});
		
		search_product.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// A non-empty submitted query makes doInBackground ask for items 0 to 100000
				// instead of the current page window.
				p = new PerformProductListingTask(query);
				p.execute();
				// Returning false lets the SearchView carry out its default submit handling as
				// well.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing alone starts no fetch; only a submit does.
				return false;
			}
		});
		search_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				search_product.requestFocus();
				search_product.setFocusable(true);
				search_product.setFocusableInTouchMode(true);
				search_product.setClickable(true);
				
			}
		});
		listButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two toggle buttons swap, so only the one leading to the other mode is
				// visible.
				listButton.setVisibility(View.GONE);
				gridButton.setVisibility(View.VISIBLE);
				list_visible=true;
				changeView();
				
			}
		});
		pointFilterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "point wise filter", Toast.LENGTH_SHORT).show();
				// The dialog only records a range; a fetch starts only when Apply is pressed.
				alertDialogView();
			}
		});
		gridButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listButton.setVisibility(View.VISIBLE);
				gridButton.setVisibility(View.GONE);
				list_visible=false;
				changeView();
			}
		});
	
	}
	
	/**
	 * True once a range has been picked in the dialog; Close clears it, and Apply does nothing
	 * while it is false.
	 */
	boolean radio=false;
	private void alertDialogView(){
		 // Each item's index selects a case below; for example, item 1 sets the range 500 to 1000.
		 final CharSequence[] items = {" Below 500 ", " 500 to 1000 ", " 1000 to 2000 ", " above 2000 "};
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Sort Product By Points");
			// -1 opens the dialog with no item checked.
			builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			        switch(item)
			        {
			        case 0:
			        	radio=true;
			        	priceFrom="0";
			        	priceTo="500";
			            break;
			        case 1:
			        	radio=true;
			        	priceFrom="500";
			        	priceTo="1000";
			            break;
			        case 2:
			        	radio=true;
			        	priceFrom="1000";
			        	priceTo="2000";
			            break ;
			        case 3:
			        	radio=true;
			        	priceFrom="2000";
			        	priceTo="200000";
			            break ;
			        }
			        
			    }
			});
			builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {		    	
			    	String s=null;
			    	if(radio){
			    		// A filtered listing starts at its first page.
			    		Helper.offset=0;
			    		// A null search keeps the paged branch, so the new range applies from
			    		// offset 0 with the current page size.
			    		p = new PerformProductListingTask(s);
						p.execute();
			    	}
			    	}
			});
			builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    	radio=false;
			    	
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();
	}
	/**
	 * Called after a mode toggle and after each successful fetch; it shows one view, hides the
	 * other and rebinds the adapter to the shared list.
	 */
	private void changeView(){
		if(list_visible){
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			list_visible=true;
			setAdapters();
		}else{
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			list_visible=false;
			setAdapters();
		}
	}

	/**
	 * Builds a new CustomAdapter on the shared list using the row layout of the current mode; a
	 * null or empty list leaves the view's existing adapter as it is.
	 */
	private void setAdapters() {
		if(list_visible){
			if(Helper.ListAdapterBOArrayList !=null)
			 if(Helper.ListAdapterBOArrayList.size()>=1){
				 listView.setAdapter(new CustomAdapter(getActivity(), R.layout.list_item_layout, Helper.ListAdapterBOArrayList));
			 }
		}else{
			if(Helper.ListAdapterBOArrayList !=null)
			if(Helper.ListAdapterBOArrayList.size()>=1){
				gridView.setAdapter(new CustomAdapter(getActivity(), R.layout.grid_item_layout,Helper. ListAdapterBOArrayList));
			}
		}
	}
	
	// ===================== Asynctask to get all info----------------------------------
	class PerformProductListingTask extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * Inside the task, p is this progress dialog, not the fragment's task field.
		 */
		ProgressDialog p;
		private String searchProduct;
		public PerformProductListingTask(String search_product) {
			// The dialog is created from getActivity(), so the task must be built while the
			// fragment is attached.
			this.p = new ProgressDialog(getActivity());
			this.searchProduct=search_product;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			p.setMessage("Wait. . .");

			// The dialog can't be dismissed by the user, which holds the screen until the fetch
			// finishes.
			p.setCancelable(false);
			/* Sets the Canceledontouchoutside functionality */
			p.setCanceledOnTouchOutside(false);
			/* Shows the Progress Dialog */
			p.show();
		}

		protected Bitmap doInBackground(Void... params) {
			try {

			ProductListingWS productWS=new ProductListingWS();
			// A non-empty search asks for the fixed window 0 to 100000; a null or empty search
			// asks for the page at Helper.offset with Helper.endLimit items.
			if(searchProduct !=null && searchProduct.length()>=1){
				// mobileNo,string crmId,string searchProductName,string priceFrom,string priceTo,long pageIndex,long endLimit
			jsonString=productWS.productListingservice("123456", Helper.sp_crmId,searchProduct,priceFrom,priceTo,0,100000);
			}else
			jsonString=productWS.productListingservice("123456", Helper.sp_crmId,searchProduct,priceFrom,priceTo,Helper.offset,Helper.endLimit);
			Log.e("====returned json>> ", jsonString);
			if(jsonString !=null && !"".equals(jsonString)){
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON properties are ignored, so extra fields in the reply don't make parsing
			// fail.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);
			ArrayOfProductListingBo arrayOfProductListingBo = mapper.readValue(jsonString, ArrayOfProductListingBo.class);
			// The shared list is replaced with a fresh one on every parsed reply, and null product
			// entries are skipped.
			Helper.ListAdapterBOArrayList= new ArrayList<>();
			if(arrayOfProductListingBo!=null){
				// A reply without a ProductList array throws a NullPointerException here, which
				// the catch below handles like any other failure.
				for(int i=0;i<arrayOfProductListingBo.ProductList.length;i++){
					if(arrayOfProductListingBo.ProductList[i]!=null){
						Helper.ListAdapterBOArrayList.add(arrayOfProductListingBo.ProductList[i]);
				}
				}
			}
			}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure (network, parse or a missing array) clears jsonString so that
				// onPostExecute shows the error toast.
				jsonString = null;
				
			}
			// The Bitmap result is always null; the data reaches the UI only through jsonString
			// and the Helper list.
			return null;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Returns early once the fragment is detached, because the toasts and adapters below
			// need getActivity().
			if (getActivity() == null) {
				return;
			}
			// The progress dialog is closed before either outcome is shown.
			p.cancel();
			if (jsonString == null || "".equals(jsonString)) {				
				
				
				Toast.makeText(getActivity(), "Sorry!!! Something went wrong",
						Toast.LENGTH_LONG).show();
			} else {
			changeView();
			// A page with products may have more after it.
			if (Helper.ListAdapterBOArrayList.size() > 0) {
				nextBtn.setVisibility(View.VISIBLE);
			}
			p.dismiss();
			}
		}
	}	

}
