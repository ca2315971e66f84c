/*
 * Requests one page of reward-catalogue products from the product-listing server and returns the
 * reply body as text. The form holds fixed user, program and auth values plus the caller's price
 * range, search text, offset and limit. The reply passes through a gzip decoder when the server
 * marks it as gzip-encoded, and its lines are joined into the returned string. Any failure is
 * printed, and the method returns the text read so far, or "" if nothing was read.
 */
package com.dorvoria.polycabbhandan.webservices.rewardcorner;

import android.util.Log;

import com.dorvoria.polycabbhandan.utility.Helper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class ProductListingWS {


    /**
     * username and programid are only printed, not sent. ConnectTimeoutException is declared, but
     * the catch below takes it like any other exception, so callers get a string instead of an
     * exception.
     */
    public String productListingservice(String username, String programid,String search,String priceFrom,String priceTo,int offset,int limit) throws ConnectTimeoutException {
        String URL = "";
        String result = "";
        URL = Helper.connUrlProductListing + "/FirstHiveCatalogue/product/productListing";
        Log.v("URL----->", URL);
        long beforeTime = System.currentTimeMillis();
        long afterTime = System.currentTimeMillis();

        Log.v("time", "Beginning rest: "
                + (afterTime - beforeTime) + "ms");

        try {

            HttpPost request = new HttpPost(URL);
            // 5 is only the starting capacity; the list grows to hold the eight pairs added below.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(5);

            nameValuePair.add(new BasicNameValuePair("userId", "123456"));
            nameValuePair.add(new BasicNameValuePair("pgmId", "2"));
            nameValuePair.add(new BasicNameValuePair("authCode", "123456"));
            nameValuePair.add(new BasicNameValuePair("priceFrom", priceFrom));
            nameValuePair.add(new BasicNameValuePair("priceTo", priceTo));
            // offset and limit are sent as decimal text; for example, offset 20 and limit 10 send
            // offset=20 and limit=10.
            nameValuePair.add(new BasicNameValuePair("offset", ""+offset));
            nameValuePair.add(new BasicNameValuePair("limit", ""+limit));
            nameValuePair.add(new BasicNameValuePair("searchStr", search));
            System.out.println("User Name-"+username);
            System.out.println("Program Id-"+programid);

            for (int i = 0; i < nameValuePair.size(); i++) {
                Log.e("sending content>>"	, "" + nameValuePair.get(i));
            }

            request.setEntity(new UrlEncodedFormEntity(nameValuePair));
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            request.setHeader("Accept-Encoding", "gzip");// for gzip reading
            HttpParams httpParameters = new BasicHttpParams();

            // 15 * 10000 is 150000 ms: 150 s to connect and 150 s of read silence allowed.
            int timeoutConnection = 15 * 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 15 * 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            BasicHttpResponse response = (BasicHttpResponse) httpClient
                    .execute(request);

            afterTime = System.currentTimeMillis();

            // Measures the time from before the request was built until execute returned, which
            // includes the wait for the response headers.
            Log.v("Time", "Before call: " + (afterTime - beforeTime) + "ms");

            HttpEntity entity = response.getEntity();
            // With no entity, result stays "" and this method does not shut down the connection
            // manager.
            if (entity != null) {
                InputStream instream = entity.getContent();

                // Code to check if response is GZip encoded
                Header contentEncoding = response
                        .getFirstHeader(HTTP.CONTENT_ENCODING);
                // Decompression is used only when the Content-Encoding value is gzip, in any
                // letter case; a missing header or any other value reads the stream unchanged.
                if (contentEncoding != null
                        && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    instream = new GZIPInputStream(instream);
                }

                // No charset is given, so the bytes are decoded with the platform default; 8 *
                // 1024 gives an 8192-char buffer.
                InputStreamReader isreader = new InputStreamReader(instream);
                BufferedReader reader = new BufferedReader(isreader, 8 * 1024);

                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a body with the two lines "a" and "b"
                    // comes back as "ab".
                    result += line;
                }
                // Releases this client's connections; this is skipped if reading throws.
                httpClient.getConnectionManager().shutdown();
                System.out.println(">>" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Response-----", result);


        // End rest covers the whole call, including reading the body.
        afterTime = System.currentTimeMillis();
        Log.v("Time", "End rest: " + (afterTime - beforeTime) + "ms");

        return result;
    }

}
