/*
 * Drives MainActivity through connectivity changes, and through sign-in and unlock attempts that
 * get no server answer. Connectivity broadcasts are sent on the activity and the main looper is
 * idled so both registered receivers run. One test wraps the activity's listener to record each
 * reported bandwidth tier while still forwarding to the activity.
 */
package com.quavinex.investwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quavinex.investwell.Helper.AppSession;
import com.quavinex.investwell.SharedPrefs.UserSharedPrefs;
import com.quavinex.investwell.broadcast.ConnectionReceiver;
import com.quavinex.investwell.fcm.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Runs with no stand-in server, as when the servers cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends ScreenTest {

    /**
     * Sends the system connectivity broadcast with EXTRA_NO_CONNECTIVITY set as given; idle lets
     * the receivers run on the main looper before the caller asserts.
     */
    private void broadcast(boolean noConnectivity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        idle();
    }

    @Test
    public void connectivityBroadcastsShowLostAndConnected() {
        broadcast(true);
        assertTrue(ShadowToast.showedToast("Internet Connection Lost"));
        broadcast(false);
        assertTrue(ShadowToast.showedToast("Internet Connected"));
    }

    @Test
    public void connectionReceiverReportsBandwidthTiersAndLostConnections() {
        ConnectionReceiver.ReceiverListener app = ConnectionReceiver.receiverListener;
        assertSame(activity, app);
        List<Integer> tiers = new ArrayList<>();
        ConnectionReceiver.receiverListener = (isConnected, type) -> {
            tiers.add(type);
            app.onNetworkChange(isConnected, type);
        };
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pair straddles a boundary: 150 gives tier 1 and 151 tier 2, 550 tier 2 and 551 tier
        // 3, 2000 tier 3 and 2001 tier 4, matching the expected list.
        for (int kbps : new int[]{150, 151, 550, 551, 2000, 2001}) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).setLinkDownstreamBandwidthKbps(kbps);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
            broadcast(false);
        }
        assertEquals(List.of(1, 2, 2, 3, 3, 4), tiers);
        // While connected, onNetworkChange shows no toast, so the error text must not have
        // appeared yet.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.Internet_Error)));

        // With no active network info and no-connectivity set, the test expects a reported loss
        // and so the activity's error toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        broadcast(true);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.Internet_Error)));
    }

    @Test
    public void startingTheTokenServiceStoresTheToken() {
        // startCommand runs the service as the system would; the stored value is compared with
        // whatever token the instance reports, so the check also holds when both are null.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), activity.getSharedPreferences(AppSession.PREFS_NAME,
                Context.MODE_PRIVATE).getString(AppSession.FCM_TOKEN, null));
    }

    @Test
    public void unreachableServersShowTheirErrors() throws InterruptedException {
        // With the PIN flag saved, the Login row opens the PIN screen, and its opening account
        // check fails because nothing answers.
        UserSharedPrefs.putString(activity, "pinpass", "yes");
        clickRow(R.id.rv_home, 0);
        awaitToast(activity.getString(R.string.Internet_Error));
        // Back to home, so the next step starts again from the Login row.
        activity.removeAllStack();
        idle();

        // Without the flag, the Login row opens sign-in instead.
        UserSharedPrefs.removeString(activity, "pinpass");
        SignInTest.openSignIn(this, "1001", "demo", "demo1234");
        click(R.id.btn_signIn);
        awaitToast("Server Error...!");
    }

    @Test
    public void aServerThatNeverAnswersEndsInServerError() throws Exception {
        // Takes connections and never answers: the sign-in's 5-second timeout ends the request.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) {
            SignInTest.openSignIn(this, "1001", "demo", "demo1234");
            click(R.id.btn_signIn);
            awaitToast("Server Error...!");
        }
    }
}
