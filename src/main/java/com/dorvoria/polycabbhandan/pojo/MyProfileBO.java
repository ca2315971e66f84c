/*
 * Groups profile address fields with earned, redeemed and balance point figures, all stored as
 * strings.
 */
package com.dorvoria.polycabbhandan.pojo;

public class MyProfileBO {
	
		public String name;
		public String role_name;
		public String usd_address1;
		public String usd_mobile;
		public String city_name;
		public String region_name;
		public String state_name;
		public String usd_pincode;
		public String userAddress;
		public String earned;
		public String redeemed;
		public String balance;

}
