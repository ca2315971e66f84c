/*
 * Posts a profile request carrying the user and role ids to the shared API URL and returns the
 * reply body as a string. Each call builds its own client with 30-second connect and read
 * timeouts.
 */
package com.dorvoria.polycabbhandan.webservices;

import android.util.Log;

import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MyProfileWS {
	
	String url = Helper.connUrlServerApi;
	private String result;

	/**
	 * Returns the body; on any exception it returns this instance's result from an earlier call,
	 * which is null if no call has succeeded yet.
	 */
	public String getMyProfileService(String roleId,String userId) {
		try {

			long beforeTime = System.currentTimeMillis();
			long afterTime = System.currentTimeMillis();
			Log.e("url", "url" + url);
			Log.v("time", "Beginning rest: " + (afterTime - beforeTime) + "ms");

			HttpPost httppost = new HttpPost(url);
			HttpParams httpParameters = new BasicHttpParams();
			// Both values are in milliseconds: 30000 ms gives 30 s to connect and allows 30 s of
			// silence while reading.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("service", "profile"));
			pairs.add(new BasicNameValuePair("userId",userId));
			pairs.add(new BasicNameValuePair("roleId",roleId));

			if (pairs != null) {
				for (int j = 0; j < pairs.size(); j++) {
					Log.e("sending contents>>", ""+pairs.get(j));
				}
				// Encodes the three pairs as service=profile&userId=...&roleId=... in the request
				// body.
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
			}

			HttpEntity entity = httpClient.execute(httppost)
					.getEntity();
			result = EntityUtils.toString(entity);

			afterTime = System.currentTimeMillis();

			Log.v("time", "End rest: " + (afterTime - beforeTime) + "ms");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
	}

}
