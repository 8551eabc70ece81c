/*
 * Lets the user post a question with a title, a body, optional type tags and an anonymity choice.
 * Two text watchers track whether each field holds text that is not blank and update the submit
 * button's background; the body watcher also updates a remaining-character hint. Tapping the type
 * row opens QuestionTypeMoreActivity with the current ids, and its result replaces questionType
 * and redraws up to six tag labels. Submit needs both fields filled and a title of at least five
 * characters, then sends the request through lHandler; on success it sets result code 3001 and
 * closes.
 */
package com.peltelor.youshixi.activity.active;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我要提问页面
 */
public class AskQuestionActivity extends BaseActivity implements  View.OnClickListener {

	/**
	 * Each is true only while its field holds text that is not blank; submit needs both.
	 */
	private boolean isAskTitleInputComplete;
	private boolean isAskContentInputComplete;

	/**
	 * Sent inverted: true is sent as "0" and false as "1".
	 */
	private boolean isAnonymous;

	/**
	 * Sent as the question type; it starts as "1" and is replaced by the type ids returned from
	 * the picker.
	 */
	private String questionType = "1";
	/**
	 * Null until the picker first returns; passed back to the picker under "TYPES" each time it
	 * opens.
	 */
	private String typeIds;

	@ViewInject(id = R.id.topBar)
	private TopBar topBar;

	@ViewInject(id = R.id.etAskTitle)
	private EditText etAskTitle;

	@ViewInject(id = R.id.etAskContent)
	private EditText etAskContent;

	@ViewInject(id = R.id.rlAskType)
	private RelativeLayout rlAskType;
	@ViewInject(id = R.id.tvAskSelectType1)
	private TextView tvAskSelectType1;
	@ViewInject(id = R.id.tvAskSelectType2)
	private TextView tvAskSelectType2;
	@ViewInject(id = R.id.tvAskSelectType3)
	private TextView tvAskSelectType3;
	@ViewInject(id = R.id.tvAskSelectType4)
	private TextView tvAskSelectType4;
	@ViewInject(id = R.id.tvAskSelectType5)
	private TextView tvAskSelectType5;
	@ViewInject(id = R.id.tvAskSelectType6)
	private TextView tvAskSelectType6;


	@ViewInject(id = R.id.tvAskInput)
	private TextView tvAskInput;

	@ViewInject(id = R.id.tvAskAnonymous)
	private TextView tvAskAnonymous;

	@ViewInject(id = R.id.tvAskSubmit)
	private TextView tvAskSubmit;


	@Override
	protected int getContentView() {
		return R.layout.ac_active_question_ask;
	}

