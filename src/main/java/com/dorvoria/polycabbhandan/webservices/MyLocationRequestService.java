/*
 * Runs as an IntentService, so each queued intent is handled in turn on the service's worker
 * thread. For each intent, onHandleIntent waits ten seconds, registers a network-provider location
 * listener, posts a login form to the shared API URL and stores the reply body in the static
 * result. The listener built by initLocationListener copies each fix into latitude and longtitude
 * and reverse-geocodes it into address text that is only logged. initLocationListener must run
 * before the listener is registered. The finally block unregisters the listener whether or not the
 * POST succeeded.
 */
package com.dorvoria.polycabbhandan.webservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;

import com.dorvoria.polycabbhandan.utility.Helper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyLocationRequestService extends IntentService {

	public MyLocationRequestService() {
		// The name passed to super is the name of the worker thread that runs onHandleIntent.
		super("MyWebRequestService");
		Log.e("MyLocationRequestService", "===========");
	}

	private static final int REGISTRATION_TIMEOUT = 3 * 1000;
	private static final int WAIT_TIMEOUT = 30 * 1000;
	/**
	 * Static, so the last reply body is shared by every instance and kept between intents; a
	 * failed request leaves it unchanged.
	 */
	static String result = "";
	private LocationManager manager = null;
	LocationListener locationListener = null;
	/**
	 * Written only by onLocationChanged, and only for a non-null Location; until then both stay
	 * 0.0.
	 */
	double latitude = 0.0, longtitude = 0.0;
	List<Address> myList = null;

	/**
	 * Must run before requestLocationUpdates, or the listener field passed there is still null.
	 * Each call replaces the field with a new listener.
	 */
	private void initLocationListener() {
		Log.e("location", "===========");
		locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.e("ProviderEnabled", "==>"+provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.e("ProviderDisabled", "==>"+provider);
			}

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					latitude = location.getLatitude();
					longtitude = location.getLongitude();
					Log.e("LOCATION", "Latitude: " + latitude);
					Log.e("LOCATION", "Longtitude: " + longtitude);
					StringBuilder sb;
					try {
						//get address
						Geocoder gcd = new Geocoder(MyLocationRequestService.this, Locale.getDefault());
						List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						// Up to ten candidates are requested, but only the first is formatted
						// below; an empty list skips the formatting.
						myList = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
						sb=new StringBuilder();
						if (myList.size() > 0) {
							Log.e("inside address list", "inside if");
							Address address = myList.get(0);
							for(int i = 0; i <= address.getMaxAddressLineIndex(); i++)
							{
								sb.append(address.getAddressLine(i)).append("\n");

							}
							sb.append(address.getLocality()).append("\n");
							sb.append(address.getAdminArea()).append("\n");
							sb.append(address.getPostalCode()).append("\n");
							sb.append(address.getCountryName());

							Log.e("===", "==="+sb);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}


			}
		};

	}

	private String url = Helper.connUrlServerApi, URL = null;

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.v("MyWebRequestService:", "=========");
		// REQUEST_STRING is the extra key callers set; responseString is that text plus the
		// current time and is used only for logging.
		String requestString = intent.getStringExtra(REQUEST_STRING);
		String responseString = requestString + " "
				+ DateFormat.format("MM/dd/yy h:mmaa", System.currentTimeMillis());
		// Pause for ten seconds
		SystemClock.sleep(10000);
		Log.v("MyWebRequestService:", responseString);

		try {
			manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			initLocationListener();
			// A minimum time of 0 and a minimum distance of 0.0 ask for every update the network
			// provider produces.
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f,
					locationListener);
			long beforeTime = System.currentTimeMillis();
			long afterTime = System.currentTimeMillis();
		
			Log.e("url", "url" + url);
			Log.v("time", "Beginning rest: " + (afterTime - beforeTime) + "ms");

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The form carries only service=login; the coordinates gathered by the listener are
			// not sent.
			pairs.add(new BasicNameValuePair("service", "login"));
			if (pairs != null) {
				for (int j = 0; j < pairs.size(); j++) {
					Log.e("sending contents>>", ""+pairs.get(j));
				}
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
			}

			HttpEntity entity = httpclient.execute(httppost)
					.getEntity();
			// The body replaces the static result; an exception before this line keeps the
			// previous value.
			result = EntityUtils.toString(entity);

			afterTime = System.currentTimeMillis();
			Log.v("time", "End rest: " + (afterTime - beforeTime) + "ms");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.w("HTTP2:", e);
			e.getMessage();
		} catch (IOException e) {
			Log.w("HTTP3:", e);
			e.getMessage();
		} catch (Exception e) {
			Log.w("HTTP4:", e);
			e.getMessage();
		} finally {
			// The updates are wanted only while this intent is handled.
			if (manager != null && locationListener != null) {
				manager.removeUpdates(locationListener);
			}
		}
	}

	/**
	 * Extra key read in onHandleIntent.
	 */
	public static final String REQUEST_STRING = "myRequest";
	public static final String RESPONSE_STRING = "myResponse";
	public static final String RESPONSE_MESSAGE = "myResponseMessage";
}
