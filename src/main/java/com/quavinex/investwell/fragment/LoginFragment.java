/*
 * Shows a login screen in one of two modes, chosen by the static PortfolioFragment.logincat:
 * creating a new four-digit PIN or a pattern by entering it twice, or unlocking with the PIN or
 * pattern already saved in UserSharedPrefs. onViewCreated looks up the views and then either wires
 * the setup listeners or hands off to login, which reads the "pinpass" and "patternpass" flags to
 * pick an unlock widget, or opens screen 2 when neither flag is "yes". Each successful path builds
 * a bundle with a title and a login URL made from the saved bid, uid and password. It then clears
 * the activity's stack and opens screen 0, then screen 6 with that bundle. The unlock paths also
 * send a background check whose reply can move the user to screen 2.
 */
package com.quavinex.investwell.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.eftimoff.patternview.PatternView;
import com.quavinex.investwell.Helper.WebService;
import com.quavinex.investwell.R;
import com.quavinex.investwell.SharedPrefs.UserSharedPrefs;
import com.quavinex.investwell.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves either setup or unlock, decided once per view creation; the listeners keep
 * their entered values in instance fields, so a retry within the same view sees the earlier
 * values.
 */
public class LoginFragment extends Fragment {
    /**
     * tag for logging
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    /*
    widget
     */
    private PatternView patternView, patternView_new;
    /**
     * The pattern-setup views are looked up only in the pattern branch of onViewCreated, not in
     * initializerControl.
     */
    LinearLayout lypattern, lypin, pt_top_layout, pt_bottom_layout;
    /**
     * Set in onAttach by casting the host, so this fragment must be hosted by MainActivity.
     */
    MainActivity mActivity;
    private PinLockView mPinLockView, mPinLockView_new;
    private IndicatorDots mIndicatorDots, mIndicatorDots_new;

    /**
     * Created fresh by initializerControl and filled only by whichever listener succeeds, just
     * before it is passed to screen 6.
     */
    Bundle mBundle;
    WebService mWebService;
    LinearLayout top, bottom;

    /**
     * Static, so they are shared by every instance. Pattern setup sets pattern to true and
     * portfolioLogin to false; a confirmed PIN setup sets portfolioLogin to true.
     */
    public static boolean pattern, portfolioLogin;

    /*
    variable
     */
    private String patternString, patternString_new, confirmPatternString;
    /**
     * yes is matched case-insensitively against the stored flags. pin_code holds the first PIN
     * entry and pin_code_confirm holds the second.
     */
    String yes = "yes", pin_code, pin_code_confirm;

