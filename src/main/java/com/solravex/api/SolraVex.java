/*
 * Sends form posts to the tracking service's vts/api paths through the library's Volley queue and
 * turns their JSON answers into callback results. authenticate has to succeed before
 * loadRouteStops, because it stores the session token that each stops request carries. Both go
 * through post, which sends a transport error, unparsable text or a false success flag to the same
 * error listener.
 */
package com.solravex.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;
import com.solravex.net.RequestManager;
import com.solravex.vtlib.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Client of the vehicle-tracking service. authenticate signs the user in and keeps the drivers'
 * info it answers (route times) in the library's preferences, which getDriverInfo reads without
 * the network. Callbacks run on the main thread, where Volley delivers.
 */
public class SolraVex {
    private static final String PRODUCTION_ROOT = "https://tracking.solravex.example/";
    private final RequestManager requestManager;
    private final AppPreferences preferences;
    /**
     * Session token from the last successful authenticate. It is shared with loadRouteStops and
     * not persisted, so a new SolraVex starts without one.
     */
    private String token = "";

    /**
     * Lets answer handlers throw JSONException, which post catches and passes on to the error
     * listener.
     */
    private interface Answer {
        void accept(JSONObject answer) throws JSONException;
    }

    public SolraVex(Context context, AppPreferences preferences) {
        this.requestManager = new RequestManager(context);
        this.preferences = preferences;
    }

    /** The driver's info as JSON text ("proute", "droute": {h, m, d}), or "" for an unknown driver. */
    public String getDriverInfo(String driverId) {
        return preferences.getString("pref_driver_info" + driverId, "");
    }

    public void authenticate(String userKey, String userId, final AuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("key", userKey);
        params.put("userId", userId);
        post("authenticate", params, answer -> {
            // The token is stored before the drivers are read, so a failure partway through the
            // driver list still leaves the new token set and some drivers saved.
            token = answer.getString("token");
            JSONArray drivers = answer.getJSONArray("drivers");
            for (int i = 0; i < drivers.length(); i++) {
                JSONObject driver = drivers.getJSONObject(i);
                // Keyed by driver id, so a driver listed twice keeps its last entry, and drivers
                // saved in earlier sessions stay stored until overwritten.
                preferences.putString("pref_driver_info" + driver.getString("id"), driver.toString());
            }
            // True only when the answer listed at least one driver; an empty list still counts as
            // authenticated.
            callback.onAuthenticated(drivers.length() > 0);
        }, error -> callback.onAuthenticationFailed());
    }

    /** Direction 0 is the pickup route, 1 the drop route. */
    public void loadRouteStops(String routeId, final int direction, final StopsCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("routeId", routeId);
        params.put("direction", String.valueOf(direction));
        post("stops", params, answer -> {
            JSONArray stops = answer.getJSONArray("stops");
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < stops.length(); i++) {
                JSONObject stop = stops.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                // Copies each field of the stop as it was parsed, so values keep their JSON types
                // (numbers, nested objects, JSONObject.NULL) instead of becoming strings.
                for (Iterator<String> keys = stop.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, stop.get(key));
                }
                list.add(map);
            }
            callback.onStopsLoaded(answer.getString("routeTag"), direction, list);
        }, error -> callback.onFailure(error.networkResponse != null
                ? "HTTP " + error.networkResponse.statusCode : String.valueOf(error.getMessage())));
    }

    /** Posts a form; an answer without "success": true goes to the error listener. */
    private void post(String path, final Map<String, String> params, Answer onAnswer, Response.ErrorListener onError) {
        String url = APIClient.root(PRODUCTION_ROOT) + "vts/api/" + path;
        requestManager.addToRequestQueue(new StringRequest(Request.Method.POST, url, text -> {
            try {
                JSONObject answer = new JSONObject(text);
                // optBoolean gives false when the flag is missing or not true, so such answers
                // fail with the server's message text.
                if (!answer.optBoolean("success")) throw new JSONException(answer.optString("message"));
                onAnswer.accept(answer);
            } catch (JSONException e) {
                onError.onErrorResponse(new VolleyError(e.getMessage()));
            }
        }, onError) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these pairs as the POST body.
                return params;
            }
        });
    }
}
