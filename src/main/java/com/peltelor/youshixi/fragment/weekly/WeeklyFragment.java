/*
 * Runs a two-tab weekly-report screen with a "write" child fragment and a "mine" child fragment,
 * and switches which one is visible. The children are looked up by id in the activity's layout.
 * initView must run before initData, because setTopTab uses the tab views, the top bar and the
 * fragments array that initView fills in. The top bar's right button opens NewWeeklyTaskActivity
 * for a result, and a matching result passes the returned title to the write fragment's addTask.
 * Each tab switch recolours the labels, swaps the underline views, tells the chosen child to
 * reload, and shows the right button only on the write tab.
 */
package com.peltelor.youshixi.fragment.weekly;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.weekly.NewWeeklyTaskActivity;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.view.TopBar;

public class WeeklyFragment extends BaseFragment {

    /**
     * Kept as a field because setTopTab shows or hides its right button on every tab switch.
     */
    private TopBar topBar;

    private TextView tvTopTabWeeklyWrite;
    private TextView tvTopTabWeeklyWriteDriver;
    private TextView tvTopTabWeeklyMine;
    private TextView tvTopTabWeeklyMineDriver;


    /**
     * Index 0 must hold a WeeklyWriteFragment and index 1 a WeeklyMineFragment, because other code
     * casts them to those types.
     */
    public Fragment [] fragments = new Fragment[2];

    @Override
    public int getContentView() {
        return R.layout.frag_weekly;
    }

    @Override
    public void initView(View view) {
        topBar = (TopBar) view.findViewById(R.id.topBar);
        topBar.setText(R.id.tv_title, getResString(R.string.main_frag_weekly));
        topBar.setText(R.id.tv_right, getResString(R.string.add_weekly));
        topBar.showView(R.id.tv_right);

        tvTopTabWeeklyWrite = (TextView) view.findViewById(R.id.tvTopTabWeeklyWrite);
        tvTopTabWeeklyWriteDriver = (TextView) view.findViewById(R.id.tvTopTabWeeklyWriteDriver);
        tvTopTabWeeklyMine = (TextView) view.findViewById(R.id.tvTopTabWeeklyMine);
        tvTopTabWeeklyMineDriver = (TextView) view.findViewById(R.id.tvTopTabWeeklyMineDriver);

        // Both lookups go through the activity's support FragmentManager, not the child manager.
        // They must each find a fragment, because the results are used in transactions and casts
        // with no null check.
        fragments[0] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragWeeklyWrite);
        fragments[1] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragWeeklyMine);

        // Starts on the "mine" tab. initData's setTopTab(1) repeats this transaction and also
        // applies the matching tab styling.
        getActivity().getSupportFragmentManager().beginTransaction().show(fragments[1]).hide(fragments[0]).commit();

        topBar.setBtnOnClickListener(R.id.tv_right,new TopBar.ButtonOnClick(){
            @Override
            public void onClick(View v) {
                // Uses the fragment's own startActivityForResult, so the result comes back to
                // onActivityResult below, where this request code is matched.
                startActivityForResult(new Intent(mContext, NewWeeklyTaskActivity.class),Constants.REQUEST_NEW_TASK);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. data is used without a check, so a matching result must carry an
        // extras bundle with "TASK_TITLE". addTask adds the title only if the write list already
        // holds tasks.
        if(requestCode == Constants.REQUEST_NEW_TASK && resultCode == Constants.RESULT_NEW_TASK){
            WeeklyWriteFragment weeklyWriteFragment = (WeeklyWriteFragment)fragments[0];
            weeklyWriteFragment.addTask(data.getExtras().getString("TASK_TITLE"));
        }
    }

    @Override
    public void initData() {

        // Selecting tab 1 here also calls reUpload on the mine fragment, so its list is requested
        // again as the screen opens.
        setTopTab(1);


        tvTopTabWeeklyWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopTab(0);
            }
        });

        tvTopTabWeeklyMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopTab(1);
            }
        });
    }

    /**
     * position must be 0 or 1, since any other value skips the switch and then indexes fragments
     * out of range. For example, setTopTab(0) colours the write label blue, shows its underline,
     * reloads the write tasks and shows the add button; the transaction then hides both children
     * and shows fragments[0].
     */
    private void setTopTab(int position){
        switch (position){
            case 0:
                tvTopTabWeeklyWrite.setTextColor(getResources().getColor(R.color.main_blue));
                tvTopTabWeeklyWriteDriver.setVisibility(View.VISIBLE);
                tvTopTabWeeklyMine.setTextColor(getResources().getColor(R.color.main_gray));
                tvTopTabWeeklyMineDriver.setVisibility(View.INVISIBLE);
                ((WeeklyWriteFragment)fragments[0]).reUpload();
                topBar.showView(R.id.tv_right);
                break;
            case 1:
                tvTopTabWeeklyWrite.setTextColor(getResources().getColor(R.color.main_gray));
                tvTopTabWeeklyWriteDriver.setVisibility(View.INVISIBLE);
                tvTopTabWeeklyMine.setTextColor(getResources().getColor(R.color.main_blue));
                tvTopTabWeeklyMineDriver.setVisibility(View.VISIBLE);
                ((WeeklyMineFragment)fragments[1]).reUpload();
                topBar.hideView(R.id.tv_right);
                break;
        }

        // Hiding both children before showing the chosen one gives the right result whichever
        // child was visible before.
        getActivity().getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).show(fragments[position]).commit();
    }
}
