package com.dorvoria.polycabbhandan.webservices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TargetAchievementWS {

	private String result;

	/**
	 * Posts the given service (targetAchievement): targets against enrolled members per state; returns the raw body, or this instance's previous result (null at first) on a failure.
	 */
	public String getTargetAchievementWS(String service) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("service", service));
		result = ServerApi.post(pairs, result);
		return result;
	}
}
