package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MemberProfileWS {

	private String result;

	/**
	 * Posts service=memberProfile for the member with this mobile; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getMyProfileService(String mobileNo, String roleId, String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "memberProfile"));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		pairs.add(new BasicNameValuePair("roleId", roleId));
		pairs.add(new BasicNameValuePair("userId", userId));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
