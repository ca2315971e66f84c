package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyProfileUpdateAddWS {

	private String result;

	/**
	 * Posts service=profileUpdate, which saves the user's address; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getMyProfileUpdateAddWS(String userId, String address1, String address2, String pincode, String city, String state) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "profileUpdate"));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("address1", address1));
		pairs.add(new BasicNameValuePair("address2", address2));
		pairs.add(new BasicNameValuePair("pincode", pincode));
		pairs.add(new BasicNameValuePair("city", city));
		pairs.add(new BasicNameValuePair("state", state));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
