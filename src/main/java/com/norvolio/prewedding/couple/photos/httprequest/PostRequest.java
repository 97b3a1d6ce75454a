/*
 * Posts one request per call to the given base URL plus ".php" and passes the outcome to the
 * Context it was built with, which must implement HttpPostResponsable. RequestMaker uses this
 * sender for most calls that start from an activity. A JSON object reply is passed through with
 * its apiName tag. Both failure paths pass null, so receivers must check for null before reading.
 */
package com.norvolio.prewedding.couple.photos.httprequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PostRequest {

    private static final String TAG = "PostRequest";
    private Context context;
    private HttpPostResponsable httpPostResponsable;

    public PostRequest(Context context) {
        this.context = context;
    }

    public void sendRequest(String httpurl, RequestParams params, final String apiName) {
        String uri = httpurl + ".php";
        AsyncHttpClient client = new AsyncHttpClient();

        // 3 retries with a 120000 ms timeout per attempt, the same as GetRequest; the two fragment
        // senders set only the timeout.
        client.setMaxRetriesAndTimeout(3, 120000);
        client.post(uri, params, new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                // The receiver gets apiName as its second argument, named httpurl there, though it
                // holds the tag and not the URL.
                callBackToCaller(response, apiName);
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], throwable = [" + throwable + "], errorResponse = [" + errorResponse + "]");
                callBackToCaller(null, apiName);
            }

            // A failure with a text body, or a reply that is not JSON, also delivers null.
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                callBackToCaller(null, apiName);
            }

            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "onFinish() called with: " + apiName);
            }
        });
    }

    private void callBackToCaller(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // Cast at reply time, so the Activity must implement HttpPostResponsable, not one of the
        // Get interfaces, or a ClassCastException is thrown here.
        this.httpPostResponsable = (HttpPostResponsable) context;
        httpPostResponsable.onHttpPostResponse(jsonObject, httpurl);
    }

    public interface HttpPostResponsable {
        void onHttpPostResponse(JSONObject jsonObject, String httpurl);
    }
}
