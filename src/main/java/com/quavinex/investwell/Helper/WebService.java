/*
 * Sends one HTTP request through the shared Volley queue as soon as a WebService is constructed,
 * either as a string request with form parameters or as a request with a JSON body, and can show a
 * blocking progress dialog until a reply or error arrives. Both constructors hand the outcome to a
 * WebServiceInterface callback as a string or a VolleyError. Because the request is queued inside
 * the constructor, the caller must call result() right after construction, before the reply is
 * delivered, or mInterface is still null when a listener runs.
 */
package com.quavinex.investwell.Helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quavinex.investwell.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebService {
    private boolean mShowProgressBar;
    private Context mContext;
    private ProgressDialog mBar;
    /**
     * Set by result(); every response and error listener calls it without a null check.
     */
    private WebServiceInterface<String, VolleyError> mInterface;

    /**
     * Caller-supplied headers; when null, getHeaders() replaces it with a map holding only a JSON
     * Content-Type.
     */
    private Map<String, String> mHeaders;


    /**
     * request is a Volley method code; params become the encoded request body through getParams(),
     * and the raw response text is passed to the callback unchanged.
     */
    public WebService(Context context, String url, Map<String, String> params, Map<String, String> headers, int request, Boolean progressBar) {
        mContext = context;
        // Unboxing a null progressBar here throws, so callers must pass true or false.
        mShowProgressBar = progressBar;
        mHeaders = headers;
        if (mShowProgressBar) showProgressBar();
        StringRequest postJsonObject = new StringRequest(request, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // mBar is only assigned when the dialog was shown, so the same flag guards the
                // dismiss.
                if (mShowProgressBar) mBar.dismiss();
                mInterface.success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mShowProgressBar) mBar.dismiss();
                // The callback gets the error before any of the response-body handling below.
                mInterface.error(error);
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String Response = new String(error.networkResponse.data, "UTF-8");
                        VolleyError object = new VolleyError(new String(error.networkResponse.data));
                        JSONObject jsonError = new JSONObject(object.getMessage());
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                } else if (error instanceof NoConnectionError) {

                    // Reached only when no response body came back and the error is a
                    // NoConnectionError; the text comes from the app's string resources.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.Internet_Error), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {


                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (mHeaders == null) {
                    // Created lazily and stored in mHeaders, so later calls return this same map.
                    mHeaders = new HashMap<>();
                    mHeaders.put("Content-Type", "application/json");
                }
                return mHeaders;
            }
        };

        // retry() rethrows the error, so a failed request is never resent
        postJsonObject.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt waits up to 50,000 ms (50 s) before Volley reports a timeout.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Queuing starts the request asynchronously; the listeners above run later, after the
        // constructor has returned.
        SingletonVolley.getmInstance(mContext).addToRequestQue(postJsonObject);
    }

    /**
     * Sends postRequest as the JSON body; the JSONObject reply is turned back into a string so
     * both constructors feed the same callback type.
     */
    public WebService(Context context, String tag, String url, JSONObject postRequest, Map<String, String> headers, int request, Boolean progressBar) {
        mContext = context;
        mShowProgressBar = progressBar;
        mHeaders = headers;
        if (mShowProgressBar) showProgressBar();
        JsonObjectRequest postJsonObject = new JsonObjectRequest(request, url, postRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mShowProgressBar) mBar.dismiss();
                // toString() gives the compact JSON text, which callers parse again if they need
                // fields.
                mInterface.success(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mShowProgressBar) mBar.dismiss();
                mInterface.error(error);
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String Response = new String(error.networkResponse.data, "UTF-8");
                        VolleyError object = new VolleyError(new String(error.networkResponse.data));
                        JSONObject jsonError = new JSONObject(object.getMessage());
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.Internet_Error), Toast.LENGTH_LONG).show();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (mHeaders == null) {
                    mHeaders = new HashMap<>();
                    mHeaders.put("Content-Type", "application/json");
                }
                return mHeaders;
            }

        };

        // retry() rethrows the error, so a failed request is never resent
        postJsonObject.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        SingletonVolley.getmInstance(mContext).addToRequestQue(postJsonObject);
    }


    private void showProgressBar() {
        // Indeterminate and not cancelable, so the user cannot close it; it stays up until a
        // listener dismisses it.
        mBar = ProgressDialog.show(mContext, null, "Please wait. . . ", true, false);
    }

    /**
     * Must be called before the queued request finishes, since both listeners call the stored
     * callback directly.
     */
    public void result(WebServiceInterface<String, VolleyError> mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * E is the success payload type and R the error type; WebService always uses String and
     * VolleyError.
     */
    public interface WebServiceInterface<E, R> {
        void success(E response);

        void error(R error);

    }

}
