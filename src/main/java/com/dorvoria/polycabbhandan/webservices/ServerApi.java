package com.dorvoria.polycabbhandan.webservices;

import android.util.Log;

import com.dorvoria.polycabbhandan.utility.Helper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts form pairs to the server API at Helper.connUrlServerApi, as MyProfileWS does.
 */
public class ServerApi {

	/**
	 * Returns the raw body; on any exception it returns the given previous result, which is null
	 * on a first call.
	 */
	public static String post(List<NameValuePair> pairs, String previousResult) {
		try {
			Log.e("url", "url" + Helper.connUrlServerApi);
			HttpPost httppost = new HttpPost(Helper.connUrlServerApi);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			for (int j = 0; j < pairs.size(); j++) {
				Log.e("sending contents>>", "" + pairs.get(j));
			}
			httppost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return EntityUtils.toString(httpClient.execute(httppost).getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return previousResult;
		}
	}
}
