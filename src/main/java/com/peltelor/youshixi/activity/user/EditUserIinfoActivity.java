/*
 * Edits one profile field, chosen by the launching intent's "type" extra, through one of three
 * input layouts: a single text box, a region picker with an address box, or a phone-change form.
 * Plain fields and the address are sent through LHttpLib.editPersonInfo. The phone form first
 * requests a verification code for the current number, starts a 60-second resend countdown, and
 * keeps the code returned by the server so it can be checked locally before editNewPhone is
 * called. Saves share lHandler, which returns result code 3001 and closes the screen on success.
 * getCodeHandler only stores the code, and on failure it stops the countdown.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

public class EditUserIinfoActivity extends BaseActivity {
	@ViewInject(id = R.id.topBar)
	private TopBar topBar;

	@ViewInject(id = R.id.etEditUserContent)
	private EditText etEditUserContent;

	@ViewInject(id = R.id.tvEditUserInfoSubmit)
	private TextView tvEditUserInfoSubmit;

	@ViewInject(id = R.id.etEditUserArea)
	private EditText etEditUserArea;

	@ViewInject(id = R.id.etEditUserAddress)
	private EditText etEditUserAddress;

	@ViewInject(id = R.id.llEditUserArea)
	private LinearLayout llEditUserArea;

	@ViewInject(id = R.id.llEditUserNormal)
	private LinearLayout llEditUserNormal;

	@ViewInject(id = R.id.llEditUserMobile)
	private LinearLayout llEditUserMobile;

	@ViewInject(id = R.id.etEditUserPhone)
	private EditText etEditUserPhone;

	@ViewInject(id = R.id.etEditUserCode)
	private EditText etEditUserCode;

	@ViewInject(id = R.id.etEditUserPass)
	private EditText etEditUserPass;

	@ViewInject(id = R.id.etEditUserNewPhone)
	private EditText etEditUserNewPhone;

	@ViewInject(id = R.id.tvEditPhoneSendCode)
	private TextView tvEditPhoneSendCode;

	private BaseLHttpHandler getCodeHandler;

	/**
	 * Replaced in initView by the "type" extra, which the launching intent must carry; the value
	 * decides which layout is shown and which request submit sends.
	 */
	private String editType = Constants.EDIT_USER_EMAIL;
	/**
	 * Starts as the "content" extra; for non-mobile types it is overwritten with the edited text
	 * just before upload.
	 */
	private String content;// 传入值
	/**
	 * Gates submit for every type except the mobile form, which validates separately.
	 */
	private boolean isInputComplete;
	/**
	 * Region parts sent with an address edit; they are seeded from intent extras in
	 * showViewForArea and replaced when ProvinceActivity returns.
	 */
	private String province;
	private String city;
	private String area;
	
	private String password;// 原密码
	private String oldMobile;// 原手机号
	private String newMobile;// 新手机号
	/**
	 * Verification code taken from the code-request response; editMobileInputComplete compares the
	 * typed code against it.
	 */
	private String code;

	@Override
	protected int getContentView() {
		return R.layout.ac_edit_userinfo;
	}

	@Override
	protected void initView() {
		editType = getIntent().getExtras().getString("type");
		content = getIntent().getExtras().getString("content");
		// Address, guardian mobile and mobile start with isInputComplete true, so their submit is
		// allowed even with no initial content; the other types depend on the content check near
		// the end of this method.
		if (editType.equals(Constants.EDIT_USER_ADDRESS)) {
			isInputComplete = true;
			topBar.setText(R.id.tv_title, "详细地址");
			showViewForArea();
		}
		if (editType.equals(Constants.EDIT_USER_GUARDIAN_MOBILE)) {
			isInputComplete = true;
			topBar.setText(R.id.tv_title, "监护人手机号");
			showViewForNormal();
		}
		if (editType.equals(Constants.EDIT_USER_MOBILE)) {
			isInputComplete = true;
			topBar.setText(R.id.tv_title, "手机号");
			showViewForMobile();
		}
		if (editType.equals(Constants.EDIT_USER_EMAIL)) {
			topBar.setText(R.id.tv_title, "邮箱");
			showViewForNormal();
		}
		if (editType.equals(Constants.EDIT_USER_QQ)) {
			topBar.setText(R.id.tv_title, "QQ");
			showViewForNormal();
		}
		if (editType.equals(Constants.EDIT_USER_WE_CHAT)) {
			topBar.setText(R.id.tv_title, "微信");
			showViewForNormal();
		}
		if (editType.equals(Constants.EDIT_USER_GUARDIAN_NAME)) {
			topBar.setText(R.id.tv_title, "监护人姓名");
			showViewForNormal();
		}
		if (editType.equals(Constants.EDIT_USER_GUARDIAN_RELATION)) {
			topBar.setText(R.id.tv_title, "监护人关系");
			showViewForNormal();
		}
		if (editType.equals(Constants.EDIT_USER_GUARDIAN_WORK)) {
			topBar.setText(R.id.tv_title, "职业");
			showViewForNormal();
		}

		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			public void onClick(View v) {
				finish();
			}
		});

		// The text is set before the watcher is attached, so the watcher never sees the initial
		// value; the blank check below sets the flag for it instead.
		etEditUserContent.setText(content);
		etEditUserContent.addTextChangedListener(textWatcher);

		tvEditUserInfoSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mobile edits read the phone form and skip isInputComplete. Validation is done by
				// editMobileInputComplete, and the request carries the new number, typed code and
				// password, not the old number.
				if (editType.equals(Constants.EDIT_USER_MOBILE)) {
					password = etEditUserPass.getText().toString();
					oldMobile = etEditUserPhone.getText().toString();
					newMobile = etEditUserNewPhone.getText().toString();
					if (editMobileInputComplete()) {
						new LHttpLib().editNewPhone(mContext, newMobile,
								etEditUserCode.getText().toString(), password,
								lHandler);
					}
				} else {
					if (isInputComplete) {
						content = etEditUserContent.getText().toString();
						upload();
					}
				}
			}
		});

		tvEditPhoneSendCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oldMobile = etEditUserPhone.getText().toString();
				if (mobileInputComplete()) {
					// Resetting to 60 and calling run directly shows "59s" at once and disables
					// the button; the runnable then reposts itself each second. The code is
					// requested for the number typed in the current-phone field.
					secondsLeft = 60;
					timeRunnable.run();
					new LHttpLib().getVerfiyCode(mContext, oldMobile,
							getCodeHandler);
				}
			}
		});

		if (!StringUtils.isBlank(etEditUserContent.getText().toString())) {
			isInputComplete = true;
		}
		if (isInputComplete) {
			tvEditUserInfoSubmit
					.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
		} else {
			tvEditUserInfoSubmit
					.setBackgroundResource(R.drawable.bg_btn_gray_shape);
		}
	}

	@Override
	protected void initData() {
		lHandler = new BaseLHttpHandler(mContext, true) {

			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				EditUserIinfoActivity.this.setResult(3001);
				EditUserIinfoActivity.this.finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				EditUserIinfoActivity.this.prompt(strMsg);
			}
		};

		// Only stores the response; the success path leaves the countdown running down to zero.
		getCodeHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				if(jsonStatus.data != null) {
					EditUserIinfoActivity.this.mobile = jsonStatus.data.optString("mobile");
					code = jsonStatus.data.optString("code");
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				EditUserIinfoActivity.this.prompt(strMsg);
				// Zeroing the counter makes the next scheduled tick take the else branch, which
				// re-enables the send button within about a second.
				secondsLeft = 0;
			}
		};
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only blankness decides here, since a length is never negative; for example "  "
			// makes the flag false and the button gray, while "a" makes it true and blue.
			if (StringUtils.isBlank(s.toString()) || s.length() < 0) {
				isInputComplete = false;
				tvEditUserInfoSubmit
						.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			} else {
				isInputComplete = true;
				tvEditUserInfoSubmit
						.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * For an address, the text comes from etEditUserAddress and the region parts travel
	 * separately; every other type sends content with three empty region strings.
	 */
	private void upload() {
		if (editType.equals(Constants.EDIT_USER_ADDRESS)) {
			new LHttpLib().editPersonInfo(mContext, editType, etEditUserAddress.getText().toString(),
					province, city, area, lHandler);
		} else {
			new LHttpLib().editPersonInfo(mContext, editType, content, "", "",
					"", lHandler);
		}
	}

	// ////////// 初始化不同输入格式控件

	private void showViewForNormal() {
		llEditUserNormal.setVisibility(View.VISIBLE);
		llEditUserArea.setVisibility(View.GONE);
		llEditUserMobile.setVisibility(View.GONE);
	}

	private void showViewForArea() {
		llEditUserArea.setVisibility(View.VISIBLE);
		llEditUserNormal.setVisibility(View.GONE);
		llEditUserMobile.setVisibility(View.GONE);
		// Region parts come from the launching intent and are concatenated into the region box;
		// tapping that box opens ProvinceActivity with request code 100.
		province = getIntent().getExtras().getString("province");
		city = getIntent().getExtras().getString("city");
		area = getIntent().getExtras().getString("area");
		etEditUserArea.setText(province + city + area);
		etEditUserArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext,
						ProvinceActivity.class), 100);
			}
		});
		etEditUserAddress.setText(content);
	}

	private void showViewForMobile() {
		llEditUserMobile.setVisibility(View.VISIBLE);
		llEditUserNormal.setVisibility(View.GONE);
		llEditUserArea.setVisibility(View.GONE);
	}

	// ///////// 初始化不同输入格式控件 END

	Handler handler = new Handler() {

	};

	int secondsLeft = 60;
	/**
	 * Countdown for the send-code button. Each run decrements the counter, shows the remaining
	 * seconds and reposts itself one second later through handler; when secondsLeft reaches zero,
	 * it restores the label and enables the button.
	 */
	Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			if (secondsLeft > 0) {
				secondsLeft--;
				tvEditPhoneSendCode.setText(secondsLeft + "s");
				tvEditPhoneSendCode.setEnabled(false);
				handler.postDelayed(timeRunnable, 1000);
			} else {
				tvEditPhoneSendCode.setText("发送验证码");
				tvEditPhoneSendCode.setEnabled(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the runnable does not touch views after the activity is
		// destroyed.
		handler.removeCallbacks(timeRunnable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 101 from the region picker (request 100) is applied. Blank parts become
		// empty strings, so for province "A", blank city and area "B" the box shows "AB".
		if (requestCode == 100 && resultCode == 101) {
			province = StringUtils.isBlank(data.getExtras().getString(
					"province")) ? "" : data.getExtras().getString("province");
			city = StringUtils.isBlank(data.getExtras().getString("city")) ? ""
					: data.getExtras().getString("city");
			area = StringUtils.isBlank(data.getExtras().getString("area")) ? ""
					: data.getExtras().getString("area");
			Log.e(TAG, "province + " + province + "city + " + city + "area + "
					+ area);
			etEditUserArea.setText(province + city + area);
		}
	}

	private boolean mobileInputComplete() {
		if (StringUtils.isBlank(oldMobile)) {
			prompt("请输入手机号");
			return false;
		}

		return true;
	}

	/**
	 * Checks password, then code, then new number, and the first failure prompts and returns
	 * false. The typed code must equal the one the server returned, so submitting before a code
	 * response has set code always fails the second check.
	 */
	private boolean editMobileInputComplete() {
		if (StringUtils.isBlank(password)) {
			prompt("请输入原密码");
			return false;
		}
		if (StringUtils.isBlank(code)
				|| !etEditUserCode.getText().toString().equals(code)) {
			prompt("验证码输入错误");
			return false;
		}
		if (StringUtils.isBlank(newMobile)) {
			prompt("请输入需要修改的新手机号");
			return false;
		}

		return true;
	}
}
