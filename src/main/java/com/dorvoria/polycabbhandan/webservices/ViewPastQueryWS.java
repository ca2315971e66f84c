package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ViewPastQueryWS {

	private String result;

	/**
	 * Posts service=viewPastQuery for the user's queries; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getViewPastQueryWS(String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "viewPastQuery"));
		pairs.add(new BasicNameValuePair("userId", userId));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
