package com.quavinex.investwell.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class CheckConnectivity extends BroadcastReceiver {  // This broadcast receiver shows a toast when connectivity changes

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra defaults to false, so it is reported as "Internet
        // Connected".
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (noConnectivity) {
            // if no connectivity this Toast message will show.
            Toast.makeText(context,"Internet Connection Lost",Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(context,"Internet Connected",Toast.LENGTH_LONG).show();
        }
    }
}
