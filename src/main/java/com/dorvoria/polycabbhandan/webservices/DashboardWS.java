package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DashboardWS {

	private String result;

	/**
	 * Posts the dashboard service given (dashboard1: top 10, dashboard3: above 1000 points) for members of roleCode under the filters; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getdashboardWS(String service, String state, String roleCode, String roleId, String userId, String city, String zone, String fromDate, String toDate, String type, String tier) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", service));
		pairs.add(new BasicNameValuePair("state", state));
		pairs.add(new BasicNameValuePair("roleCode", roleCode));
		pairs.add(new BasicNameValuePair("roleId", roleId));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("city", city));
		pairs.add(new BasicNameValuePair("zone", zone));
		pairs.add(new BasicNameValuePair("fromDate", fromDate));
		pairs.add(new BasicNameValuePair("toDate", toDate));
		pairs.add(new BasicNameValuePair("type", type));
		pairs.add(new BasicNameValuePair("tier", tier));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
