package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackOrderWS {

	private String result;

	/**
	 * Posts the given service (trackOrder) for the orders of the member with this mobile, or a member's own; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getTrackOrderWS(String service, String roleId, String userId, String mobileNo, String roleName) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", service));
		pairs.add(new BasicNameValuePair("roleId", roleId));
		pairs.add(new BasicNameValuePair("userId", userId));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		pairs.add(new BasicNameValuePair("roleName", roleName));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
