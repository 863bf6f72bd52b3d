/*
 * Shows a list of five financial calculators and opens the chosen one through MainActivity.
 * initializerControl builds the list entries in a fixed order and hands them to ToolsViewAdapter.
 * It also sizes each row to a fifth of the list's height and maps tapped positions to title and
 * link string resources. openTools packs the title, the link and toolIdentifier into a Bundle and
 * asks MainActivity for screen 6. The system back press, the back icon and the home icon all call
 * removeAllStack.
 */
package com.quavinex.investwell.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.investwell.R;
import com.quavinex.investwell.activity.MainActivity;
import com.quavinex.investwell.adapter.ToolsViewAdapter;
import com.quavinex.investwell.model.ToolsItemModel;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragment extends Fragment {

    private TextView mToolbar;
    MainActivity mActivity;
    private Bundle mArguments;
    private ImageView imgBack;
    private ImageView imgHome;
    private CardView mTool1;
    private LinearLayout mTool2, mTool3, mTool4, mTool5;
    private Bundle bundle;
    private MainActivity mainActivity;
    /**
     * Sent as "Identifier" in every bundle openTools builds.
     */
    public int toolIdentifier = 1;
    private ToolsViewAdapter toolsViewAdapter;
    private RecyclerView mToolsRecyclerView;
    private List<ToolsItemModel> mToolsList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is registered with this fragment as its lifecycle owner, so it handles back
        // only while the fragment is started and is removed when the fragment is destroyed.
        // mActivity is already set because onAttach runs before onCreate.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mActivity.removeAllStack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        mActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_layout_tools, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mArguments is assigned inside initializerControl, so it must be called before the title
        // is read from it.
        initializerControl(view);
        if (mArguments != null) {
            mToolbar.setText(mArguments.getString("Title"));
        }
        onClickListener();
    }

    /**
     * The order of these entries sets the positions that onItemClick's switch relies on. Adding,
     * removing or reordering one means updating that switch too.
     */
    public void getToolsData() {

        mToolsList.add(new ToolsItemModel(R.drawable.calculate_sip, getResources().getString(R.string.calculate_sip)));
        mToolsList.add(new ToolsItemModel(R.drawable.cost_delay, getResources().getString(R.string.delay_sip)));
        mToolsList.add(new ToolsItemModel(R.drawable.step_calc, getResources().getString(R.string.sip_calculator)));
        mToolsList.add(new ToolsItemModel(R.drawable.education_calc, getResources().getString(R.string.education_calculator)));
        mToolsList.add(new ToolsItemModel(R.drawable.retirement_calc, getResources().getString(R.string.retirement_calculator)));
    }

    public void initializerControl(View view) {
        mToolbar = view.findViewById(R.id.tv_title);
        imgBack = view.findViewById(R.id.iv_back);
        imgHome = view.findViewById(R.id.iv_home);

        mainActivity = (MainActivity) getActivity();
        mArguments = getArguments();
        // One Bundle is reused, and each openTools call overwrites its keys.
        bundle = new Bundle();

        mToolsList = new ArrayList<>();
        mToolsRecyclerView = view.findViewById(R.id.rv_new_tools);

        // Each row takes a fifth of the list height
        mToolsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // RecyclerView checks the params of each child it lays out, and this override
                // forces the height before accepting them. With a 1003 px list, every row becomes
                // 1003 / 5 = 200 px by integer division, and the 3 px left over stay empty.
                lp.height = getHeight() / 5;
                return true;
            }
        });

        getToolsData();
        toolsViewAdapter = new ToolsViewAdapter(getContext(), mToolsList);
        mToolsRecyclerView.setAdapter(toolsViewAdapter);
        toolsViewAdapter.setOnToolClickListener(new ToolsViewAdapter.ToolsClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Positions 0 to 4 match the five entries added in getToolsData. Any other
                // position does nothing.
                switch (pos) {
                    case 0: {
                        openTools(getString(R.string.calculate_sip), getString(R.string.updated_sip_calculator_link));
                        break;
                    }
                    case 1: {
                        openTools(getString(R.string.delay_sip), getString(R.string.updated_sip_delay_link));
                        break;
                    }
                    case 2: {
                        openTools(getString(R.string.sip_calculator), getString(R.string.updated_step_up_sip_link));
                        break;
                    }
                    case 3: {
                        openTools(getString(R.string.education_calculator), getString(R.string.updated_education_planner_link));
                        break;
                    }
                    case 4: {
                        openTools(getString(R.string.retirement_calculator), getString(R.string.updated_retirement_calculator_link));
                        break;
                    }

                }
            }
        });
    }

    public void onClickListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.removeAllStack();
            }
        });

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.removeAllStack();
            }
        });

    }

    /**
     * Each calculator goes to MainActivity's screen 6, with the title, the link and toolIdentifier
     * carried in the shared bundle.
     */
    public void openTools(String title, String url) {
        bundle.putString("Title", title);
        bundle.putString("url", url);
        bundle.putInt("Identifier", toolIdentifier);
        mainActivity.displaySelectedScreen(6, bundle);
    }
}
