/*
 * Wraps the app's outgoing requests: each Volley method posts to or gets one endpoint, hands the
 * raw response text to a DataCallback, and queues the request on the shared
 * Constants.REQUEST_QUEUE, while isInternetAvailable checks connectivity by resolving a host name.
 * Failures are not sent to a separate callback; they reach the same onSuccess as text such as
 * "Error: ...", "Request timeout", "NoConnection" or "Error", so callers must tell success from
 * failure by the string. Static state is built when the class loads: a SharedPreferences file
 * named Constants.APP_NAME, read for the school id, and a FirebaseAnalytics instance used when
 * getCurrentYearId fails.
 */
package com.garnedor.intellinectsschool.intellitestschool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnedor.intellinectsschool.intellitestschool.fcm.GarnedorApp;
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant;
import com.garnedor.intellinectsschool.intellitestschool.utils.DataCallback;
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Network {
    /**
     * Built at class load from GarnedorApp's context, so Network, like Constants, needs that
     * context to exist before the class is first used.
     */
    private static SharedPreferences sharedPreferences
            = GarnedorApp.getAppContext().getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
    /**
     * One Bundle shared by every failure of getCurrentYearId; each failure replaces it with a new
     * Bundle before logging.
     */
    private static Bundle bundle;
    private static FirebaseAnalytics analytics
            = FirebaseAnalytics.getInstance(GarnedorApp.getAppContext());
    private static String school_id = "";
    /**
     * Runs the lookup on a new single-thread executor and waits on task.get() with no timeout, so
     * the calling thread blocks until the lookup ends.
     */
    public static boolean isInternetAvailable(final Context context) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // Resolve google.com - this needs an internet connection
                    if (!InetAddress.getByName("google.com").equals(""))
                        return true;
                    else
                        return false;

                } catch (java.net.UnknownHostException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };

        try {
            Future<Boolean> task = executor.submit(callable);
            Boolean result = task.get();
            executor.shutdown();
            return result;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only when the task throws or the wait is interrupted; both cases are reported as
        // no connection.
        return false;

    }

    /**
     * Posts SCHOOL_ID taken from preferences under CommonConstant.RESPONSE_SCHOOL_ID, or an empty
     * string when that key is absent, and passes the response body to the callback unchanged.
     */
    public static void getNews(final Context context, final DataCallback dataCallback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                APIClient.root("https://services.vendor-platform.example/") + "TestApi/public/api/wpNews",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dataCallback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Without a response, TimeoutError and NoConnectionError have their own words and
                // any other error is reported as "Error: " followed by its text.
                if (error.networkResponse == null) {
                    // getClass().equals matches the exact class only, so a subclass of
                    // TimeoutError or NoConnectionError falls through to the generic "Error: "
                    // text.
                    if (error.getClass().equals(TimeoutError.class)) {
                        dataCallback.onSuccess("Request timeout");
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        dataCallback.onSuccess("NoConnection");
                    } else {
                        dataCallback.onSuccess("Error: " + error);
                    }
                } else
                    dataCallback.onSuccess("Error: " + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, so the preference is read
                // at send time rather than when getNews is called.
                Map params = new HashMap<>();
                Log.d("CHAMP",sharedPreferences.getString(CommonConstant.RESPONSE_SCHOOL_ID, ""));
                params.put("SCHOOL_ID",sharedPreferences.getString(CommonConstant.RESPONSE_SCHOOL_ID, ""));
                return params;
            }
        };
        Constants.REQUEST_QUEUE.add(stringRequest);
    }

    /**
     * Posts the given ids as school_id and third_party_student_id; failures are reported with the
     * same texts as in getNews.
     */
    public static void getEvaluation(final Context context, String studnet_id, String school_id, final DataCallback dataCallback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                APIClient.root("https://reports.schoolplatform.example/") + "superadmin/evaluationPHPAPIForRB/reportCardDownloadApi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dataCallback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        dataCallback.onSuccess("Request timeout");
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        dataCallback.onSuccess("NoConnection");
                    } else {
                        dataCallback.onSuccess("Error: " + error);
                    }
                } else
                    dataCallback.onSuccess("Error: " + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map params = new HashMap<>();
                // This school_id is the method parameter, which shadows the static field of the
                // same name, so the static field's value is not the one sent.
                params.put("school_id", school_id);
                params.put("third_party_student_id", studnet_id);
                return params;
            }
        };
        Constants.REQUEST_QUEUE.add(stringRequest);
    }

    /**
     * Unlike getNews, every failure, with or without a network response, becomes "Error: "
     * followed by the error text.
     */
    public static void registration(Context context, final String ph_no, final DataCallback dataCallback) {
        final String url = APIClient.root("https://schoolplatform-admin.example/") + "schoolAdminApi/public/api/register";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dataCallback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dataCallback.onSuccess("Error: " + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                // Read when the body is built, so whatever value Constants.SCHOOL_CODE holds at
                // send time is the one posted.
                params.put("schoolcode", Constants.SCHOOL_CODE);
                params.put("mobile", ph_no);

                Log.e("TAG", "register param:" + params);
                return params;
            }
        };
        Constants.REQUEST_QUEUE.add(stringRequest);
    }

    /**
     * Sends a GET with the school id in the query string, and the URL is fixed when this method
     * runs. With a stored id of 91 the URL ends in
     * index_main.php?action=getCurrentYearRowId&SCHOOL_ID=91, and with no stored id it uses 10.
     */
    public static void getCurrentYearId(final DataCallback dataCallback) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Constants.IP_ADDRESS + Constants.BASE_URL + "?action=getCurrentYearRowId&SCHOOL_ID="+ sharedPreferences.getString(Constants.PREF_SCHOOL_ID,"10"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dataCallback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Each failure logs a fixed analytics event and reapplies the collection and
                // session settings (2000 ms minimum session, 300000 ms, that is five minutes,
                // timeout) before reporting plain "Error", without the "Error: " prefix the other
                // methods use.
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "YoutubeVideosFetchFailed");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "YoutubeVideosFetchFailed");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "YoutubeVideosFetchFailed");
                analytics.logEvent("YoutubeVideosFetchFailed", bundle);
                analytics.setAnalyticsCollectionEnabled(true);
                analytics.setMinimumSessionDuration(2000);
                analytics.setSessionTimeoutDuration(300000);
                dataCallback.onSuccess("Error");
            }
        });
        Constants.REQUEST_QUEUE.add(stringRequest);
    }

    /**
     * Sends a GET with no parameters to the fee-payment path and logs the response body at error
     * level before handing it to the callback.
     */
    public static void initFeePay(Context context, final DataCallback dataCallback) {
        String url = APIClient.root("https://api-portal.example/") + "portal_dashboard/feepay/";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("fee pay", response);
                        dataCallback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            // On failure the error is logged and reported as "Error: " followed by its text.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("fee pay", error + "");
                dataCallback.onSuccess("Error: " + error);
            }
        });
        Constants.REQUEST_QUEUE.add(stringRequest);
    }
}
