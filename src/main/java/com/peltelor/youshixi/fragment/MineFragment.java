/*
 * Profile tab: shows the user's nickname and avatar from stored preferences, and its rows open the
 * profile, internship company, internship job, adviser, feedback and settings screens. Tapping the
 * avatar opens the photo upload screen for a result; when that screen returns with extras, the
 * fragment re-fetches user info through LHttpLib, and the handler built in initData shows the new
 * avatar. A result from settings can close the hosting activity, and a top-bar button opens a
 * popup menu that is dismissed on resume.
 */
package com.peltelor.youshixi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.user.AdviserActivity;
import com.peltelor.youshixi.activity.user.FeedbackActivity;
import com.peltelor.youshixi.activity.user.PhotoUploadActivity;
import com.peltelor.youshixi.activity.user.PracticeCompanyActivity;
import com.peltelor.youshixi.activity.user.PracticeJobActivity;
import com.peltelor.youshixi.activity.user.SettingActivity;
import com.peltelor.youshixi.activity.user.UserInfoActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.UserInfo;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.util.ScreenUtils;
import com.peltelor.youshixi.view.PopWindow;
import com.peltelor.youshixi.view.TopBar;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private TopBar topBar;
	private PopWindow popWindow;

	private ImageView ivMineHead;
	private TextView tvMineName;
	private RelativeLayout rlMinePersonInfo, rlMinePracticeCompany,
			rlMinPracticeJob, rlMineAdviser, rlMineFeedback, rlMineSetting;

	private ImageLoader imageLoader;
	private DisplayImageOptions option;

	@Override
	public int getContentView() {
		return R.layout.frag_mine;
	}

	@Override
	public void initView(View v) {
		topBar = (TopBar) v.findViewById(R.id.topBar);
		topBar.setText(R.id.tv_title,
				getResString(R.string.main_frag_mine));
		topBar.showView(R.id.iv_right);
		topBar.hideView(R.id.tv_title);

		topBar.setTopBarBackgroundColor(Color.TRANSPARENT);
		// The listener reads popWindow only when clicked; popWindow is assigned in initData, which
		// onCreateView runs right after initView.
		topBar.setBtnOnClickListener(R.id.iv_right, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View view) {
				popWindow.showPopupWindow(topBar.findViewById(R.id.iv_right));
			}
		});

		ivMineHead = (ImageView) v.findViewById(R.id.ivMineHead);
		tvMineName = (TextView) v.findViewById(R.id.tvMineName);
		rlMinePersonInfo = (RelativeLayout) v
				.findViewById(R.id.rlMinePersonInfo);
		rlMinePracticeCompany = (RelativeLayout) v
				.findViewById(R.id.rlMinePracticeCompany);
		rlMinPracticeJob = (RelativeLayout) v.findViewById(R.id.rlMinPracticeJob);
		rlMineAdviser = (RelativeLayout) v.findViewById(R.id.rlMineAdviser);
		rlMineFeedback = (RelativeLayout) v.findViewById(R.id.rlMineFeedback);
		rlMineSetting = (RelativeLayout) v.findViewById(R.id.rlMineSetting);

		ivMineHead.setOnClickListener(this);
		rlMinePersonInfo.setOnClickListener(this);
		rlMinePracticeCompany.setOnClickListener(this);
		rlMinPracticeJob.setOnClickListener(this);
		rlMineAdviser.setOnClickListener(this);
		rlMineFeedback.setOnClickListener(this);
		rlMineSetting.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		// The placeholder avatar depends on the stored sex: "0" picks the girl image, while "1" or
		// any other value keeps the boy image.
		option = MyApplication.getDisplayImageOptions(mContext, 60,
				R.mipmap.default_boy_big);
		if (PreferencesUtils.getString(mContext, Constants.KEY_SEX).equals("0"))
			option = MyApplication.getDisplayImageOptions(mContext, 60,
					R.mipmap.default_girl_big);
		if (PreferencesUtils.getString(mContext, Constants.KEY_SEX).equals("1"))
			option = MyApplication.getDisplayImageOptions(mContext, 60,
					R.mipmap.default_boy_big);
	}

	@Override
	public void initData() {
		// The handler is built here so onActivityResult can reuse it. On success, a response with
		// no data shows the no-data prompt; otherwise only headimgurl from the parsed UserInfo is
		// used, to reload the avatar, and the nickname label is left as it is.
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				if (jsonStatus.data == null) {
					prompt(getResString(R.string.request_no_data));
				} else {
					UserInfo userInfo = new UserInfo().parse(jsonStatus.data);
					imageLoader.displayImage(userInfo.headimgurl, ivMineHead,
							option);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failures show the message passed to onFailure as a toast.
				prompt(strMsg);
			}
		};

		// The first display comes from preferences, not from a network call.
		tvMineName.setText(PreferencesUtils.getString(mContext, Constants.KEY_NICKNAME));
		imageLoader.displayImage(
				PreferencesUtils.getString(mContext, Constants.KEY_HEAD_IMG_URL),
				ivMineHead, option);

		// 弹出式菜单
		popWindow = new PopWindow(LayoutInflater.from(getActivity()).inflate(
				R.layout.popwidow, null),
				(ScreenUtils.getScreenResolution(mContext).getWidth() / 3),
				ViewGroup.LayoutParams.WRAP_CONTENT, getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e(TAG, "request=" + requestCode + "|result=" + resultCode);
		// 100 is the request code used for PhotoUploadActivity in onClick. A re-fetch happens only
		// when the result code is 101 and the returned intent carries extras.
		if (requestCode == 100 && resultCode == 101)
			if (data != null && data.getExtras() != null)
				new LHttpLib().GetInfo(mContext, lHandler);
		// 2000 matches the settings request; a result of 2001 finishes the hosting activity.
		if (requestCode == 2000 && resultCode == 2001) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivMineHead:
			startActivityForResult(
					new Intent(mContext, PhotoUploadActivity.class), 100);
			break;
		case R.id.rlMinePersonInfo:
			startActivity(new Intent(mContext, UserInfoActivity.class));
			break;
		case R.id.rlMinePracticeCompany:
			startActivity(new Intent(mContext, PracticeCompanyActivity.class));
			break;
		case R.id.rlMinPracticeJob:
			startActivity(new Intent(mContext, PracticeJobActivity.class));
			break;
		case R.id.rlMineAdviser:
			startActivity(new Intent(mContext, AdviserActivity.class));
			break;
		case R.id.rlMineFeedback:
			startActivity(new Intent(mContext, FeedbackActivity.class));
			break;
		case R.id.rlMineSetting:
			// Started for a result so that onActivityResult can react to result code 2001.
			Intent intent = new Intent(mContext, SettingActivity.class);
			startActivityForResult(intent, 2000);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes the popup menu if it was still open when the fragment comes back.
		if (popWindow != null)
			if (popWindow.isShowing())
				popWindow.dismiss();
	}
}
