/*
 * Drives the sign-in screen, reached from the home Login row, against a server that accepts
 * account demo with password demo1234 at distributor 1001, plus a second account. A sign-in counts
 * as done when the PIN/pattern chooser appears, after which the values saved to UserSharedPrefs
 * are checked. Other tests check empty, wrong and malformed input and the forgot-password flow
 * through their toast texts.
 */
package com.quavinex.investwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quavinex.investwell.SharedPrefs.UserSharedPrefs;
import com.quavinex.investwell.fragment.PortfolioFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ScreenTest {

    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** Opens sign-in from the Login row and fills its three fields. */
    static void openSignIn(ScreenTest test, String bid, String user, String password) {
        // With no PIN or pattern flag saved, row 0 opens the sign-in fragment; a caller that had
        // saved one would fail this assertion.
        test.clickRow(R.id.rv_home, 0);
        assertTrue(test.screen() instanceof PortfolioFragment);
        ((EditText) test.view(R.id.tie_dis_id)).setText(bid);
        ((EditText) test.view(R.id.tie_user_id)).setText(user);
        ((EditText) test.view(R.id.tie_password)).setText(password);
    }

    private void assertSignedIn() throws InterruptedException {
        await(() -> view(R.id.pin_pattern).getVisibility() == View.VISIBLE);
        String[][] saved = {{"uid", "demo"}, {"password", "demo1234"}, {"bid", "1001"},
                {"loginimg", "https://m.example/logos/1001.png"}, {"headercolor", "#0D47A1"}};
        for (String[] pair : saved) {
            assertEquals(pair[1], UserSharedPrefs.getString(activity, pair[0]));
        }
    }

    @Test
    public void signInButtonWithAKnownAccountSavesItAndShowsTheChooser() throws InterruptedException {
        openSignIn(this, "1001", "demo", "demo1234");
        click(R.id.btn_signIn);
        assertSignedIn();
    }

    @Test
    public void doneOnThePasswordSignsIn() throws InterruptedException {
        openSignIn(this, "1001", "demo", "demo1234");
        ((EditText) view(R.id.tie_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertSignedIn();
    }

    @Test
    public void aPasswordWithASpaceAndAnAmpersandSignsIn() throws InterruptedException {
        openSignIn(this, "1001", "asha", "asha 56&78");
        click(R.id.btn_signIn);
        await(() -> view(R.id.pin_pattern).getVisibility() == View.VISIBLE);
        // The password is saved exactly as typed, space and ampersand unencoded; only the
        // portfolio address built in LockTest encodes it.
        assertEquals("asha 56&78", UserSharedPrefs.getString(activity, "password"));
    }

    @Test
    public void emptyWrongAndFailedSignInsSayWhy() throws InterruptedException {
        // Three failures in one run: an empty password, a wrong one, and a non-numeric distributor
        // id, each with its own toast; after all three the chooser must still be hidden.
        openSignIn(this, "1001", "demo", "");
        click(R.id.btn_signIn);
        awaitToast("Fields Cannot be Vacant");

        ((EditText) view(R.id.tie_password)).setText("wrong");
        click(R.id.btn_signIn);
        awaitToast("Invalid credentials...!");

        ((EditText) view(R.id.tie_dis_id)).setText("not-a-number");
        click(R.id.btn_signIn);
        awaitToast("Server Error...!");
        assertEquals(View.GONE, view(R.id.pin_pattern).getVisibility());
    }

    @Test
    public void forgotPasswordAsksTheServerAndCancelReturns() throws InterruptedException {
        openSignIn(this, "", "", "");
        click(R.id.tv_forgot_password);
        EditText userOrEmail = view(R.id.tie_email_user_id);
        assertEquals(View.VISIBLE, userOrEmail.getVisibility());
        assertEquals(View.GONE, view(R.id.btn_signIn).getVisibility());

        // Each submit with a missing field toasts what is missing, and the distributor id is
        // checked before the user name or email.
        click(R.id.tv_submit);
        awaitToast("Please Enter Your Distributor ID");
        ((EditText) view(R.id.tie_dis_id)).setText("1001");
        click(R.id.tv_submit);
        awaitToast("Please Enter EmailId or UserName");
        userOrEmail.setText("asha@mail.example");
        click(R.id.tv_submit);
        awaitToast("Your password has been sent to asha@mail.example");

        click(R.id.tv_cancel);
        assertEquals(View.VISIBLE, view(R.id.btn_signIn).getVisibility());
        assertEquals(View.GONE, userOrEmail.getVisibility());
    }
}
