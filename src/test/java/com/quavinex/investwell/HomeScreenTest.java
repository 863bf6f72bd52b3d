/*
 * Checks the home screen and the screens reached from it: the nine menu rows with their icons, the
 * disclaimer dialog, the About Us page with its mail link, and the tools list. Each test starts
 * from a freshly launched MainActivity with home as the back-stack root. Back and home buttons are
 * checked by finding HomeFragment in the content frame again.
 */
package com.quavinex.investwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.investwell.fragment.AboutUsFragment;
import com.quavinex.investwell.fragment.HomeFragment;
import com.quavinex.investwell.fragment.ToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends ScreenTest {

    /**
     * Compares the row count with the expected titles, then each row's text and the resource its
     * icon drawable came from; every row must already be laid out, since
     * findViewHolderForAdapterPosition returns null for a row that is not bound.
     */
    private void assertRows(int listId, int titleId, int iconId, String[] titles, int[] icons) {
        RecyclerView list = view(listId);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(titleId)).getText().toString());
            ImageView icon = row.findViewById(iconId);
            // getCreatedFromResId is the Robolectric shadow's record of which resource produced
            // the drawable, so the icon is checked by id rather than by pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startShowsTheNineHomeRowsInOrder() {
        assertTrue(screen() instanceof HomeFragment);
        assertRows(R.id.rv_home, R.id.tv_home_title, R.id.iv_home_icon,
                new String[]{"Login", "Top Performer", "Scheme Factsheet", "Financial Tools", "NAV Look Up",
                        "Market Update", "SIP Planner", "STP Planner", "SWP Planner"},
                new int[]{R.mipmap.login_icon, R.mipmap.top_scheme_icon, R.mipmap.scheme_detail_icon,
                        R.mipmap.fin_calculator_icon, R.mipmap.nav_lookup_icon, R.mipmap.market_update_icon,
                        R.mipmap.sip_planner_icon, R.mipmap.stp_planner_icon, R.mipmap.swp_planner_icon});
    }

    @Test
    public void alertIconShowsTheDisclaimerUntilOk() {
        click(R.id.iv_alert);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Disclaimer", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.disclaimer1),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The test treats OK as the negative button; idling lets the dismissal run before
        // isShowing is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutUsLinksTheAddressAndGoesBackHome() {
        click(R.id.iv_about_us);
        assertTrue(screen() instanceof AboutUsFragment);
        assertEquals("About Us", ((TextView) view(R.id.tv_title)).getText().toString());
        TextView text = view(R.id.tv_about_us);
        assertEquals(activity.getString(R.string.about_us), text.getText().toString());

        // The cast requires the About Us text to be Spanned, carrying its link as a span; the
        // first ClickableSpan must cover exactly the mail address string.
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        String email = activity.getString(R.string.email_address);
        assertEquals(email, spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Clicking the span starts a view intent with a mailto URI, which Robolectric records
        // instead of launching anything.
        link.onClick(text);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:" + email, mail.getDataString());

        click(R.id.iv_back);
        assertTrue(screen() instanceof HomeFragment);
        // About's back handler went with it, so back on a later page returns home.
        clickRow(R.id.rv_home, 1);
        // Row 1 is Top Performer; a single back press must land on home.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void financialToolsListsFiveCalculatorsAndReturnsHome() {
        // Runs twice, leaving the tools screen once by back and once by home; both must end on
        // HomeFragment, and the second pass starts from that home.
        for (int exit : new int[]{R.id.iv_back, R.id.iv_home}) {
            clickRow(R.id.rv_home, 3);
            assertTrue(screen() instanceof ToolsFragment);
            assertEquals("Tools", ((TextView) view(R.id.tv_title)).getText().toString());
            assertRows(R.id.rv_new_tools, R.id.tv_tools_title, R.id.iv_tools_icon,
                    new String[]{"SIP Calculator", "Cost of Delay", "Step-up SIP Calculator", "Education Planner",
                            "Retirement Calculator"},
                    new int[]{R.drawable.calculate_sip, R.drawable.cost_delay, R.drawable.step_calc,
                            R.drawable.education_calc, R.drawable.retirement_calc});
            click(exit);
            assertTrue(screen() instanceof HomeFragment);
        }
    }

    @Test
    public void backOnHomeClosesTheApp() {
        // Home is the back-stack root, so there is nothing to pop and back finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
