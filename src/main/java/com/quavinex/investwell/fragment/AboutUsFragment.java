/*
 * Shows an about-us screen whose toolbar title and body text come from the "Title" and "Content"
 * arguments, and turns a fixed character range of the body into a tappable link that opens an
 * email composer. onCreate registers a back handler tied to this fragment's lifecycle,
 * onCreateView inflates the layout, and onViewCreated binds the views, fills the text and wires
 * the back icon to the hosting MainActivity. The home icon is hidden on this screen.
 */
package com.quavinex.investwell.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavinex.investwell.R;
import com.quavinex.investwell.activity.MainActivity;

public class AboutUsFragment extends Fragment {
    private TextView mToolbarTitle, mAboutUsText;
    private ImageView imgBack, imgHome;
    private Bundle mArguments;
    private String mTitle, mContent;
    private MainActivity mActivity;

    public AboutUsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press commits a removal transaction and then pops the back stack, returning to the
        // previous entry; if the fragment is no longer attached, getActivity() is null and the
        // press is consumed with no effect.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(new AboutUsFragment());
                    fragmentTransaction.commit();
                    fragmentManager.popBackStack();

                }

            }
        };
        // The lifecycle owner is this fragment, so the callback only acts while this screen is
        // started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArguments = getArguments();
        mToolbarTitle = view.findViewById(R.id.tv_title);
        mAboutUsText = view.findViewById(R.id.tv_about_us);
        imgBack = view.findViewById(R.id.iv_back);
        imgHome = view.findViewById(R.id.iv_home);
        imgHome.setVisibility(View.GONE);
        // The cast requires the host to be MainActivity, otherwise it throws ClassCastException
        // before any text is set.
        mActivity = ((MainActivity) getActivity());

        // Without arguments the title and body keep whatever the layout defines and no link is set
        // up.
        if (mArguments != null) {
            mTitle = mArguments.getString("Title");
            mContent = mArguments.getString("Content");
            mToolbarTitle.setText(mTitle);

            SpannableString spannableString = new SpannableString(mContent);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The link builds a mailto URI from the email_address string resource and
                    // starts an ACTION_VIEW activity for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getResources().getString(R.string.email_address)));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The default link styling is applied first, then the underline is removed and
                    // colorPrimary replaces the default link colour.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                }
            };
            // Characters 234 up to but not including 265, 31 in all, become the link, so the
            // Content string must be at least 265 characters long or setSpan throws
            // IndexOutOfBoundsException; changing the passed text means moving these offsets with
            // it.
            spannableString.setSpan(clickableSpan, 234, 265, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan;
            // the transparent highlight hides the colour that would otherwise flash over the link
            // when pressed.
            mAboutUsText.setMovementMethod(LinkMovementMethod.getInstance());
            mAboutUsText.setHighlightColor(Color.TRANSPARENT);
            mAboutUsText.setText(spannableString);
        }
        // The back icon delegates to MainActivity.removeAllStack instead of the back-press handler
        // registered in onCreate.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.removeAllStack();
            }
        });
    }
}
