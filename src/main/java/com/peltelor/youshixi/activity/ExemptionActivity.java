/*
 * Screen for submitting an exemption request. initData requests the available start and end
 * (delay) dates, and builds a single-choice list dialog for each non-empty list, with the first
 * entry pre-checked. The user picks one of four reason options and types content, which a text
 * watcher tracks; each change restyles the submit button. The public setStartDate and setEndDate
 * store the raw millisecond string and show it formatted. On tap, submit checks the content, then
 * at least one date, then the reason, before sending through submitLHandler, which toasts and
 * finishes on success.
 */
package com.peltelor.youshixi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.BaseModel;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.TimeUtil;
import com.peltelor.youshixi.view.DateListDialog;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 申請豁免-提交申請Activity
 */
public class ExemptionActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * @Fields topBar 公共標題title
	 */
	@ViewInject(id = R.id.topBar)
	private TopBar topBar;
	
	/**
	 * The submit check and the button checks test this view's text, not the startDate field.
	 */
	@ViewInject(id = R.id.tvExemptionStartDate)
	private TextView tvExemptionStartDate;
	@ViewInject(id = R.id.tvExemptionEndDate)
	private TextView tvExemptionEndDate;
	/**
	 * @Fields ivExemptionCalendarStart 申請開始日期
	 */
	@ViewInject(id = R.id.ivExemptionCalendarStart)
	private ImageView ivExemptionCalendarStart;
	/**
	 *  @Fields rlExemptionStartDate 顯示開始豁免日期
	 */
	@ViewInject(id = R.id.rlExemptionStartDate)
	private RelativeLayout rlExemptionStartDate;
	/**
	 * @Fields ivExemptionCalendarEnd 申請結束日期
	 */
	@ViewInject(id = R.id.ivExemptionCalendarEnd)
	private ImageView ivExemptionCalendarEnd;
	/**
	 * @Fields tvExemptionSubmit 提交豁免申請
	 */
	@ViewInject(id = R.id.tvExemptionSubmit)
	private TextView tvExemptionSubmit;
	
	/**
	 * @Fields etExemptionContent 輸入申請豁免内容
	 */
	@ViewInject(id = R.id.etExemptionContent)
	private EditText etExemptionContent;
	/**
	 * @Fields tvExemptionReason1 豁免理由選項1
	 */
	@ViewInject(id = R.id.tvExemptionReason1)
	private TextView tvExemptionReason1;
	/**
	 * @Fields tvExemptionReason2 豁免理由選項2
	 */
	@ViewInject(id = R.id.tvExemptionReason2)
	private TextView tvExemptionReason2;
	/**
	 * @Fields tvExemptionReason3 豁免理由選項3
	 */
	@ViewInject(id = R.id.tvExemptionReason3)
	private TextView tvExemptionReason3;
	/**
	 * @Fields tvExemptionReason4 豁免理由選項4
	 */
	@ViewInject(id = R.id.tvExemptionReason4)
	private TextView tvExemptionReason4;

	/**
	 * Set by the text watcher: true while the content box is non-blank.
	 */
	private boolean isExemptionInputComplete;	//是否填寫申請原因
	/**
	 * Text of the last tapped reason option; null until one is tapped.
	 */
	private String reason;						//申請原因
	/**
	 * Holds a millisecond value as a string: either the LONG_DATE extra or the value given to
	 * setStartDate.
	 */
	private String startDate;					//申請開始時間
	private String endDate;					//申請結束時間
	private DateListDialog startDateDialog;		//開始日期選擇Dialog

	private DateListDialog endDateDialog;		//結束日期選擇Dialog
	/**
	 * Both lists stay null until the date response arrives; each starts with its first entry
	 * marked isCheck.
	 */
	private List<ExemptionDate> exemptionDateList;
	private List<ExemptionDelayDate> exemptionDelayDateList;
	
	/**
	 * Kept apart from the inherited lHandler so the submit response gets its own success path.
	 */
	private BaseLHttpHandler submitLHandler;
	@Override
	protected int getContentView() {
		return R.layout.ac_exemption;
	}

	@Override
	protected void initView() {
		topBar.setText(R.id.tv_title, getResString(R.string.apply_exemption));
		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		etExemptionContent.addTextChangedListener(exemptionContentTextWatcher);
		
		// Enabled by default; disabled below when the screen is opened with a preset date.
		ivExemptionCalendarStart.setClickable(true);
		ivExemptionCalendarStart.setEnabled(true);
		// With extras, the start date is fixed: the display text comes from STRING_DATE, the raw
		// value from LONG_DATE, the start row is hidden and the picker icon stops responding.
		if(getIntent() != null && getIntent().getExtras() != null){
			tvExemptionStartDate.setText(getIntent().getExtras().getString("STRING_DATE"));
			startDate = getIntent().getExtras().getString("LONG_DATE");
			rlExemptionStartDate.setVisibility(View.GONE);
			ivExemptionCalendarStart.setClickable(false);
			ivExemptionCalendarStart.setEnabled(false);
		}
		
	}

	@Override
	protected void initData() {
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				// With no data, the lists and dialogs stay null and the picker taps prompt that no
				// dates are available.
				if(null != jsonStatus.data){
					JSONArray exemptions = jsonStatus.data.optJSONArray("exemptionDateList");
					JSONArray exemptionDelays = jsonStatus.data.optJSONArray("exemptionDelayDateList");
					exemptionDateList =  new ArrayList<ExemptionDate>();
					exemptionDelayDateList= new ArrayList<ExemptionDelayDate>();
					if(null != exemptions && exemptions.length() > 0){
						for(int i =0; i<exemptions.length(); i++){
							// The first entry is pre-checked as the default selection in the
							// dialog.
							if(i == 0){
								ExemptionDate exemptionDate = new  ExemptionActivity.ExemptionDate().parse(exemptions.optJSONObject(i));
								exemptionDate.isCheck = true;
								exemptionDateList.add(exemptionDate);
							}else{
								exemptionDateList.add(new  ExemptionActivity.ExemptionDate().parse(exemptions.optJSONObject(i)));
							}								
						}
						
						// A dialog is built only for a non-empty array, so an empty array leaves
						// it null; onClick checks for that case.
						startDateDialog = new DateListDialog(mContext, exemptionDateList, null,true);
					}
					if(null != exemptionDelays && exemptionDelays.length() > 0){
						for(int i =0; i<exemptionDelays.length(); i++){
							// Null elements are skipped, but the i == 0 test uses the JSON index,
							// so if element 0 is null no entry is pre-checked.
							if(null != exemptionDelays.optJSONObject(i)){
								if(i == 0){
									ExemptionDelayDate exemptionDelayDate = new  ExemptionActivity.ExemptionDelayDate().parse(exemptionDelays.optJSONObject(i));
									exemptionDelayDate.isCheck = true;
									exemptionDelayDateList.add(exemptionDelayDate);
								}else{
									exemptionDelayDateList.add(new  ExemptionActivity.ExemptionDelayDate().parse(exemptionDelays.optJSONObject(i)));
								}								
							}
						}	
						// The mirror of the start dialog: it gets only the delay list, with the
						// flag set to false.
						endDateDialog = new DateListDialog(mContext, null, exemptionDelayDateList,false);
					}
				}else{
					prompt(getResString(R.string.request_no_data));
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
		
		new LHttpLib().getExemptionDate(mContext,lHandler);
		
		tvExemptionSubmit.setOnClickListener(this);
		ivExemptionCalendarStart.setOnClickListener(this);
		ivExemptionCalendarEnd.setOnClickListener(this);
		tvExemptionReason1.setOnClickListener(this);
		tvExemptionReason2.setOnClickListener(this);
		tvExemptionReason3.setOnClickListener(this);
		tvExemptionReason4.setOnClickListener(this);
		// On success it toasts and closes the screen; on failure it shows the server message and
		// keeps the form.
		submitLHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				prompt("提交成功");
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
		case R.id.ivExemptionCalendarStart://選擇豁免開始的時間
			// Covers both the response not having arrived yet and an empty date array.
			if(exemptionDateList == null || startDateDialog==null){
				prompt("暂无可申请豁免的日期");
				break;
			}
			startDateDialog.show();
			break;
		case R.id.ivExemptionCalendarEnd://選擇豁免結束的時間
			if(exemptionDelayDateList==null || endDateDialog ==null){
				prompt("暂无可申请豁免的日期");
				break;
			}
			endDateDialog.show();
			break;
		case R.id.tvExemptionReason1:		
			// Each reason case styles the tapped option as selected, resets the other three to the
			// selector style, stores the tapped text as reason, and rechecks the submit button.
			tvExemptionReason1.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
			tvExemptionReason1.setTextColor(getResources().getColor(R.color.main_blue));
			tvExemptionReason2.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason2.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason3.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason3.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason4.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason4.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			reason = tvExemptionReason1.getText().toString();
			showClickSubmitView();
			break;
		case R.id.tvExemptionReason2:
			tvExemptionReason1.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason1.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason2.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
			tvExemptionReason2.setTextColor(getResources().getColor(R.color.main_blue));
			tvExemptionReason3.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason3.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason4.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason4.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			reason = tvExemptionReason2.getText().toString();
			showClickSubmitView();
			break;
		case R.id.tvExemptionReason3:
			tvExemptionReason1.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason1.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason2.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason2.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason3.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
			tvExemptionReason3.setTextColor(getResources().getColor(R.color.main_blue));
			tvExemptionReason4.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason4.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			reason = tvExemptionReason3.getText().toString();
			showClickSubmitView();
			break;
		case R.id.tvExemptionReason4:
			tvExemptionReason1.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason1.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason2.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason2.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason3.setBackgroundResource(R.drawable.bg_btn_blue_stroke_press_selector);
			tvExemptionReason3.setTextColor(getResources().getColor(R.drawable.text_press_blue_selector));
			tvExemptionReason4.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
			tvExemptionReason4.setTextColor(getResources().getColor(R.color.main_blue));
			reason = tvExemptionReason4.getText().toString();
			showClickSubmitView();
			break;
		case R.id.tvExemptionSubmit:
			// Checks run in order: content first, then at least one date, then a reason. Only the
			// first failing check is reported.
			if(isExemptionInputComplete){
				// Submit is blocked only when both dates are blank; either one is enough, and the
				// other value may be sent as null.
				if(StringUtils.isBlank(tvExemptionStartDate.getText().toString()) && StringUtils.isBlank(tvExemptionEndDate.getText().toString())){
					prompt("请选择一个日期");
					break;
				}
				if(!StringUtils.isBlank(reason)){					
					new LHttpLib().submitExemption(mContext, startDate, endDate, reason, etExemptionContent.getText().toString(),submitLHandler);
				}else{
					prompt("请选择一种豁免理由");
				}
			}else{
				prompt("请填写豁免原因");
			}
			break;
		}
		
	}
	
	/**
	 * 輸入框監聽
	 */
	TextWatcher exemptionContentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// With non-blank content the button turns blue only if a reason and start date are
			// set, or an end date is set.
			if (!StringUtils.isBlank(s.toString())) {
				if (s.length() >= 0) {
					isExemptionInputComplete = true;
					if((!StringUtils.isBlank(reason) && !StringUtils.isBlank(tvExemptionStartDate.getText().toString())) 
							|| (!StringUtils.isBlank(tvExemptionEndDate.getText().toString()))){
						tvExemptionSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
					}
				}
			} else {
				// Blank content clears the flag and greys the button under the same date/reason
				// condition.
				isExemptionInputComplete = false;
				if((!StringUtils.isBlank(reason) && !StringUtils.isBlank(tvExemptionStartDate.getText().toString())) 
						|| (!StringUtils.isBlank(tvExemptionEndDate.getText().toString()))){
						tvExemptionSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private void showClickSubmitView(){
		// && binds tighter than ||, so this reads as (content complete and start date shown) or
		// end date shown.
		if(isExemptionInputComplete && !StringUtils.isBlank(tvExemptionStartDate.getText().toString())
				|| !StringUtils.isBlank(tvExemptionEndDate.getText().toString())){
			tvExemptionSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
		}
	}
	public void setStartDate(String date) {
		this.startDate = date;
		// date must be a decimal millisecond value; Long.parseLong throws NumberFormatException
		// for null or non-numeric input.
		tvExemptionStartDate.setText(TimeUtil.getStrTime(Long.parseLong(date), "yyyy-MM-dd"));
		// The dates are not rechecked here because one has just been set; only content and reason
		// are needed.
		if(isExemptionInputComplete && !StringUtils.isBlank(reason)){
			tvExemptionSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
		}
		
	}
	public void setEndDate(String date) {
		this.endDate = date;
		tvExemptionEndDate.setText(TimeUtil.getStrTime(Long.parseLong(date), "yyyy-MM-dd"));
		if(isExemptionInputComplete && !StringUtils.isBlank(reason)){
			tvExemptionSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
		}
	}

	
	/**
	 * A non-static inner class, so each instance needs an enclosing ExemptionActivity. The
	 * anonymous handler supplies one implicitly. parse returns null for a null object, and
	 * otherwise fills the field (an empty string if the key is missing) and returns this.
	 */
	public class ExemptionDelayDate extends BaseModel<ExemptionDelayDate>{
		public String exemptionDelayDate;
		/**
		 * isCheck marks the entry the dialog treats as selected; initData sets it on the first
		 * entry.
		 */
		public boolean isCheck =false;
		@Override
		public ExemptionDelayDate parse(JSONObject jsonObject) {
			if(null != jsonObject){
				exemptionDelayDate = jsonObject.optString("exemptionDelayDate");
			}else{
				return null;
			}
			return this;
		}	
	}
	/**
	 * Same shape as ExemptionDelayDate, reading the exemptionDate key; parse returns null for a
	 * null object, and initData adds the result without a null check.
	 */
	public class ExemptionDate extends BaseModel<ExemptionDate>{
		public String exemptionDate;
		public boolean isCheck = false;
		
		@Override
		public ExemptionDate parse(JSONObject jsonObject) {
			if(null != jsonObject){
				exemptionDate = jsonObject.optString("exemptionDate");
			}else{
				return null;
			}
			return this;
		}	
	}

}
