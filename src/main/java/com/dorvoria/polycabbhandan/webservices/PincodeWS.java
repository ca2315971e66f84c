/*
 * Posts a form with service=profile and the given pincode under the userId field to the shared API
 * URL, then returns the reply body.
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
import org.apache.http.util.EntityUtils;

public class PincodeWS {

	String url = Helper.connUrlServerApi;
	private String result;

	/**
	 * On any exception it returns this instance's result from an earlier call, or null if none has
	 * succeeded. No timeouts are set on this client, so DefaultHttpClient's defaults apply.
	 */
	public String getPinCodeService(String pincode,String key) {
		try {

			long beforeTime = System.currentTimeMillis();
			long afterTime = System.currentTimeMillis();
			Log.e("url", "url" + url);
			Log.v("time", "Beginning rest: " + (afterTime - beforeTime) + "ms");

			HttpPost httppost = new HttpPost(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("service", "profile"));
			pairs.add(new BasicNameValuePair("userId", pincode));

			if (pairs != null) {
				for (int j = 0; j < pairs.size(); j++) {
					Log.e("sending contents>>", ""+pairs.get(j));
				}
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
			}

			HttpEntity entity = httpClient.execute(httppost)
					.getEntity();
			// EntityUtils reads the whole body into one string, decoding it with the charset the
			// entity declares or the library default.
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
