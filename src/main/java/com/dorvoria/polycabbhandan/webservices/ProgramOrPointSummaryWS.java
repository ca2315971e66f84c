/*
 * Fetches a summary for one user from the shared API URL and returns the raw reply body. The role
 * name decides which service is asked for. The response field keeps the last body across calls, so
 * a call that fails returns whatever this instance last received.
 */
package com.dorvoria.polycabbhandan.webservices;

import android.util.Log;

import com.dorvoria.polycabbhandan.utility.Helper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ProgramOrPointSummaryWS {

    /**
     * Null until the first successful call and overwritten only on success.
     */
    private String response;
    /**
     * Returns the raw body, or the previous or null response when a checked exception occurs;
     * runtime exceptions are not caught and reach the caller. The program summary is asked for a
     * State Level Manager, the user's points otherwise.
     */
    public String getProgramSummary(String roleName, String roleId, String userId) {
        HttpPost request;
        try {
            String url = Helper.connUrlServerApi;
            Log.e("url", url);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

            // Putting the constant first means a null roleName takes the checkPoints branch
            // instead of throwing; the comparison ignores case, so "state level manager" also
            // matches.
            if("State Level Manager".equalsIgnoreCase(roleName)){
                nameValuePairList.add(new BasicNameValuePair("service", "pgmSummary"));
            }else{
                nameValuePairList.add(new BasicNameValuePair("service", "checkPoints"));
            }
            nameValuePairList.add(new BasicNameValuePair("userId", userId));

            request = new HttpPost(url);

            if (nameValuePairList != null) {

                for (int i = 0; i < nameValuePairList.size(); i++) {
                    Log.e("sending contents>>", ""+nameValuePairList.get(i));
                }
                // Sends the form body, for example service=pgmSummary&userId=42.
                request.setEntity(new UrlEncodedFormEntity(nameValuePairList));
            }
            HttpResponse httpResponse = httpClient.execute(request);
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}
