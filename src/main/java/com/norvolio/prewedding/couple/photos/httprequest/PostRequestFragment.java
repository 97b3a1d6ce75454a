/*
 * Posts one request per call to the base URL plus ".php" and delivers the outcome to the Fragment
 * it was built with, which must implement HttpGetResponsable. MoreAppFragment and the Fragment
 * methods of RequestMaker send through it. Success passes the JSON object through. Either failure
 * passes an empty JSONObject instead of null, so on failure receivers still get an object and see
 * the failure only as missing content.
 */
package com.norvolio.prewedding.couple.photos.httprequest;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PostRequestFragment {
    private static final String TAG = "postRequest";
    private Fragment fragment;
    private HttpGetResponsable httpGetResponsable;

    public PostRequestFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void sendRequest(String httpurl, RequestParams params, final String data_file) {
        String uri = httpurl + ".php";
        // Logs the full URL: a base ending in "/api" is posted to "/api.php".
        Log.e(TAG, "sendRequest: "+uri );
        AsyncHttpClient client = new AsyncHttpClient();
        // Sets only the 120000 ms timeout, unlike PostRequest, which also sets 3 retries.
        client.setTimeout(120000);
        client.post(uri,params, new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                Log.e(TAG, "onSuccess: jsonobject");
                callBackToCaller(response, data_file);
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                // data_file goes back unchanged so the receiver can match the failure to its
                // request, as MoreAppFragment does with "photo".
                callBackToCaller(new JSONObject(), data_file);
            }

            // A failure with no body, such as a timeout or no network, or with a JSON error body,
            // reaches the caller the same way.
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], throwable = [" + throwable + "], errorResponse = [" + errorResponse + "]");
                callBackToCaller(new JSONObject(), data_file);
            }

            public void onFinish() {
                super.onFinish();
                Log.d(TAG, "onFinish() called with: " + data_file);
            }
        });
    }

    private void callBackToCaller(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // Cast on each reply; a fragment that does not implement this interface throws a
        // ClassCastException here.
        this.httpGetResponsable = (HttpGetResponsable) fragment;
        httpGetResponsable.onHttpGetResponse(jsonObject, httpurl);
    }

    public interface HttpGetResponsable {
        void onHttpGetResponse(JSONObject jsonObject, String httpurl);
    }
}
