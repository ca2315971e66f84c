package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePasswordWS {

	private String result;

	/**
	 * Posts service=changePassword, which sets the new password when the old one matches; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String callChangePwdService(String userId, String oldPassword, String newPassword) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "changePassword"));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("oldPassword", oldPassword));
		pairs.add(new BasicNameValuePair("newPassword", newPassword));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
