/*
 * Exercises the PIN and pattern lock that guards the portfolio page. Some tests sign in through
 * the sign-in screen and then set a PIN or pattern twice. Others save a sign-in straight into
 * UserSharedPrefs and open the Login row to unlock it. Each success must end on a WebViewFragment
 * loading the portfolio address built from the saved bid, user and password.
 */
package com.quavinex.investwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eftimoff.patternview.PatternView;
import com.quavinex.investwell.SharedPrefs.UserSharedPrefs;
import com.quavinex.investwell.fragment.PortfolioFragment;
import com.quavinex.investwell.fragment.WebViewFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockTest extends ScreenTest {

    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * Built from bid 1001, user demo and password demo1234, the values that signIn and most
     * openLoginRowWith calls use.
     */
    private static final String PORTFOLIO_URL = "https://m.example/hc/portfolio.jsp?bid=1001&user=demo&password=demo1234&phone=ios";

    private void signIn() throws InterruptedException {
        SignInTest.openSignIn(this, "1001", "demo", "demo1234");
        click(R.id.btn_signIn);
        // Sign-in is done once the chooser between PIN and pattern becomes visible.
        await(() -> view(R.id.pin_pattern).getVisibility() == View.VISIBLE);
    }

    /** Saves a sign-in as setting a PIN or pattern leaves it, then opens the Login row. */
    private void openLoginRowWith(String key, String value, String user, String password) {
        UserSharedPrefs.putString(activity, "bid", "1001");
        UserSharedPrefs.putString(activity, "uid", user);
        UserSharedPrefs.putString(activity, "password", password);
        UserSharedPrefs.putString(activity, key, value);
        // The flag key is the lock key plus pass, so pin gives pinpass and pattern gives
        // patternpass.
        UserSharedPrefs.putString(activity, key + "pass", "yes");
        clickRow(R.id.rv_home, 0);
    }

    /**
     * For each digit, presses every keypad button labelled with that digit; keys are found by
     * text, so their order does not matter, and a digit with no key is skipped silently.
     */
    private void typePin(int keypadId, String pin) {
        ViewGroup keypad = view(keypadId);
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                Button key = (Button) keypad.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
        idle();
    }

    /** Draws over the cells (1 to 9, row by row) as a finger would. */
    private void draw(int patternId, int... cells) {
        PatternView grid = view(patternId);
        long time = SystemClock.uptimeMillis();
        // Sends one event more than there are cells: for cells 1, 2, 3, i = 0 is ACTION_DOWN on
        // cell 1, i = 1 and 2 move to cells 2 and 3, and i = 3 reuses the last cell as ACTION_UP.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell 6 has index 5, so column 5 % 3 = 2 and row 5 / 3 = 1; adding 0.5 puts the touch
            // at that cell's centre, each column and row being a third of the grid.
            float x = (cell % 3 + 0.5f) * grid.getWidth() / 3, y = (cell / 3 + 0.5f) * grid.getHeight() / 3;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
        idle();
    }

    private void assertPortfolioOpened() {
        assertTrue(screen() instanceof WebViewFragment);
        assertEquals("My Portfolio", ((TextView) view(R.id.tv_title)).getText().toString());
        assertEquals(PORTFOLIO_URL, shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void settingAPinTwiceSavesItAndOpensThePortfolio() throws InterruptedException {
        signIn();
        click(R.id.btn_pin);
        assertEquals(View.VISIBLE, view(R.id.lypin).getVisibility());
        typePin(R.id.pin_lock_view, "1234");
        assertEquals(View.GONE, view(R.id.top_layout).getVisibility());
        typePin(R.id.pin_lock_view_new, "4321");
        // A mismatched second PIN only toasts; typing the first PIN again then saves it.
        awaitToast("INCORRECT PIN");
        typePin(R.id.pin_lock_view_new, "1234");
        assertEquals("1234", UserSharedPrefs.getString(activity, "pin"));
        assertEquals("yes", UserSharedPrefs.getString(activity, "pinpass"));
        assertPortfolioOpened();
    }

    @Test
    public void settingAPatternTwiceSavesItAndOpensThePortfolio() throws InterruptedException {
        signIn();
        click(R.id.btn_pattern);
        assertEquals(View.VISIBLE, view(R.id.lypattern).getVisibility());
        draw(R.id.patternView, 1, 2, 3, 6);
        assertEquals(View.VISIBLE, view(R.id.pattern_bottom_layout).getVisibility());
        draw(R.id.patternView_new, 1, 2, 3);
        awaitToast("PATTERN INCORRECT");
        draw(R.id.patternView_new, 1, 2, 3, 6);
        // The pattern is saved as cell numbers joined in drawing order, so 1, 2, 3, 6 becomes
        // 1236.
        assertEquals("1236", UserSharedPrefs.getString(activity, "pattern"));
        assertEquals("yes", UserSharedPrefs.getString(activity, "patternpass"));
        assertPortfolioOpened();
    }

    @Test
    public void savedPinUnlocksThePortfolio() throws InterruptedException {
        openLoginRowWith("pin", "2468", "demo", "demo1234");
        typePin(R.id.pin_lock_view, "1111");
        awaitToast("INCORRECT PIN");
        typePin(R.id.pin_lock_view, "2468");
        assertPortfolioOpened();
    }

    @Test
    public void savedPatternUnlocksThePortfolio() throws InterruptedException {
        openLoginRowWith("pattern", "159", "demo", "demo1234");
        draw(R.id.patternView, 3, 5, 7);
        awaitToast("INCORRECT PATTERN");
        // A wrong pattern clears the grid, so the next draw starts empty.
        assertEquals("", ((PatternView) view(R.id.patternView)).getPatternString());
        draw(R.id.patternView, 1, 5, 9);
        assertPortfolioOpened();
    }

    @Test
    public void aSavedPasswordWithASpaceAndAnAmpersandStaysValid() throws InterruptedException {
        openLoginRowWith("pin", "2468", "asha", "asha 56&78");
        // Twenty rounds of 50 ms idle the looper for about a second, so the answer to the opening
        // check is handled before the PIN is typed.
        for (int i = 0; i < 20; i++) { // time for the server to answer the check that opening makes
            Thread.sleep(50);
            idle();
        }
        typePin(R.id.pin_lock_view, "2468");
        // The space and the ampersand are percent-encoded as %20 and %26, so the password stays
        // one query value.
        assertEquals("https://m.example/hc/portfolio.jsp?bid=1001&user=asha&password=asha%2056%2678&phone=ios",
                shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anAccountThatNoLongerMatchesIsSentToSignIn() throws InterruptedException {
        openLoginRowWith("pin", "2468", "demo", "changed");
        // A failed account check replaces the lock screen with sign-in.
        await(() -> screen() instanceof PortfolioFragment);
    }

    private void resetAsksFirstThenClears(String key, String value, int resetButton) {
        openLoginRowWith(key, value, "demo", "demo1234");
        // The first dialog is declined and must keep the saved lock; the second is confirmed and
        // must remove the lock, its flag and the saved credentials, then show sign-in.
        click(resetButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(value, UserSharedPrefs.getString(activity, key));

        click(resetButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        for (String saved : new String[]{key, key + "pass", "uid", "password"}) {
            assertNull(UserSharedPrefs.getString(activity, saved));
        }
        assertTrue(screen() instanceof PortfolioFragment);
    }

    @Test
    public void resetPinAsksFirstThenClearsTheSignIn() {
        resetAsksFirstThenClears("pin", "2468", R.id.pin_reset);
    }

    @Test
    public void resetPatternAsksFirstThenClearsTheSignIn() {
        resetAsksFirstThenClears("pattern", "159", R.id.reset);
    }
}
