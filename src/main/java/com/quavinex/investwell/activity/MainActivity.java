package com.quavinex.investwell.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavinex.investwell.R;
import com.quavinex.investwell.broadcast.CheckConnectivity;
import com.quavinex.investwell.broadcast.ConnectionReceiver;
import com.quavinex.investwell.fragment.AboutUsFragment;
import com.quavinex.investwell.fragment.HomeFragment;
import com.quavinex.investwell.fragment.LoginFragment;
import com.quavinex.investwell.fragment.PortfolioFragment;
import com.quavinex.investwell.fragment.ToolsFragment;
import com.quavinex.investwell.fragment.WebViewFragment;

/**
 * The launcher activity. Every screen is a fragment in one container, picked by number in
 * displaySelectedScreen; home is the root and every other screen goes on the back stack. While it
 * runs, both connectivity receivers are registered.
 */
public class MainActivity extends AppCompatActivity implements ConnectionReceiver.ReceiverListener {

    private final CheckConnectivity mCheckConnectivity = new CheckConnectivity();
    private final ConnectionReceiver mConnectionReceiver = new ConnectionReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            displaySelectedScreen(0, null);
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionReceiver.setReceiverListener(this);
        registerReceiver(mCheckConnectivity, filter);
        registerReceiver(mConnectionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCheckConnectivity);
        unregisterReceiver(mConnectionReceiver);
        super.onDestroy();
    }

    @Override
    public void onNetworkChange(boolean isConnected, int type) {
        if (!isConnected) {
            Toast.makeText(this, R.string.Internet_Error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 0 home, 1 PIN or pattern, 2 sign-in, 3 tools, 4 about us, 6 a web page. The bundle becomes the
     * fragment's arguments. Any other number does nothing.
     */
    public void displaySelectedScreen(int screen, Bundle arguments) {
        Fragment fragment;
        switch (screen) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new LoginFragment();
                break;
            case 2:
                fragment = new PortfolioFragment();
                break;
            case 3:
                fragment = new ToolsFragment();
                break;
            case 4:
                fragment = new AboutUsFragment();
                break;
            case 6:
                fragment = new WebViewFragment();
                break;
            default:
                return;
        }
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        if (screen != 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Pops every screen off the back stack, back to home.
     */
    public void removeAllStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
