package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LocationWS {

	private String result;

	/**
	 * Posts service=location with the user's city and state; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getLocationService(String userId, String mobileNo, String city, String state) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "location"));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		pairs.add(new BasicNameValuePair("city", city));
		pairs.add(new BasicNameValuePair("state", state));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
