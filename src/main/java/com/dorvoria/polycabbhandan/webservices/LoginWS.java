package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginWS {

	private String result;

	/**
	 * Posts service=login with the user name and password; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getLoginService(String userName, String password) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "login"));
		pairs.add(new BasicNameValuePair("userName", userName));
		pairs.add(new BasicNameValuePair("password", password));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