	@Override
	protected void initView() {
		topBar.setText(R.id.tv_title, "我要提问");
		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		etAskTitle.addTextChangedListener(askTitleTextWatcher);
		etAskContent.addTextChangedListener(askContentTextWatcher);

		rlAskType.setOnClickListener(this);
		tvAskAnonymous.setOnClickListener(this);
		tvAskSubmit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus status) {
				super.onSuccess(status);
				prompt("提交成功");
				// Result code 3001 is set before finish so that the calling activity receives it.
				setResult(3001);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlAskType:
				Intent intent = new Intent(mContext,QuestionTypeMoreActivity.class);
				intent.putExtra("TYPES",typeIds);
				// Request code 1003 is the one onActivityResult checks for.
				startActivityForResult(intent, 1003);
				break;
			case R.id.tvAskAnonymous:
				isAnonymous = !isAnonymous;
				showSelectImage(mContext,tvAskAnonymous, isAnonymous);
				break;
			case R.id.tvAskSubmit:
				// Taps are ignored while either field is blank; the title length check runs only
				// after that.
				if (isAskTitleInputComplete && isAskContentInputComplete) {

					// Length counts chars, so a 4-character title is rejected with a prompt and no
					// request is sent.
					if (etAskTitle.getText().toString().length()<5){
						prompt("问题标题至少5个字");
						return;
					}

					new LHttpLib().askQuestion(mContext, questionType, etAskTitle.getText().toString(),
							etAskContent.getText().toString(), isAnonymous ? "0" : "1", lHandler);

				}
				break;
		}
	}

	TextWatcher askTitleTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Blanking the title turns the button gray. Filling it turns the button blue only if
			// the body is already filled, so the look follows both flags.
			if (StringUtils.isBlank(s.toString()) || s.length() <= 0){
				isAskTitleInputComplete = false;
				tvAskSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			}else{
				isAskTitleInputComplete = true;
				if (isAskContentInputComplete){
					tvAskSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) { }
	};

	TextWatcher askContentTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (StringUtils.isBlank(s.toString()) || s.length() <= 0){
				tvAskInput.setText("当前最多可输入2000字");
				isAskContentInputComplete = false;
				tvAskSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			}else{
				// Shows how many of 2000 characters are left; for example, a 150-character body
				// shows 1850.
				tvAskInput.setText("当前最多可输入" + (2000 - s.length()) + "字");
				isAskContentInputComplete = true;
				if (isAskTitleInputComplete) {
					tvAskSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) { }
	};

	/**
	 * Puts the icon to the left of the text. setBounds is required because setCompoundDrawables
	 * uses the drawable's existing bounds, and without bounds nothing is drawn.
	 */
	private void showSelectImage(Context context, TextView view,boolean isSelect){
		Drawable drawable ;
		if (isSelect) {
			drawable = context.getResources().getDrawable(R.mipmap.check_blue);
		}else{
			drawable = context.getResources().getDrawable(R.mipmap.check_gray);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 from request 1003 is handled; any other outcome, such as backing
		// out, keeps the previous choice.
		if (requestCode==1003&&resultCode==1000){
			typeIds = data.getExtras().getString("TypeIds");
			String tags = data.getExtras().getString("Types");
			showSelectType(tags);
			// The picker's id string replaces the default "1" as the type sent on submit.
			questionType = typeIds;
		}
	}

	/**
	 * All six labels are reset to unselected first, then the comma-separated tags fill them in
	 * order. For example, "a,b" fills labels 1 and 2 and leaves 3 to 6 unselected with their old
	 * text. Tags beyond the sixth are ignored.
	 */
	private void showSelectType(String tags){
		showSelectText(tvAskSelectType1,false);
		showSelectText(tvAskSelectType2,false);
		showSelectText(tvAskSelectType3,false);
		showSelectText(tvAskSelectType4,false);
		showSelectText(tvAskSelectType5,false);
		showSelectText(tvAskSelectType6,false);
		String[] tagSplit = tags.split(",");
		for (int i=0;i<tagSplit.length;i++){
			switch (i){
				case 0:
					tvAskSelectType1.setText(tagSplit[i]);
					showSelectText(tvAskSelectType1,true);
					break;
				case 1:
					tvAskSelectType2.setText(tagSplit[i]);
					showSelectText(tvAskSelectType2,true);
					break;
				case 2:
					tvAskSelectType3.setText(tagSplit[i]);
					showSelectText(tvAskSelectType3,true);
					break;
				case 3:
					tvAskSelectType4.setText(tagSplit[i]);
					showSelectText(tvAskSelectType4,true);
					break;
				case 4:
					tvAskSelectType5.setText(tagSplit[i]);
					showSelectText(tvAskSelectType5,true);
					break;
				case 5:
					tvAskSelectType6.setText(tagSplit[i]);
					showSelectText(tvAskSelectType6,true);
					break;
			}

		}
	}


	/**
	 * Blue text and outline when selected, gray text and outline otherwise.
	 */
	private void showSelectText(TextView tv,boolean isSelect){
		if (isSelect) {
			tv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
			tv.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
		}else{
			tv.setTextColor(mContext.getResources().getColor(R.color.main_gray));
			tv.setBackgroundResource(R.drawable.bg_btn_gray_stroke_shape);
		}
	}

}
