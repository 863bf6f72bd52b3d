/*
 * Runs the sign-in screen and its password-reset panel, and both send a GET request through
 * RqstLogin to a remote service. The fragment's view is inflated, then initializerControl binds
 * the widgets, loginView shows the sign-in group and onClickListener wires the buttons and
 * keyboard actions. RqstLogin tells the two kinds of replies apart by their JSON keys. A
 * successful sign-in goes to LoginResponse, which stores the account values in UserSharedPrefs and
 * offers a PIN or pattern choice. That choice is recorded in the static login and logincat fields
 * before MainActivity is asked to show screen 1.
 */
package com.quavinex.investwell.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.quavinex.investwell.Helper.SingletonVolley;
import com.quavinex.investwell.PostRest.ApiInterface;
import com.quavinex.investwell.R;
import com.quavinex.investwell.SharedPrefs.UserSharedPrefs;
import com.quavinex.investwell.activity.MainActivity;

import org.json.JSONObject;

public class PortfolioFragment extends Fragment {

    /**
     * These flags are static, so they outlive this fragment instance and every instance shares
     * them. login and logincat are written when a PIN or pattern is chosen, and demo is reset to
     * false on each sign-in attempt.
     */
    public static boolean pattern = false;
    public static String logincat;
    public static boolean login = false;
    public static boolean demo = false;
    private ImageView imgHome;
    String bid;
    String userName, password;
    /**
     * One dialog field serves both sign-in and password reset, and whichever request is running
     * dismisses it from RqstLogin's callbacks.
     */
    ProgressDialog progressDialog;
    Button btnSignIn;
    private Button signIn;
    /**
     * Gates signInButton. It stays false until the keyboard's Done action on the password field
     * sets it.
     */
    private boolean status = false;
    private Group mGrpLogin, mGrpForgotPwd;
    private TextView mSubmit, mCancel;
    private ImageView imgClose;
    private TextView forgotPassword, textTitle;
    private String mforgotbid;
    private String Email;
    MainActivity mActivity;
    TextInputEditText editTextDid;
    private ImageView imgBack;
    TextView btnSignUp;
    String uid, flag;
    TextInputEditText editTextPassword, editTextUserName, editTextUserOrEmail;
    LinearLayout auth, main;
    private int mForgotClicked = 0;
    ApiInterface apiInterface;
    String loginImg, headerBg;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_portfolio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializerControl has to run first, because loginView and the listeners use the widgets
        // it looks up.
        initializerControl(view);
        loginView();
        onClickListener(view);
    }

    private void loginView() {
        mGrpLogin.setVisibility(View.VISIBLE);
        forgotPassword.setVisibility(View.VISIBLE);
        mGrpForgotPwd.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the forgot-password link's space in the layout, so the
     * views around it do not shift when the panels swap.
     */
    private void forgotPwdView() {
        mGrpLogin.setVisibility(View.GONE);
        forgotPassword.setVisibility(View.INVISIBLE);
        mGrpForgotPwd.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before any other method here, since every widget field and mActivity start out
     * null. The cast assumes the host activity is a MainActivity.
     */
    public void initializerControl(View view) {
        imgClose = view.findViewById(R.id.iv_close);
        mActivity = (MainActivity) getActivity();
        editTextDid = view.findViewById(R.id.tie_dis_id);
        editTextUserName = view.findViewById(R.id.tie_user_id);
        editTextPassword = view.findViewById(R.id.tie_password);
        signIn = view.findViewById(R.id.btn_signIn);
        auth = view.findViewById(R.id.pin_pattern);
        forgotPassword = view.findViewById(R.id.tv_forgot_password);
        mSubmit = view.findViewById(R.id.tv_submit);
        mCancel = view.findViewById(R.id.tv_cancel);
        editTextUserOrEmail = view.findViewById(R.id.tie_email_user_id);
        mGrpLogin = view.findViewById(R.id.grp_login);
        mGrpForgotPwd = view.findViewById(R.id.grp_forgot_pwd);

    }

    /**
     * The distributor ID is checked before the email or user name, so with both empty only the
     * distributor message shows. The email is URI-encoded before its emptiness check.
     */
    private void callForgotPassword(View view) {
        Email = Uri.encode(editTextUserOrEmail.getText().toString());
        mforgotbid = editTextDid.getText().toString();

        if (isConnectingToInternet(getActivity())) {

            if (!TextUtils.isEmpty(mforgotbid)) {
                if (!TextUtils.isEmpty(Email)) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);

                    // Indeterminate and not cancelable, so the user cannot dismiss it. It stays up
                    // until RqstLogin's response or error listener dismisses it.
                    progressDialog = ProgressDialog.show(getActivity(), "Password Reset", "Please Wait...", true, false);
                    progressDialog.show();
                    // Both values are placed as path segments, and each is URI-encoded so a slash
                    // or space in the input cannot split the path.
                    String url = "http://restws.example/mobileWS.svc/getPassword/" + Email + "/" + Uri.encode(mforgotbid);
                    System.out.println("$$$$$$$$$$$" + url);
                    RqstLogin(url, view);
                } else {
                    Toast.makeText(getActivity(), "Please Enter EmailId or UserName", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Please Enter Your Distributor ID", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Does the same checks and request as the sign-in button's listener, but only once status is
     * true.
     */
    public void signInButton(View view) {


        if (status) {
            demo = false;
            if (isConnectingToInternet(getActivity())) {

                // All three fields must be non-empty. A field holding only spaces still counts as
                // filled.
                if (!editTextUserName.getText().toString().isEmpty() && !editTextDid.getText().toString().isEmpty() && !editTextPassword.getText().toString().isEmpty()) {

                    progressDialog = ProgressDialog.show(getActivity(), "Login", "Please Wait...", true, false);
                    progressDialog.show();

                    userName = editTextUserName.getText().toString();
                    bid = editTextDid.getText().toString();
                    password = editTextPassword.getText().toString();

                    // Each query value is URI-encoded, so a user name such as "a&b" is sent as
                    // "a%26b" and cannot start a new parameter.
                    String loginUrl = "https://m.example/hc/logincheck.jsp?bid=" + Uri.encode(bid) + "&user=" + Uri.encode(userName) + "&password=" + Uri.encode(password);

                    // The keyboard is hidden through the password field's window token, which
                    // belongs to the same window as the other fields.
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                    RqstLogin(loginUrl, view);
                } else {
                    Toast.makeText(getActivity(), "Fields Cannot be Vacant", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    public void onClickListener(View view) {

        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    status = true;
                    signInButton(view);
                    // status was just set to true, so the Done action is always reported as
                    // consumed.
                    handled = status;
                }
                return handled;
            }
        });

        editTextUserOrEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    callForgotPassword(view);
                }
                // Returning false lets the editor still run its default handling for the action.
                return false;
            }
        });

        imgClose.setOnClickListener(view1 -> {
            mActivity.removeAllStack();
        });

        // Sets demo to false first, then checks the network and that no field is empty before
        // sending the request.
        signIn.setOnClickListener(view2 -> {

            demo = false;
            if (isConnectingToInternet(getActivity())) {

                if (!editTextUserName.getText().toString().isEmpty() && !editTextDid.getText().toString().isEmpty() && !editTextPassword.getText().toString().isEmpty()) {

                    progressDialog = ProgressDialog.show(getActivity(), "Login", "Please Wait...", true, false);
                    progressDialog.show();

                    userName = editTextUserName.getText().toString();
                    bid = editTextDid.getText().toString();
                    password = editTextPassword.getText().toString();

                    String loginUrl = "https://m.example/hc/logincheck.jsp?bid=" + Uri.encode(bid) + "&user=" + Uri.encode(userName) + "&password=" + Uri.encode(password);

                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                    // Passes the fragment's root view rather than the button, so LoginResponse can
                    // find the PIN and pattern controls inside it.
                    RqstLogin(loginUrl, view);
                } else {
                    Toast.makeText(getActivity(), "Fields Cannot be Vacant", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });

        mCancel.setOnClickListener(view1 -> {
            loginView();
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPwdView();
            }
        });

        mSubmit.setOnClickListener(view1 -> {
            callForgotPassword(view1);
        });

    }


    // Handles both the login check and the password reset response
    private void RqstLogin(String url, View view) {

        // A reply with "uid" is treated as a sign-in result and one with "getPasswordResult" as a
        // reset result. A reply with neither key falls through both branches.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (response.has("uid")) {
                    String flagValue = response.optString("flag");
                    progressDialog.dismiss();

                    // The flag is compared without regard to case, so "y" passes as well. Only
                    // then are uid, bid, logo path and header value copied into fields for
                    // LoginResponse.
                    if (flagValue.equalsIgnoreCase("Y")) {
                        uid = response.optString("uid");
                        bid = response.optString("bid");
                        loginImg = response.optString("logopath");
                        headerBg = response.optString("headeline");
                        System.out.println(" logoImg ))" + loginImg);
                        LoginResponse(view);
                    } else {

                        Toast.makeText(getActivity(), "Invalid credentials...!", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.has("getPasswordResult")) {

                    progressDialog.dismiss();
                    // The server's reset message is shown to the user as it arrives.
                    String value = response.optString("getPasswordResult");
                    Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog and logs the Volley error. The user sees only a generic
                // toast.
                progressDialog.dismiss();
                Log.e("er", String.valueOf(error));
                Toast.makeText(getActivity(), "Server Error...!", Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        // retry rethrows the error it is given, so a failed or timed-out request goes straight to
        // the error listener without a second attempt. Each attempt waits up to 5000 ms.
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        jsonObjectRequest.setRetryPolicy(policy);

        // The request is queued on the shared queue that SingletonVolley holds, and its callbacks
        // arrive on the main thread.
        SingletonVolley.getmInstance(getActivity()).addToRequestQue(jsonObjectRequest);

    }

    private void LoginResponse(View view1) {


        // Goes on only if the typed user name equals the uid the server returned and the typed
        // password still equals the one captured when the request was built. Otherwise nothing is
        // stored or shown.
        if (editTextUserName.getText().toString().equals(uid) && editTextPassword.getText().toString().equals(password)) {

            UserSharedPrefs.putString(getActivity(), "uid", uid);
            UserSharedPrefs.putString(getActivity(), "password", password);
            UserSharedPrefs.putString(getActivity(), "bid", bid);
            UserSharedPrefs.putString(getActivity(), "loginimg", loginImg);
            UserSharedPrefs.putString(getActivity(), "headercolor", headerBg);
            // Shows the PIN/pattern overlay. Tapping its background or its close icon hides it
            // again without choosing.
            auth.setVisibility(View.VISIBLE);
            auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    auth.setVisibility(View.GONE);
                }
            });

            // These controls are looked up in the fragment's root view, which is why the sign-in
            // paths pass view and not the clicked button.
            Button btnPin = view1.findViewById(R.id.btn_pin);
            Button btnPattern = view1.findViewById(R.id.btn_pattern);
            ImageView ivClosePinPattern = view1.findViewById(R.id.iv_close_pin_pattern);


            // The PIN and pattern buttons differ only in the logincat value they set before
            // MainActivity shows screen 1.
            btnPin.setOnClickListener(view -> {

                login = true;
                logincat = "pin";
                mActivity.displaySelectedScreen(1, null);

            });

            btnPattern.setOnClickListener(view -> {

                login = true;
                logincat = "pattern";
                mActivity.displaySelectedScreen(1, null);
            });

            ivClosePinPattern.setOnClickListener(view -> {
                auth.setVisibility(View.GONE);
            });

        }
    }

    /**
     * Returns true whenever the system reports an active network, whether or not it can reach the
     * internet yet.
     */
    private boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
