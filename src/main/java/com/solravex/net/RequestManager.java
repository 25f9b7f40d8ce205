/*
 * Creates one Volley request queue per instance, lazily, from the stored context. It tags every
 * request added through it with the class's simple name before queueing it.
 */
package com.solravex.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    public static final String TAG = RequestManager.class.getSimpleName();

    private RequestQueue requestQueue;

    private Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on first use, so the context must still be usable at that point.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
