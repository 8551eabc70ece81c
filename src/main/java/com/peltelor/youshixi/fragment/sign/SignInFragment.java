/*
 * Hosts a sign-in page that switches between one calendar fragment and four list fragments held in
 * the activity's fragment manager. initView wires the top bar and looks up the five child
 * fragments by id, showing only the calendar at first. initData sets the starting mode, builds the
 * popup and binds the four tab labels. Every change of mode or tab goes through setTopTab, which
 * restyles the tab strip and then shows only the chosen fragment. isListStatus records which mode
 * is on screen and decides what the left top-bar button does next.
 */
package com.peltelor.youshixi.fragment.sign;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.util.ScreenUtils;
import com.peltelor.youshixi.view.PopWindow;
import com.peltelor.youshixi.view.TopBar;

public class SignInFragment extends BaseFragment {

	private TopBar topBar;
	private PopWindow popWindow;
	
	/**
	 * False means calendar mode; it starts false, so the first initData takes the calendar branch
	 * and the left button reads list.
	 */
	private boolean isListStatus;
	/**
	 * Index 0 is the calendar, 1 to 4 match the tab numbers passed to setTopTab.
	 */
	public Fragment[] fragments = new Fragment[5];
	/**
	 * Each tab label has a matching Driver view, which is shown only while that tab is selected.
	 */
	private TextView tvTopTabSignAll,tvTopTabSignOk,tvTopTabSignNo,tvTopTabSignAddress;
	private TextView tvTopTabSignAllDriver,tvTopTabSignOkDriver,tvTopTabSignNoDriver,tvTopTabSignAddressDriver;
	/**
	 * The tab strip and its divider are hidden together in calendar mode and shown for any list
	 * tab.
	 */
	private LinearLayout llSignTopTab;
	private TextView tvSignTopTabDriver;
	
	@Override
	public int getContentView() {
		return R.layout.frag_sign;
	}

