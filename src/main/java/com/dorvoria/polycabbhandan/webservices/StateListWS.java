package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StateListWS {

	private String result;

	/**
	 * Posts service=stateList for the states the user may see; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getStateList(String roleId, String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "stateList"));
		pairs.add(new BasicNameValuePair("roleId", roleId));
		pairs.add(new BasicNameValuePair("userId", userId));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
