/*
 * Sends one GET request per call with AsyncHttpClient and hands the outcome to the Context it was
 * built with, which must implement HttpGetResponsable. The apiName tag travels with each callback,
 * so one receiver can tell its requests apart. A JSON object reply is passed on as is; a failure
 * is passed on as null.
 */
package com.norvolio.prewedding.couple.photos.httprequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GetRequest {

    private static final String TAG = "GetRequest";
    private Context context;
    private HttpGetResponsable httpGetResponsable;

    public GetRequest(Context context) {
        this.context = context;
    }

    public void sendRequest(String httpurl, RequestParams params, final String apiName) {
        // ".php" is always appended, so callers pass a path without the extension: a base ending
        // in "/final_more_apps" is requested as "/final_more_apps.php".
        String uri = httpurl + ".php";
        AsyncHttpClient client = new AsyncHttpClient();

        // Allows 3 retries, with a 120000 ms (two minute) timeout per attempt.
        client.setMaxRetriesAndTimeout(3, 120000);
        client.get(uri,params, new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                super.onSuccess(statusCode, headers, response);
                Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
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
                Log.d(TAG, "onFinish() called with: " + apiName);
            }
        });
    }

    private void callBackToCaller(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // The cast runs when a reply arrives, not at construction. A Context that does not
        // implement HttpGetResponsable therefore fails only then, with a ClassCastException.
        this.httpGetResponsable = (HttpGetResponsable) context;
        httpGetResponsable.onHttpGetResponse(jsonObject, httpurl);
    }

    public interface HttpGetResponsable {
        void onHttpGetResponse(JSONObject jsonObject, String httpurl);
    }
}
