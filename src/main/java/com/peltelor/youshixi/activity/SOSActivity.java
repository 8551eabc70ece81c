/*
 * Lets the user send a help request to the kinds of contact the server allows. initData first
 * calls getHelpList, and the reply sets the three boolean flags; showHelpList then reveals the
 * matching rows. The same flags then act as the selection state that each check image toggles. On
 * submit they are sent as "1" or "0" strings together with the typed text. The text watcher keeps
 * inputComplete and the submit button's look in step with the text box, and submit does nothing
 * while the box is blank.
 */
package com.peltelor.youshixi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 求助页面
 */
public class SOSActivity extends BaseActivity implements  View.OnClickListener {


	@ViewInject(id = R.id.topBar)
	private TopBar _TopBar;

	@ViewInject(id = R.id.ivSosTeacherCheck)
	private ImageView ivSosTeacherCheck;

	@ViewInject(id = R.id.ivSosCompanyCheck)
	private ImageView ivSosCompanyCheck;

	@ViewInject(id = R.id.ivSosParentCheck)
	private ImageView ivSosParentCheck;

	@ViewInject(id = R.id.etSos)
	private EditText etSos;

	@ViewInject(id = R.id.tvSosSubmit)
	private TextView tvSosSubmit;

	@ViewInject(id = R.id.llSosTeacher)
	private LinearLayout llSosTeacher;
	@ViewInject(id = R.id.llSosCompany)
	private LinearLayout llSosCompany;
	@ViewInject(id = R.id.llSosParent)
	private LinearLayout llSosParent;


	@ViewInject(id = R.id.tvSosTeacherDriver)
	private TextView tvSosTeacherDriver;
	@ViewInject(id = R.id.tvSosCompanyDriver)
	private TextView tvSosCompanyDriver;
	@ViewInject(id = R.id.tvSosParentDriver)
	private TextView tvSosParentDriver;

	/**
	 * Set first from the help-list reply and then toggled by the check images; each is sent as "1"
	 * when true and "0" when false.
	 */
	private boolean isSchoolTeacher;
	private boolean isCompanyTeacher;
	private boolean isParents;
	/**
	 * True only while the text box holds text that is not blank; it gates the submit request.
	 */
	private boolean inputComplete;

	/**
	 * Handles the help-list reply, while lHandler handles the reply to the submitted request.
	 */
	private BaseLHttpHandler getHelpHandler;

	@Override
	protected int getContentView() {
		return R.layout.ac_sos;
	}

	@Override
	protected void initView() {
		_TopBar.setText(R.id.tv_title, getResString(R.string.sos));
		_TopBar.showView(R.id.iv_left);
		_TopBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivSosTeacherCheck.setOnClickListener(this);
		ivSosCompanyCheck.setOnClickListener(this);
		ivSosParentCheck.setOnClickListener(this);

		tvSosSubmit.setOnClickListener(this);

		etSos.addTextChangedListener(textWatcher);

	}

	@Override
	protected void initData() {
		// On success the request is done, so a prompt is shown and the page closes; on failure the
		// server message is shown and the page stays open for another try.
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus status) {
				super.onSuccess(status);
				prompt("求助提交成功");
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};

		getHelpHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus status) {
				super.onSuccess(status);
				// A reply with no data leaves all three flags false, so no contact row is shown. A
				// flag is true only when its field is exactly "1"; a missing field gives an empty
				// string and so false.
				if (status.data != null) {
					isSchoolTeacher = status.data.optString("isSchoolTeacher").equals("1");
					isCompanyTeacher = status.data.optString("isCompanyTeacher").equals("1");
					isParents = status.data.optString("isParents").equals("1");
					showHelpList();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
		// The request is sent only after both handlers exist, because its callback uses
		// getHelpHandler.
		new LHttpLib().getHelpList(mContext, getHelpHandler);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivSosTeacherCheck:
				// Each tap flips the flag and swaps the image to match, so the value sent on
				// submit is the one the image shows.
				isSchoolTeacher =  !isSchoolTeacher;
				showSelectImage(ivSosTeacherCheck, isSchoolTeacher);
				break;
			case R.id.ivSosCompanyCheck:
				isCompanyTeacher = !isCompanyTeacher;
				showSelectImage(ivSosCompanyCheck, isCompanyTeacher);
				break;
			case R.id.ivSosParentCheck:
				isParents = !isParents;
				showSelectImage(ivSosParentCheck, isParents);
				break;
			case R.id.tvSosSubmit:
				// Taps while the text is blank are ignored, with no prompt.
				if (inputComplete) {
					new LHttpLib().sendHelp(mContext, etSos.getText().toString(), isSchoolTeacher ? "1" : "0",
							isCompanyTeacher ? "1" : "0", isParents ? "1" : "0",  lHandler);
				}
				break;
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every edit: text that StringUtils.isBlank rejects, or an empty box, turns
			// the button gray and blocks submit; any other text turns it blue.
			if (StringUtils.isBlank(s.toString()) || s.length() <= 0){
				inputComplete = false;
				tvSosSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			}else{
				inputComplete = true;
				tvSosSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
			}
		}

		@Override
		public void afterTextChanged(Editable s) { }
	};


	/**
	 * Only makes rows visible; a false flag leaves its row and divider as the layout set them.
	 */
	private void showHelpList(){
		if (isSchoolTeacher) {
			llSosTeacher.setVisibility(View.VISIBLE);
			tvSosTeacherDriver.setVisibility(View.VISIBLE);
		}
		if (isCompanyTeacher) {
			llSosCompany.setVisibility(View.VISIBLE);
			tvSosCompanyDriver.setVisibility(View.VISIBLE);
		}
		if (isParents) {
			llSosParent.setVisibility(View.VISIBLE);
			tvSosParentDriver.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Blue check when selected, gray check otherwise.
	 */
	private void showSelectImage(ImageView imageView,boolean isSelect){
		if (isSelect) {
			imageView.setImageResource(R.mipmap.check_blue);
		}else{
			imageView.setImageResource(R.mipmap.check_gray);
		}
	}

}
