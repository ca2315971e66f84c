package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendQueryWS {

	private String result;

	/**
	 * Posts service=sendQuery, which stores the user's query; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getSendQueryWS(String query, String queryType, String userId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", "sendQuery"));
		pairs.add(new BasicNameValuePair("query", query));
		pairs.add(new BasicNameValuePair("queryType", queryType));
		pairs.add(new BasicNameValuePair("userId", userId));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
