/*
 * Hosts three question-list fragments behind a tab bar, with buttons that open the ask and search
 * screens. initView looks up the three child fragments in the activity's fragment manager and
 * shows only the first; initData then highlights tab 0 and wires the clicks. setTopTab recolors
 * the labels, shows the chosen tab's marker view and swaps which fragment is visible; choosing the
 * favorites tab also reloads that list every time. A posted question comes back through
 * onActivityResult and reloads all three lists. initView must run before initData because
 * setTopTab uses the views and fragments it sets.
 */
package com.peltelor.youshixi.fragment.interactive;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.active.AskQuestionActivity;
import com.peltelor.youshixi.activity.active.SearchQuestionActivity;
import com.peltelor.youshixi.fragment.BaseFragment;

public class InteractiveFragment extends BaseFragment {

	private LinearLayout llInteractiveSearch;
	private TextView tvInteractiveAsk;
	
	/**
	 * Each label is paired with a ...Driver view that is VISIBLE only while its tab is selected
	 * and INVISIBLE otherwise, so the layout keeps its space.
	 */
	private TextView tvTopTabActiveAll, tvTopTabActiveAllDriver,
					 tvTopTabActiveMyFav, tvTopTabActiveMyFavDriver,
					 tvTopTabMyQuestion, tvTopTabMyQuestionDriver;
	/**
	 * Indexed by tab: 0 is all questions, 1 is my favorites, 2 is my questions. The casts in
	 * onActivityResult and cancelCollectUpdateAllQ depend on this order.
	 */
	public Fragment[] fragments = new Fragment[3];
	
	@Override
	public int getContentView() {
		return R.layout.frag_interactive;
	}

	@Override
	public void initView(View v) {
		llInteractiveSearch = (LinearLayout) v.findViewById(R.id.llInteractiveSearch);
		tvInteractiveAsk = (TextView) v.findViewById(R.id.tvInteractiveAsk);
		tvTopTabActiveAll = (TextView) v.findViewById(R.id.tvTopTabActiveAll);
		tvTopTabActiveAllDriver = (TextView) v.findViewById(R.id.tvTopTabActiveAllDriver);
		tvTopTabActiveMyFav = (TextView) v.findViewById(R.id.tvTopTabActiveMyFav);
		tvTopTabActiveMyFavDriver = (TextView) v.findViewById(R.id.tvTopTabActiveMyFavDriver);
		tvTopTabMyQuestion = (TextView) v.findViewById(R.id.tvTopTabMyQuestion);
		tvTopTabMyQuestionDriver = (TextView) v.findViewById(R.id.tvTopTabMyQuestionDriver);
		
		fragments[0] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragActiveALL);
		fragments[1] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragActiveMyFavorite);
		fragments[2] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragActiveMyQuestion);
		// The starting state shows only tab 0, matching the setTopTab(0) call in initData.
		getActivity().getSupportFragmentManager().beginTransaction().show(fragments[0]).hide(fragments[1]).hide(fragments[2]).commit();
	}

	@Override
	public void initData() {
		setTopTab(0);
		tvInteractiveAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 3000 is matched in onActivityResult together with result code 3001.
				startActivityForResult(new Intent(getActivity(), AskQuestionActivity.class), 3000);
			}
		});
		llInteractiveSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchQuestionActivity.class));
			}
		});
		tvTopTabActiveAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(0);
			}
		});
		tvTopTabActiveMyFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(1);
			}
		});
		tvTopTabMyQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(2);
			}
		});
	}
	
	/**
	 * Only the pair 3000 and 3001 triggers any work; any other result does nothing beyond the
	 * superclass call.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new question was posted, so all three lists reload from page one so that it shows in
		// each.
		if (requestCode == 3000 && resultCode == 3001) {
			((ActiveAllQuestionFragment) fragments[0]).refreshStatusInit();
			((ActiveAllQuestionFragment) fragments[0]).upload();
			((ActiveMyFavoriteFragment) fragments[1]).reUpload(this);
			((ActiveMyQuestionFragment) fragments[2]).reUpload();
		}
	}
	
	/**
	 * Forwards the question id to fragments[0] only; the favorites and my-questions tabs are left
	 * untouched.
	 */
	public void cancelCollectUpdateAllQ(String questionId) {
		((ActiveAllQuestionFragment) fragments[0]).cancelCollect(questionId);
	}
	
	/**
	 * index must be 0, 1 or 2: the switch's default case leaves the labels unchanged, but
	 * fragments[index] below would then be out of range.
	 */
	private void setTopTab(int index) {
        switch (index) {
            case 0:
            	tvTopTabActiveAll.setTextColor(getResources().getColor(R.color.main_blue));
            	tvTopTabActiveAllDriver.setVisibility(View.VISIBLE);
            	tvTopTabMyQuestion.setTextColor(getResources().getColor(R.color.main_gray));
            	tvTopTabMyQuestionDriver.setVisibility(View.INVISIBLE);
            	tvTopTabActiveMyFav.setTextColor(getResources().getColor(R.color.main_gray));
            	tvTopTabActiveMyFavDriver.setVisibility(View.INVISIBLE);
                break;
            // Unlike tabs 0 and 2, selecting this tab reloads its list each time, and reUpload is
            // passed this fragment.
            case 1:
            	tvTopTabActiveAll.setTextColor(getResources().getColor(R.color.main_gray));
            	tvTopTabActiveAllDriver.setVisibility(View.INVISIBLE);
            	tvTopTabMyQuestion.setTextColor(getResources().getColor(R.color.main_gray));
            	tvTopTabMyQuestionDriver.setVisibility(View.INVISIBLE);
            	tvTopTabActiveMyFav.setTextColor(getResources().getColor(R.color.main_blue));
            	tvTopTabActiveMyFavDriver.setVisibility(View.VISIBLE);
            	((ActiveMyFavoriteFragment) fragments[1]).reUpload(this);
                break;
            case 2:
            	tvTopTabActiveAll.setTextColor(getResources().getColor(R.color.main_gray));
            	tvTopTabActiveAllDriver.setVisibility(View.INVISIBLE);
            	tvTopTabMyQuestion.setTextColor(getResources().getColor(R.color.main_blue));
            	tvTopTabMyQuestionDriver.setVisibility(View.VISIBLE);
            	tvTopTabActiveMyFav.setTextColor(getResources().getColor(R.color.main_gray));
            	tvTopTabActiveMyFavDriver.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // All three fragments are hidden first and then the chosen one is shown in the same
        // transaction, so exactly one is visible after commit, whatever was shown before. For
        // example, setTopTab(2) ends with only fragments[2] shown.
        getActivity().getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).show(fragments[index]).commit();
    }
}
