/*
 * Builds the home menu: a fixed list of nine labelled icons shown in a RecyclerView whose rows
 * each take one ninth of its height, plus an alert icon that opens a disclaimer dialog and an
 * about-us icon. Taps are turned into calls to MainActivity.displaySelectedScreen with a screen
 * code and a shared argument Bundle carrying a title and either a url, a tools flag or about-us
 * content. onViewCreated finds the views, fills the list, attaches the adapter and then wires the
 * icon and item click handlers. Pressing back on this screen finishes the host activity.
 */
package com.quavinex.investwell.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.investwell.R;
import com.quavinex.investwell.activity.MainActivity;
import com.quavinex.investwell.adapter.HomeViewAdapter;
import com.quavinex.investwell.model.HomeItemModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private ImageView mAlertImage, mAboutUsImage;
    private RecyclerView mHomeRecyclerView;
    private List<HomeItemModel> mHomeItemList;
    /**
     * A single Bundle is created per view and reused for every click; each navigation overwrites
     * Title and url, but keys set by earlier clicks, such as Tools or Content, stay in it and are
     * passed along as well.
     */
    private Bundle mArguments;
    MainActivity mainActivity;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back on the home screen closes the whole activity rather than popping a fragment.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
               if (getActivity() != null){

                   getActivity().finish();
               }

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArguments = new Bundle();
        mAlertImage = view.findViewById(R.id.iv_alert);
        mHomeRecyclerView = view.findViewById(R.id.rv_home);
        mHomeItemList = new ArrayList<HomeItemModel>();
        mainActivity = (MainActivity) getActivity();
        mAboutUsImage = view.findViewById(R.id.iv_about_us);


        // Every row's height is forced to one ninth of the list height to match the nine entries,
        // so a 1800-pixel list gives 200-pixel rows that exactly fill it; returning true accepts
        // every LayoutParams after changing it.
        mHomeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // force height of viewHolder here, this will override layout_height from xml
                lp.height = getHeight() / 9;
                return true;
            }
        });
        // The list has to be filled before the adapter is built, since the adapter is handed this
        // same list.
        homeList();
        HomeViewAdapter homeViewAdapter = new HomeViewAdapter(getContext(), mHomeItemList);
        mHomeRecyclerView.setAdapter(homeViewAdapter);
        onClickListener();

        homeViewAdapter.setOnItemClickListener(new HomeViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Log.d("clicked", "home");

                // Positions follow the order of entries in homeList, so reordering there needs the
                // same change here; code 6 gets a title and url, 3 gets the Tools flag, 1 gets no
                // arguments, and any other position does nothing.
                switch (position) {

                    case 0:

                    mainActivity.displaySelectedScreen(1, null);
                    break;


                    case 1:

                        mArguments.putString("Title", getString(R.string.top_schemes_title));
                        mArguments.putString("url", getString(R.string.topSchemeLink));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;

                    case 2:

                        mArguments.putString("Title", getString(R.string.schemes_factSheet_title));
                        mArguments.putString("url", getString(R.string.schemeDetailsLink));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;

                    case 3:

                        // This title is a literal string, while the other entries read their
                        // titles from resources.
                        mArguments.putString("Title", "Tools");
                        mArguments.putInt("Tools", 1);
                        mainActivity.displaySelectedScreen(3, mArguments);
                        break;

                    case 4:

                        mArguments.putString("Title", getString(R.string.nav_look_up_title));
                        mArguments.putString("url", getString(R.string.navLink));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;

                    case 5:

                        mArguments.putString("Title", getString(R.string.market_update_title));
                        mArguments.putString("url", getString(R.string.updated_market_update_link));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;

                    case 6:

                        mArguments.putString("Title", getString(R.string.sip_planner_title));
                        mArguments.putString("url", getString(R.string.updated_sip_planner_link));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;

                    case 7:

                        mArguments.putString("Title", getString(R.string.stp_planner_title));
                        mArguments.putString("url", getString(R.string.updated_stp_planner_link));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;

                    case 8:

                        mArguments.putString("Title", getString(R.string.swp_planner_title));
                        mArguments.putString("url", getString(R.string.updated_swp_planner_link));
                        mainActivity.displaySelectedScreen(6, mArguments);
                        break;
                }

            }
        });


    }


    /**
     * Appends the nine entries, each a label with a mipmap icon; calling it again on the same list
     * adds duplicates because nothing clears it first.
     */
    public void homeList() {
        mHomeItemList.add(new HomeItemModel("Login", R.mipmap.login_icon));
        mHomeItemList.add(new HomeItemModel("Top Performer", R.mipmap.top_scheme_icon));
        mHomeItemList.add(new HomeItemModel("Scheme Factsheet", R.mipmap.scheme_detail_icon));
        mHomeItemList.add(new HomeItemModel("Financial Tools", R.mipmap.fin_calculator_icon));
        mHomeItemList.add(new HomeItemModel("NAV Look Up", R.mipmap.nav_lookup_icon));
        mHomeItemList.add(new HomeItemModel("Market Update", R.mipmap.market_update_icon));
        mHomeItemList.add(new HomeItemModel("SIP Planner", R.mipmap.sip_planner_icon));
        mHomeItemList.add(new HomeItemModel("STP Planner", R.mipmap.stp_planner_icon));
        mHomeItemList.add(new HomeItemModel("SWP Planner", R.mipmap.swp_planner_icon));

    }

    /**
     * Must run after the icon views are found, since it attaches listeners to both fields.
     */
    private void onClickListener() {
        mAlertImage.setOnClickListener(v->{
            if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // With setCancelable(false) the dialog ignores back presses and outside taps, so
                // the OK button, which cancels it, is the only way to close it.
                builder.setMessage(R.string.disclaimer1).setTitle("Disclaimer")
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_baseline_info_24))
                        .setCancelable(false)
                        .setNegativeButton("OK", (dialog, id) -> dialog.cancel());
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
       // The about_us text goes to screen code 4 as Content; the about-us screen links a fixed
       // character range of it, so that string must stay long enough for those offsets.
       mAboutUsImage.setOnClickListener(v -> {
           mArguments.putString("Title", getString(R.string.about_us_title));
           mArguments.putString("Content", getString(R.string.about_us));
           mainActivity.displaySelectedScreen(4, mArguments);

       });

    }
}
