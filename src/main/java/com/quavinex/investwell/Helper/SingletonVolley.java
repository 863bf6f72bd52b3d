/*
 * Creates one Volley RequestQueue lazily, on the first getmInstance call, from the application
 * context, and hands every later request to that same queue. Requests therefore share one cache
 * and one set of network threads, and the queue keeps no activity alive.
 */
package com.quavinex.investwell.Helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue that WebService and the sign-in screen send their requests through.
 */
public class SingletonVolley {

    private static SingletonVolley mInstance;
    private RequestQueue mRequestQueue;

    private SingletonVolley(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingletonVolley getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingletonVolley(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
