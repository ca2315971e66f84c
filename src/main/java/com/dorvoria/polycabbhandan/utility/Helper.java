package com.dorvoria.polycabbhandan.utility;

import android.content.SharedPreferences;

import com.dorvoria.polycabbhandan.pojo.ImageItemBO;
import com.dorvoria.polycabbhandan.pojo.LoginServiceBO;
import com.dorvoria.polycabbhandan.pojo.MyProfileBO;
import com.dorvoria.polycabbhandan.pojo.ProductListingBO;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop1000BO;
import com.dorvoria.polycabbhandan.pojo.SalesRepTop10BO;
import com.dorvoria.polycabbhandan.pojo.TargetAchievementBO;
import com.dorvoria.polycabbhandan.pojo.TrackOrderBO;
import com.dorvoria.polycabbhandan.pojo.ViewPastQueryBO;

import java.util.ArrayList;

/**
 * Values shared across the screens: preference file names, server addresses, the logged-in
 * user and the lists the last service call filled.
 */
public class Helper {

	// Preference file names
	public static final String loginStatus = "loginStatus";
	public static final String MyPREFERENCES = "MyPREFERENCES";

	// Server addresses
	public static String connUrlProductListing = "http://crm.rewards.example";
	public static String connUrlServerApi = "https://backend.example/webservices/serverApi.php";

	public static SharedPreferences sharedpreferences;
	public static SharedPreferences.Editor editor;

	// Logged-in user
	public static String userIdBorrowed;
	public static String userFirstName;
	public static String sp_userFirstName;
	public static String sp_userMobileNumber;
	public static String role_name;
	public static String sp_crmId;
	public static String memberUserId;

	// OTP issued for the password being set
	public static String forpwdUser;
	public static String forpwdUserOTP;

	// Service and role of the dashboard request
	public static String service;
	public static String role_code;

	public static boolean myProfileTrue;

	// Paging of the lists
	public static int offset;
	public static int endLimit;

	public static ArrayList<LoginServiceBO> loginServiceResult;
	public static ArrayList<MyProfileBO> myProfile;
	public static ArrayList<SalesRepTop10BO> salesRepTop10BOArrayList;
	public static ArrayList<SalesRepTop1000BO> salesRepTop1000BOArrayList;
	public static ArrayList<TargetAchievementBO> TargetAchievementBOArrayList;
	public static ArrayList<TrackOrderBO> TrackOrderBOArrayList;
	public static ArrayList<ViewPastQueryBO> viewPastQueryBOArrayList;
	public static ArrayList<ProductListingBO> ListAdapterBOArrayList;
	public static ArrayList<ImageItemBO> imageDetails;
}