	@Override
	public void initView(View mContentView) {
		
		topBar = (TopBar) mContentView.findViewById(R.id.topBar);
		topBar.setText(R.id.tv_title, getResString(R.string.main_frag_sign));
		topBar.setText(R.id.tv_left, getResString(R.string.list));
		topBar.showView(R.id.tv_left);
		topBar.showView(R.id.iv_right);
		//在列表与日历之间切换
		topBar.setBtnOnClickListener(R.id.tv_left, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View v) {
				// The button label names the mode it will switch to. Leaving list mode shows list
				// again, and entering list mode opens tab 1 and shows calendar.
				if(isListStatus){
					isListStatus = false;
					topBar.setText(R.id.tv_left, getResString(R.string.list));
					setTopTab(0);
				}else{
					isListStatus = true;
					topBar.setText(R.id.tv_left, getResString(R.string.calendar));
					setTopTab(1);
				}
			}
		});
		
		topBar.setBtnOnClickListener(R.id.iv_right, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View v) {
				// popWindow is only assigned in initData, so this tap relies on initData having
				// run first.
				popWindow.showPopupWindow(topBar.findViewById(R.id.iv_right));
			}
		});
		
		//本页面Fragment列表
		fragments[0] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragSignCaldroid);
		// All five are taken by id from the activity's manager, not a child manager, so they must
		// already be attached there when initView runs.
		fragments[1] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragSignALL);
		fragments[2] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragSignOk);
		fragments[3] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragSignNo);
		fragments[4] = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragSignAddress);
		
		//默认隐藏各列表页面
		getActivity().getSupportFragmentManager()
		.beginTransaction()
		.show(fragments[0])//默认显示日历页面
		.hide(fragments[1])
		.hide(fragments[2])
		.hide(fragments[3])
		.hide(fragments[4])
		.commit();
		
		// The labels are only found here and get their click listeners in initData, so initData
		// must follow initView.
		tvTopTabSignAll = (TextView) mContentView.findViewById(R.id.tvTopTabSignAll);
		tvTopTabSignAllDriver = (TextView) mContentView.findViewById(R.id.tvTopTabSignAllDriver);
		
		tvTopTabSignOk = (TextView) mContentView.findViewById(R.id.tvTopTabSignOk);
		tvTopTabSignOkDriver = (TextView) mContentView.findViewById(R.id.tvTopTabSignOkDriver);

		tvTopTabSignNo = (TextView) mContentView.findViewById(R.id.tvTopTabSignNo);
		tvTopTabSignNoDriver = (TextView) mContentView.findViewById(R.id.tvTopTabSignNoDriver);
		
		tvTopTabSignAddress = (TextView) mContentView.findViewById(R.id.tvTopTabSignAddress);
		tvTopTabSignAddressDriver = (TextView) mContentView.findViewById(R.id.tvTopTabSignAddressDriver);
		
		llSignTopTab = (LinearLayout) mContentView.findViewById(R.id.llSignTopTab);
		tvSignTopTabDriver = (TextView) mContentView.findViewById(R.id.tvSignTopTabDriver);
	}

	@Override
	public void initData() {
		//初始化设置首页状态
		if(isListStatus){
			// List mode selects tab 1 and makes the button offer calendar; the calendar branch
			// below does the reverse with index 0.
			llSignTopTab.setVisibility(View.VISIBLE);
			tvSignTopTabDriver.setVisibility(View.VISIBLE);
			
			setTopTab(1);
			topBar.setText(R.id.tv_left, getResString(R.string.calendar));
		}else{
			llSignTopTab.setVisibility(View.GONE);
			tvSignTopTabDriver.setVisibility(View.GONE);
			
			setTopTab(0);
			topBar.setText(R.id.tv_left, getResString(R.string.list));
		}
		
		// The popup layout is inflated with no parent. The window is one third of the screen
		// width, for example 1080 px gives 360 px by integer division, and wraps its content in
		// height.
		View callView = LayoutInflater.from(getActivity()).inflate(R.layout.popwidow, null);
		popWindow = new PopWindow(callView, ScreenUtils.getScreenResolution(mContext).getWidth()/3,
					FrameLayout.LayoutParams.WRAP_CONTENT, getActivity());

		// The labels map to indices 1 to 4 of fragments; tapping one changes only the tab and
		// leaves isListStatus as it is.
		tvTopTabSignAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(1);
			}
		});
		tvTopTabSignOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(2);
			}
		});
		tvTopTabSignNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(3);
			}
		});
		tvTopTabSignAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopTab(4);
			}
		});
	}

	/**
	 * Valid indices are 0 to 4; any other value reaches default and then throws
	 * ArrayIndexOutOfBoundsException at fragments[index]. The strip is made visible first, so only
	 * index 0 has to hide it. After the switch, one transaction hides all five fragments and then
	 * shows the chosen one. Its steps run in order, so the final show wins.
	 */
	private void setTopTab(int index){
		llSignTopTab.setVisibility(View.VISIBLE);
		tvSignTopTabDriver.setVisibility(View.VISIBLE);
		
		switch (index) {
		case 0:
			llSignTopTab.setVisibility(View.GONE);
			tvSignTopTabDriver.setVisibility(View.GONE);
			break;
		// Only tab 1 reloads, through reUpload on a SignAllFragment cast, so the fragment found at
		// fragSignALL must be that type or the cast throws.
		case 1:
			//重新加载全部列表
			((SignAllFragment)fragments[1]).reUpload();
			
			// The selected tab gets its own color and a visible underline. The others turn gray,
			// and their underlines become INVISIBLE, which keeps their layout space, unlike GONE.
			tvTopTabSignAll.setTextColor(getResources().getColor(R.color.main_blue));
			tvTopTabSignAllDriver.setVisibility(View.VISIBLE);
			
			tvTopTabSignOk.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignOkDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignNo.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignNoDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignAddress.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignAddressDriver.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tvTopTabSignAll.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignAllDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignOk.setTextColor(getResources().getColor(R.color.main_blue));
			tvTopTabSignOkDriver.setVisibility(View.VISIBLE);
			
			tvTopTabSignNo.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignNoDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignAddress.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignAddressDriver.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tvTopTabSignAll.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignAllDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignOk.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignOkDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignNo.setTextColor(getResources().getColor(R.color.main_red));
			tvTopTabSignNoDriver.setVisibility(View.VISIBLE);
			
			tvTopTabSignAddress.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignAddressDriver.setVisibility(View.INVISIBLE);
			break;
		case 4:
			tvTopTabSignAll.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignAllDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignOk.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignOkDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignNo.setTextColor(getResources().getColor(R.color.main_gray));
			tvTopTabSignNoDriver.setVisibility(View.INVISIBLE);
			
			tvTopTabSignAddress.setTextColor(getResources().getColor(R.color.main_yellow));
			tvTopTabSignAddressDriver.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		//只显示选中的页面
		getActivity().getSupportFragmentManager()
		.beginTransaction()
		.hide(fragments[0])
		.hide(fragments[1])
		.hide(fragments[2])
		.hide(fragments[3])
		.hide(fragments[4])
		.show(fragments[index])
		.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The popup is dismissed on every resume; the null check covers a resume that comes before
		// initData has created it.
		if(popWindow!=null && popWindow.isShowing()){
			popWindow.dismiss();
		}
	}
}
