/*
 * Loads a web page named by the fragment's arguments into a WebView with JavaScript on, and titles
 * the screen from the same arguments. Two buttons leave the page: one steps back one screen, the
 * other returns home by clearing the back stack.
 */
package com.quavinex.investwell.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavinex.investwell.R;
import com.quavinex.investwell.activity.MainActivity;

/**
 * Shows the page at the "url" argument under the "Title" argument. Links that the page follows
 * stay inside this WebView.
 */
public class WebViewFragment extends Fragment {

    private MainActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mActivity = (MainActivity) getActivity();
        // requireArguments throws IllegalStateException when the fragment was added without a
        // bundle, as displaySelectedScreen(6, null) would do.
        Bundle arguments = requireArguments();
        TextView title = view.findViewById(R.id.tv_title);
        ImageView imgBack = view.findViewById(R.id.iv_back);
        ImageView imgHome = view.findViewById(R.id.iv_home);
        WebView webView = view.findViewById(R.id.web_view);

        title.setText(arguments.getString("Title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(arguments.getString("url"));

        imgBack.setOnClickListener(v -> mActivity.getSupportFragmentManager().popBackStack());
        // removeAllStack pops every entry, leaving the home fragment, which was committed without
        // a back-stack entry.
        imgHome.setOnClickListener(v -> mActivity.removeAllStack());
    }
}
