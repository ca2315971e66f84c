package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MobileCheckWS {

	private String result;

	/**
	 * Posts service=mobileCheck, which tells whether a member has this mobile; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String callMobileCheckWS(String roleId, String userId, String mobileNo) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "mobileCheck"));
		pairs.add(new BasicNameValuePair("roleId", roleId));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
