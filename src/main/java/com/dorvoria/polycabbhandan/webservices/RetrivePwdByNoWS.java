package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RetrivePwdByNoWS {

	private String result;

	/**
	 * Posts service=retrievePassword, which issues an OTP for the user with this mobile; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getRetrivePwdByNoWS(String mobileNo) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "retrievePassword"));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