    /**
     * Used only by the pattern unlock path, where it refers to the same patternView widget that
     * pattern setup uses as its first grid.
     */
    private PatternView confirm_patternView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }


    /**
     * Must run before either branch of onViewCreated, because both PIN listeners and the
     * top/bottom swap use the views found here.
     */
    private void initializerControl(View view) {
        mBundle = new Bundle();
        lypattern = view.findViewById(R.id.lypattern);
        lypin = view.findViewById(R.id.lypin);

        mPinLockView = view.findViewById(R.id.pin_lock_view);
        mPinLockView_new = view.findViewById(R.id.pin_lock_view_new);
        mIndicatorDots = view.findViewById(R.id.indicator_dots);
        mIndicatorDots_new = view.findViewById(R.id.indicator_dots_new);

        top = view.findViewById(R.id.top_layout);
        bottom = view.findViewById(R.id.bottom_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializerControl(view);
        // PIN setup: the first pad takes the new PIN, then the bottom layout with the second pad
        // asks for it again.
        if (PortfolioFragment.logincat == "pin") {
            lypin.setVisibility(View.VISIBLE);
            /*pin*/
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            // Each pad fires onComplete after its fourth digit, so both entries are always four
            // characters long.
            mPinLockView.setPinLength(4);
            mPinLockView_new.attachIndicatorDots(mIndicatorDots_new);
            mPinLockView_new.setPinLength(4);
            mPinLockView.setPinLockListener(new PinLockListener() {
                @Override
                public void onComplete(String pin) {
                    Log.d(TAG, "lock code entered");
                    // Keeps the first entry and swaps the top layout for the bottom one. The
                    // confirm pad is only reachable after this, so pin_code is set before the
                    // second listener reads it.
                    pin_code = pin;
                    top.setVisibility(View.GONE);
                    bottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEmpty() {
                    Log.d(TAG, "lock code is empty!");
                }

                @Override
                public void onPinChange(int pinLength, String intermediatePin) {
                    Log.d(TAG, "Pin changed, new length " + pinLength);
                }
            });

            mPinLockView_new.setPinLockListener(new PinLockListener() {
                @Override
                public void onComplete(String pin_new) {
                    pin_code_confirm = pin_new;
                    // For example, 1234 followed by 1243 only shows a toast; nothing is saved, and
                    // the pads are not reset here.
                    if (pin_code.equalsIgnoreCase(pin_code_confirm)) {
                        portfolioLogin = true;
                        // Saving "pin" together with "pinpass" = "yes" is what makes login choose
                        // the PIN unlock the next time.
                        UserSharedPrefs.putString(getActivity(), "pin", pin_code);
                        UserSharedPrefs.putString(getActivity(), "pinpass", "yes");
                        mBundle.putString("Title", getResources().getString(R.string.My_Portfolio));
                        // The parameters are appended to the loginurl string resource, and each is
                        // passed through Uri.encode. A password such as a&b is sent as a%26b, so
                        // it cannot split into an extra parameter.
                        mBundle.putString("url", getString(R.string.loginurl) + "bid=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "bid")) + "&user=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "uid")) + "&password=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "password")) + "&phone=ios");
                        mBundle.putInt("LoginIndicator", 1);
                        // Clears the stack first, then shows screen 0 and after it screen 6, so
                        // screen 6, opened with the bundle, is the last one displayed.
                        mActivity.removeAllStack();
                        mActivity.displaySelectedScreen(0, null);
                        mActivity.displaySelectedScreen(6, mBundle);
                        PortfolioFragment.login = false;
                    } else {
                        Toast.makeText(getActivity(), "INCORRECT PIN", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onPinChange(int pinLength, String intermediatePin) {

                }
            });
            // Setting logincat to the text "null" (not Java null) makes a later view creation fall
            // through to login instead of repeating setup.
            PortfolioFragment.logincat = "null";
        } else if (PortfolioFragment.logincat == "pattern") {
            // Only the pattern container stays visible, since setup uses grids rather than pads.
            lypattern.setVisibility(View.VISIBLE);
            lypin.setVisibility(View.GONE);
            patternView = view.findViewById(R.id.patternView);
            patternView_new = view.findViewById(R.id.patternView_new);
            pt_top_layout = view.findViewById(R.id.pattern_top_layout);
            pt_bottom_layout = view.findViewById(R.id.pattern_bottom_layout);


            patternView.setTactileFeedbackEnabled(false);
            patternView_new.setTactileFeedbackEnabled(false);

            patternView.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {
                @Override
                public void onPatternDetected() {
                    // The first drawing is stored only once. Later drawings on this grid reach the
                    // empty equals branch and have no effect, because patternString stays set for
                    // the life of the instance.
                    if (patternString == null) {
                        patternString = patternView.getPatternString();
                        pt_top_layout.setVisibility(View.GONE);
                        pt_bottom_layout.setVisibility(View.VISIBLE);
                        System.out.println("@@@@");
                    } else if (patternString.equals(patternView.getPatternString())) {

                    }
                }
            });
            patternView_new.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {
                @Override
                public void onPatternDetected() {
                    // The guard accepts a confirming drawing only while patternString_new is null.
                    // A mismatch resets it, allowing a retry; a match leaves it set, so further
                    // drawings are ignored.
                    if (patternString_new == null) {
                        patternString_new = patternView_new.getPatternString();
                        // These static flags change before the comparison, so they are set whether
                        // or not the two patterns match.
                        pattern = true;
                        portfolioLogin = false;
                        // Compares the strings the two grids currently hold, not the saved
                        // patternString field.
                        if (patternView.getPatternString().equals(patternView_new.getPatternString())) {
                            // Saving "pattern" with "patternpass" = "yes" makes login choose the
                            // pattern unlock, unless "pinpass" is also "yes".
                            UserSharedPrefs.putString(getActivity(), "pattern", patternString_new);
                            UserSharedPrefs.putString(getActivity(), "patternpass", "yes");
                            mBundle.putString("Title", getResources().getString(R.string.My_Portfolio));
                            mBundle.putString("url", getString(R.string.loginurl) + "bid=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "bid")) + "&user=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "uid")) + "&password=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "password")) + "&phone=ios");
                            mBundle.putInt("LoginIndicator", 1);
                            mActivity.removeAllStack();
                            mActivity.displaySelectedScreen(0, null);
                            mActivity.displaySelectedScreen(6, mBundle);
                            PortfolioFragment.login = false;
                        } else {
                            Toast.makeText(getActivity(), "PATTERN INCORRECT", Toast.LENGTH_SHORT).show();
                            patternString_new = null;
                        }
                        System.out.println("@@@@**");
                    }
                }
            });
            // Same reset as in the PIN branch, so the next view creation goes to login.
            PortfolioFragment.logincat = "null";
        } else {
            // Neither setup mode was requested, so this is an unlock attempt.
            login(view);
        }
    }

    /**
     * PIN is checked first: if both "pinpass" and "patternpass" are "yes", the PIN unlock is
     * shown. The lookups are repeated because this public method takes its own view.
     */
    public void login(View view) {
        lypattern = view.findViewById(R.id.lypattern);
        lypin = view.findViewById(R.id.lypin);
        if (yes.equalsIgnoreCase(UserSharedPrefs.getString(getActivity(), "pinpass"))) {
            // Fires the background credential check before the widget is wired. Its reply arrives
            // later and may switch the screen after the pad is already shown.
            validationcheck();
            lypin.setVisibility(View.VISIBLE);
            mPinLockView = view.findViewById(R.id.pin_lock_view);
            mIndicatorDots = view.findViewById(R.id.indicator_dots);

            TextView textView = view.findViewById(R.id.pin_profile_name);
            textView.setText(getResources().getString(R.string.ENTER_PIN));
            /*
             * pin
             */
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            // Same four-digit length as in setup, so a stored PIN and an entered PIN have the same
            // length.
            mPinLockView.setPinLength(4);

            Button reset = view.findViewById(R.id.pin_reset);
            reset.setVisibility(View.VISIBLE);
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The negative button's handler is empty, so choosing NO only closes the
                    // dialog.
                    builder.setTitle("Do you want to reset your security pin").setMessage("It will require your User ID and Password to generate a new pin").setCancelable(true).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears both unlock secrets and their flags as well as uid and
                            // password. After this, login would take its final branch, and the
                            // login URL would have no saved credentials to include.
                            UserSharedPrefs.removeString(getActivity(), "pin");
                            UserSharedPrefs.removeString(getActivity(), "pinpass");
                            UserSharedPrefs.removeString(getActivity(), "pattern");
                            UserSharedPrefs.removeString(getActivity(), "patternpass");
                            UserSharedPrefs.removeString(getActivity(), "uid");
                            UserSharedPrefs.removeString(getActivity(), "password");
                            UserSharedPrefs.removeString(getActivity(), "loginimg");
                            UserSharedPrefs.removeString(getActivity(), "headercolor");
                            // Resets the shared static state so the next visit does not start in
                            // setup mode.
                            PortfolioFragment.logincat = "null";
                            PortfolioFragment.login = false;
                            Toast.makeText(getActivity(), "PIN RESET", Toast.LENGTH_SHORT).show();
                            // Opens screen 2 without clearing the stack, unlike the branch at the
                            // end of login.
                            mActivity.displaySelectedScreen(2, null);
                        }
                    });
                    builder.show();
                }
            });
            mPinLockView.setPinLockListener(new PinLockListener() {
                @Override
                public void onComplete(String pin) {
                    Log.d(TAG, "lock code entered");
                    // Case-insensitive, but all four characters are digits, so this acts as an
                    // exact match against the stored "pin".
                    if (pin.equalsIgnoreCase(UserSharedPrefs.getString(getActivity(), "pin"))) {
                        mBundle.putString("Title", getResources().getString(R.string.My_Portfolio));
                        mBundle.putString("url", getString(R.string.loginurl) + "bid=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "bid")) + "&user=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "uid")) + "&password=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "password")) + "&phone=ios");
                        mBundle.putInt("LoginIndicator", 1);
                        mActivity.removeAllStack();
                        mActivity.displaySelectedScreen(0, null);
                        mActivity.displaySelectedScreen(6, mBundle);
                        // Reached only on a match; a wrong PIN just shows a toast and the user can
                        // type again.
                        PortfolioFragment.login = false;
                    } else {
                        Toast.makeText(getActivity(), "INCORRECT PIN", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onEmpty() {
                    Log.d(TAG, "lock code is empty!");
                }

                @Override
                public void onPinChange(int pinLength, String intermediatePin) {
                    Log.d(TAG, "Pin changed, new length " + pinLength);
                }
            });

        } else if (yes.equalsIgnoreCase(UserSharedPrefs.getString(getActivity(), "patternpass"))) {
            // Sends the same credential check as the PIN path before the grid is wired.
            validationcheck();
            lypattern.setVisibility(View.VISIBLE);
            Button button = view.findViewById(R.id.reset);
            // Reuses the first setup grid's view ID; the second setup grid is not shown in this
            // mode.
            confirm_patternView = view.findViewById(R.id.patternView);

            TextView textView = view.findViewById(R.id.profile_name);
            textView.setText(getResources().getString(R.string.ENTER_PATTERN));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // CANCEL only closes the dialog. OK clears exactly the same keys as the PIN
                    // reset does.
                    builder.setTitle("Do you want to reset your security pattern").setMessage("It will require your user id and password to generate new pattern").setCancelable(true).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UserSharedPrefs.removeString(getActivity(), "pin");
                            UserSharedPrefs.removeString(getActivity(), "pinpass");
                            UserSharedPrefs.removeString(getActivity(), "pattern");
                            UserSharedPrefs.removeString(getActivity(), "patternpass");
                            UserSharedPrefs.removeString(getActivity(), "uid");
                            UserSharedPrefs.removeString(getActivity(), "password");
                            UserSharedPrefs.removeString(getActivity(), "loginimg");
                            UserSharedPrefs.removeString(getActivity(), "headercolor");
                            PortfolioFragment.logincat = "null";
                            PortfolioFragment.login = false;
                            Toast.makeText(getActivity(), "PATTERN RESET", Toast.LENGTH_SHORT).show();
                            mActivity.displaySelectedScreen(2, null);
                        }
                    });
                    builder.show();
                }
            });
            confirm_patternView.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {
                @Override
                public void onPatternDetected() {
                    // The guard ignores drawings while a checked pattern is pending. A match
                    // leaves the field set, so further drawings do nothing. A mismatch clears both
                    // the field and the grid for another try.
                    if (confirmPatternString == null) {
                        confirmPatternString = confirm_patternView.getPatternString();
                        // Compares the drawing with the "pattern" value saved during setup,
                        // ignoring case.
                        if (confirmPatternString.equalsIgnoreCase(UserSharedPrefs.getString(getActivity(), "pattern"))) {
                            mBundle.putString("Title", getResources().getString(R.string.My_Portfolio));
                            mBundle.putString("url", getString(R.string.loginurl) + "bid=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "bid")) + "&user=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "uid")) + "&password=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "password")) + "&phone=ios");
                            mBundle.putInt("LoginIndicator", 1);
                            mActivity.removeAllStack();
                            mActivity.displaySelectedScreen(0, null);
                            mActivity.displaySelectedScreen(6, mBundle);
                            PortfolioFragment.login = false;
                        } else {
                            Toast.makeText(getActivity(), "INCORRECT PATTERN", Toast.LENGTH_SHORT).show();
                            confirm_patternView.clearPattern();
                            confirmPatternString = null;
                        }
                    }
                }
            });
        } else {
            // No PIN or pattern has been saved, so the stack is cleared and screen 2 opens.
            mActivity.removeAllStack();
            mActivity.displaySelectedScreen(2, null);

        }
    }

    /**
     * Builds a logincheck URL from the same three saved values used for the portfolio URL. Any
     * exception thrown while building or sending it shows a toast instead. Failures inside the
     * later callback are not caught here.
     */
    private void validationcheck() {
        try {
            RqstLogin("https://m.portfolio.example/hc/logincheck.jsp?bid=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "bid")) + "&user=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "uid")) + "&password=" + Uri.encode(UserSharedPrefs.getString(getActivity(), "password")));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Please Login First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a GET request through WebService with the URL and no further arguments; only the
     * callbacks below react to the reply.
     */
    private void RqstLogin(String url) {
        mWebService = new WebService(getActivity(), url, null, null, Request.Method.GET, false);
        mWebService.result(new WebService.WebServiceInterface<String, VolleyError>() {
            @Override
            public void success(String response) {
                try {
                    // Acts only when the reply has a "uid" key and "flag" equals N in any case.
                    // For example, {"uid":"a","flag":"N"} opens screen 2, while "flag":"Y" or a
                    // reply without uid changes nothing. optString gives "" for a missing flag, so
                    // a missing flag does not count as N.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("uid")) {
                        if (jsonObject.optString("flag").equalsIgnoreCase("N")) {
                            mActivity.displaySelectedScreen(2, null);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            // Network errors are ignored, so the user stays on the unlock screen.
            @Override
            public void error(VolleyError error) {

            }
        });
    }
}
