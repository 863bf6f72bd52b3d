/*
 * Turns connectivity broadcasts into a connected flag plus a 1 to 4 download-bandwidth level, and
 * passes both to one static ReceiverListener. On API 23 and up the level comes from the active
 * network's downstream kbps; otherwise, or when capabilities are null, this instance's previous
 * level is reported again.
 */
package com.quavinex.investwell.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectionReceiver extends BroadcastReceiver {

    /**
     * Starts at 0 and is never reset here, so 0 is reported until a first measurement succeeds.
     */
    int bandwidth;
    private int POOR = 150;
    private int MODERATE = 550;
    private int GOOD = 2000;

    public interface ReceiverListener {
        void onNetworkChange(boolean isConnected, int type);
    }

    public static ReceiverListener receiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities =
                        cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    int downloadSpeed = capabilities.getLinkDownstreamBandwidthKbps();
                    int upSpeed = capabilities.getLinkUpstreamBandwidthKbps();
                    // Thresholds are in kbps: 400 is above 150 and at most 550, giving level 2;
                    // exactly 2000 gives 3, and 2001 gives 4.
                    if (downloadSpeed <= POOR) {
                        bandwidth = 1; //{poor only for downloadspeed}
                    } else if (downloadSpeed > POOR && downloadSpeed <= MODERATE) {
                        bandwidth = 2; //{moderate connectivity}
                    } else if (downloadSpeed > MODERATE && downloadSpeed <= GOOD) {
                        bandwidth = 3; //{good connecitivity}
                    } else if (downloadSpeed > GOOD) {
                        bandwidth = 4; //{High speed connectivity}
                    }
                }

            }
        }
        if (receiverListener != null) {

            // A network that is still connecting counts as connected; no active network counts as
            // disconnected.
            isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            receiverListener.onNetworkChange(isConnected, bandwidth);
        }
    }

    public void setReceiverListener(ReceiverListener receiverListener) {
        // The field is static, so the most recently set listener serves every ConnectionReceiver
        // instance.
        ConnectionReceiver.receiverListener = receiverListener;
    }
}
