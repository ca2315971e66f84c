package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CodeCheckInWS {

	private String result;

	/**
	 * Posts service=codeCheckIn, which credits the code's points to the user, or for a manager to the member with this mobile; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getCodeCheckIn(String roleName, String mobileNo, String code, String roleId, String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "codeCheckIn"));
		pairs.add(new BasicNameValuePair("roleName", roleName));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		pairs.add(new BasicNameValuePair("code", code));
		pairs.add(new BasicNameValuePair("roleId", roleId));
		pairs.add(new BasicNameValuePair("userId", userId));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
