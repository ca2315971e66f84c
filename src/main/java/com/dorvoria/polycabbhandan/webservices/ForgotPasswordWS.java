package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordWS {

	private String result;

	/**
	 * Posts service=forgotPassword, which sets the password when the OTP is the one issued to the user; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getForgotPasswordWS(String userId, String otp, String newPassword) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "forgotPassword"));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("otp", otp));
		pairs.add(new BasicNameValuePair("newPassword", newPassword));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
