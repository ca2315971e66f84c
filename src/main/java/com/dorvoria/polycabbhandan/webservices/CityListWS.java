package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CityListWS {

	private String result;

	/**
	 * Posts service=cityList for the cities of a state key ("" for all); returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getCityList(String userId, String state) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "cityList"));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("state", state));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
