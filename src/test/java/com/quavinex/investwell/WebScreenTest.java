/*
 * Robolectric tests that open each web-page row of the home list and each calculator row of the
 * tools list. Each opened screen must be a WebViewFragment with the expected title, JavaScript on,
 * a WebViewClient set and the expected link loaded. The tests then check that navigating back
 * reaches the right screen. assertWebPage is shared by both tests and must run while a web page is
 * the current screen.
 */
package com.quavinex.investwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.quavinex.investwell.fragment.HomeFragment;
import com.quavinex.investwell.fragment.ToolsFragment;
import com.quavinex.investwell.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends ScreenTest {

    /**
     * url is a string resource id, so the comparison uses the link text the activity resolves at
     * run time.
     */
    private void assertWebPage(String title, int url) {
        assertTrue(screen() instanceof WebViewFragment);
        assertEquals(title, ((TextView) view(R.id.tv_title)).getText().toString());
        WebView webView = view(R.id.web_view);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertEquals(activity.getString(url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void homeRowsOpenTheirPagesAndBackReturnsHome() {
        // Row 3 is left out because it leads to the tools list. The three arrays are parallel:
        // entry i of each belongs to the same row, so a new row needs matching entries in all
        // three.
        int[] rows = {1, 2, 4, 5, 6, 7, 8};
        String[] titles = {"Top Performer", "Scheme Factsheet", "NAV Look Up", "Market Update", "SIP Planner",
                "STP Planner", "SWP Planner"};
        int[] urls = {R.string.topSchemeLink, R.string.schemeDetailsLink, R.string.navLink,
                R.string.updated_market_update_link, R.string.updated_sip_planner_link,
                R.string.updated_stp_planner_link, R.string.updated_swp_planner_link};
        for (int i = 0; i < rows.length; i++) {
            clickRow(R.id.rv_home, rows[i]);
            assertWebPage(titles[i], urls[i]);
            activity.getOnBackPressedDispatcher().onBackPressed();
            // idle() is called before the screen check so that the check sees the result of the
            // back press.
            idle();
            assertTrue(screen() instanceof HomeFragment);
        }
    }

    @Test
    public void calculatorsOpenTheirPagesAndTheBackArrowReturnsToTools() {
        // Row 3 of the home list is expected to open the tools screen, since the back-arrow checks
        // below expect ToolsFragment. rv_new_tools rows 0 to 4 match the titles below in order.
        clickRow(R.id.rv_home, 3);
        String[] titles = {"SIP Calculator", "Cost of Delay", "Step-up SIP Calculator", "Education Planner",
                "Retirement Calculator"};
        int[] urls = {R.string.updated_sip_calculator_link, R.string.updated_sip_delay_link,
                R.string.updated_step_up_sip_link, R.string.updated_education_planner_link,
                R.string.updated_retirement_calculator_link};
        for (int i = 0; i < titles.length; i++) {
            clickRow(R.id.rv_new_tools, i);
            assertWebPage(titles[i], urls[i]);
            click(R.id.iv_back);
            assertTrue(screen() instanceof ToolsFragment);
        }
        // After the loop, reopens the first calculator to check that the home icon goes straight
        // to HomeFragment rather than to tools.
        clickRow(R.id.rv_new_tools, 0);
        click(R.id.iv_home);
        assertTrue(screen() instanceof HomeFragment);
    }
}
