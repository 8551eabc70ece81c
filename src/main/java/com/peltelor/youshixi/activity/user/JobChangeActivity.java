/*
 * Runs the screen where an intern files a job change request. The request holds a change type, a
 * reason and the current internship dates, and for the two types that start a new internship also
 * a company, a job, new dates and pay. initData builds three HTTP handlers and fills the current
 * dates from stored preferences, falling back to the internship plan range. Company and job lists
 * are fetched on first tap and shown as selection dialogs. The public showChooseCompany,
 * showChooseJob and showChangeType store the picks in fields that the submit branch reads. Field
 * checks, then date checks, must both pass before changeJob is sent.
 */
package com.peltelor.youshixi.activity.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.Company;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Job;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.TimeUtil;
import com.peltelor.youshixi.view.CompanyListDialog;
import com.peltelor.youshixi.view.JobListDialog;
import com.peltelor.youshixi.view.JobTypeDialog;
import com.peltelor.youshixi.view.TopBar;
import com.peltelor.youshixi.view.TopBar.ButtonOnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

/**
 * Also serves as the single click listener for the type label, the date icons, the company and job
 * labels and the submit label; onClick tells them apart by view id.
 */
public class JobChangeActivity extends BaseActivity implements OnClickListener {

	@ViewInject(id=R.id.topBar)
	private TopBar topBar;
	
	@ViewInject(id=R.id.tvChangeJobType)
	private TextView tvChangeJobType; // 变更类型
	
	@ViewInject(id=R.id.etChangeJobContent)
	private EditText etChangeJobContent; // 变更原因
	
	@ViewInject(id=R.id.tvJobStartDate)
	private TextView tvJobStartDate;
	
	/**
	 * Current start date as a yyyy-MM-dd string, seeded in initData and replaced by the date
	 * picker; it is parsed into t1 only at submit time.
	 */
	private String currentStartTime;
	@ViewInject(id=R.id.ivJobStartDateChoose)
	private ImageView ivJobStartDateChoose;
	
	@ViewInject(id=R.id.tvJobEndDate)
	private TextView tvJobEndDate;
	
	/**
	 * Current end date string, handled the same way as currentStartTime and parsed into t2 at
	 * submit.
	 */
	private String currentEndTime;
	@ViewInject(id=R.id.ivJobEndDateChoose)
	private ImageView ivJobEndDateChoose;
	
	@ViewInject(id=R.id.tvJobChooseCompany)
	private TextView tvJobChooseCompany;
	
	@ViewInject(id=R.id.tvJobChooseJob)
	private TextView tvJobChooseJob;
	
	@ViewInject(id=R.id.tvJobNewStartDate)
	private TextView tvJobNewStartDate;
	@ViewInject(id=R.id.ivJobNewStartDateChoose)
	private ImageView ivJobNewStartDateChoose;
	
	@ViewInject(id=R.id.tvJobNewEndDate)
	private TextView tvJobNewEndDate;
	@ViewInject(id=R.id.ivJobNewEndDateChoose)
	private ImageView ivJobNewEndDateChoose;
	
	@ViewInject(id=R.id.etChangeJobMoney)
	private EditText etChangeJobMoney;                       // 工资
	
	@ViewInject(id=R.id.etChangeJobContactPerson)
	private EditText etChangeJobContactPerson;              // 联系人
	
	@ViewInject(id=R.id.etChangeJobContactPhone)
	private EditText etChangeJobContactPhone;               // 联系电话
	
	@ViewInject(id=R.id.tvChangeJobSubmit)
	private TextView tvChangeJobSubmit;                   // 提交
	
	/**
	 * True only after showChangeType picks a type that starts a new internship; it decides whether
	 * the new-job fields are validated and whether pay is needed to turn the submit button blue.
	 */
	private boolean isNewCompany = false;                   // 不换公司
	
	@ViewInject(id=R.id.llJobNewJob)
	private LinearLayout llJobNewJob;                       // 新实习选择
	
	private String changeType;                              // 变更类型    
	private String contactPerson= "";                              // 联系人
	private String contactPhone= "";                               // 联系电话
	/**
	 * Stays null until the new-start picker fires, so t3 becomes 0 when no new date was chosen.
	 */
	private String startTime;                               // 新实习开始时间 
	private String endTime;                                 // 新实习结束时间  
	
	/**
	 * t1 to t4 are recomputed from the date strings on every submit tap; 0 stands for "not chosen"
	 * and is sent as an empty string.
	 */
	private long t1 = 0;           // 当前实习开始时间
	private long t2 = 0;           // 当前实习结束时间
	private long t3 = 0;           // 新实习开始时间
	private long t4 = 0;           // 新实习结束时间
	
	/**
	 * Left at 0 unless the preference holds a nonzero value; used as the fallback for the
	 * displayed current dates.
	 */
	private long planStartTime;    // 实习计划开始时间
	private long planEndTime;      // 实习计划结束时间
	
	private String chooseJobId;                             // 选中的实习岗位
	private String chooseCompanyId;                         // 选中的实习企业
	
	private BaseLHttpHandler getCompanyHandler;             // 获得企业接口回调
	private BaseLHttpHandler getJobHandler;                 // 获得实习岗位列表的接口回调
	
	private CompanyListDialog companyListDialog;            // 企业选择对话框
	private JobListDialog jobListDialog;                    // 实习岗位选择对话框
	
	private JobTypeDialog jobTypeDialog;                    // 变更类型选择dialog
	
	/**
	 * Holds every job from the last successful fetch, across all companies; showJobView filters it
	 * by chooseCompanyId each time.
	 */
	private List<Job> allJobList;                           // 所有岗位列表
	
	@Override
	protected int getContentView() {
		return R.layout.ac_job_change;
	}

	@Override
	protected void initView() {
		
		topBar.setText(R.id.tv_title, getResString(R.string.change_job));
		
		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new ButtonOnClick() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvChangeJobType.setOnClickListener(this);
		ivJobStartDateChoose.setOnClickListener(this);
		ivJobEndDateChoose.setOnClickListener(this);
		tvChangeJobSubmit.setOnClickListener(this);
		tvJobChooseCompany.setOnClickListener(this);
		tvJobChooseJob.setOnClickListener(this);
		ivJobNewStartDateChoose.setOnClickListener(this);
		ivJobNewEndDateChoose.setOnClickListener(this);
		etChangeJobContent.addTextChangedListener(contentTextWatcher);
		etChangeJobMoney.addTextChangedListener(moneyTextWatcher);
		
	}

	@Override
	protected void initData() {
		
		// Handles the final submission: on success it prompts and closes the screen, on failure it
		// shows the server message.
		lHandler = new BaseLHttpHandler(mContext, true) {

			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				
				prompt("岗位变更申请提交成功");
				finish();
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
			
		};
		
		getJobHandler = new BaseLHttpHandler(mContext, true) {

			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				
				// A missing data object or an empty jobList leaves allJobList and jobListDialog
				// unset, so the next job tap fetches again.
				if (jsonStatus.data != null ) {
					
					JSONArray jobList = jsonStatus.data.optJSONArray("jobList");
					if (jobList != null && jobList.length() > 0) {
						
						// A fresh list replaces the previous one, so a refetch never duplicates
						// jobs.
						allJobList = new ArrayList<Job>();
						
						for (int i = 0; i < jobList.length(); i++) {
							Job job = new Job().parse(jobList.optJSONObject(i));
							allJobList.add(job);
						}
						
						showJobView();
					}
					
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
				prompt(strMsg);
			}
			
		};
		
		getCompanyHandler = new BaseLHttpHandler(mContext, true) {

			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				
				// With no companies returned, companyListDialog stays null and the next tap
				// retries the request.
				if (jsonStatus.data != null ) {
					
					JSONArray enterpriseList = jsonStatus.data.optJSONArray("enterpriseList");
					if (enterpriseList != null && enterpriseList.length() > 0) {
						
						List<Company> companyList = new ArrayList<Company>();
						
						for (int i = 0; i < enterpriseList.length(); i++) {
							Company company = new Company().parse(enterpriseList.optJSONObject(i));
							companyList.add(company);
						}
						
						showCompanyView(companyList);
					}
					
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
				prompt(strMsg);
			}
			
		};
		
		// 变更类型dialog
		jobTypeDialog = new JobTypeDialog(mContext);
		
		// Each preference is read twice, once for the check and once for the value; a stored 0
		// leaves the plan time at its default of 0.
		if (PreferencesUtils.getLong(mContext, Constants.KEY_PLAN_START_TIME) != 0)
			planStartTime = PreferencesUtils.getLong(mContext, Constants.KEY_PLAN_START_TIME);
			
		if (PreferencesUtils.getLong(mContext, Constants.KEY_PLAN_END_TIME) != 0)
			planEndTime = PreferencesUtils.getLong(mContext, Constants.KEY_PLAN_END_TIME);
		
		// 当前实习开始日期
		if (PreferencesUtils.getLong(mContext, Constants.KEY_START_TIME) == 0)
			tvJobStartDate.setText(
					TimeUtil.getStrTime(planStartTime, "yyyy-MM-dd"));
		else 
			tvJobStartDate.setText(TimeUtil.getStrTime(
					PreferencesUtils.getLong(mContext, Constants.KEY_START_TIME), "yyyy-MM-dd"));
		// The field copies the displayed text so a submit without using the picker still has a
		// date to parse.
		currentStartTime = tvJobStartDate.getText().toString();
				
		// 当前实习结束日期
		if (PreferencesUtils.getLong(mContext, Constants.KEY_END_TIME) == 0)
			tvJobEndDate.setText(
					TimeUtil.getStrTime(planEndTime, "yyyy-MM-dd"));
		else
			tvJobEndDate.setText(TimeUtil.getStrTime(
					PreferencesUtils.getLong(mContext, Constants.KEY_END_TIME), "yyyy-MM-dd"));
		// Same fallback as the start date, here from the saved end time to the plan end.
		currentEndTime = tvJobEndDate.getText().toString();
		
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.tvChangeJobType:
			jobTypeDialog.show();
			break;
		case R.id.ivJobStartDateChoose:
			// The start-date picker opens only while the plan start lies in the future; once the
			// plan has begun, the current start date can no longer be changed here.
			long currentTimeMillis = System.currentTimeMillis();

			if(PreferencesUtils.getLong(mContext, Constants.KEY_PLAN_START_TIME)>currentTimeMillis){ // 当前时间小于实习计划的开始时间
				showDatePickerDialog(currentStartTimeListener);
			}
			break;
		case R.id.ivJobEndDateChoose:
			 
			showDatePickerDialog(currentEndTimeListener);
			break;
		case R.id.tvJobChooseCompany:
			/*
			 * 首次点击时请求企业列表，之后直接弹出企业选择对话框
			 */
			if (companyListDialog == null) {
				new LHttpLib().getEnterpriseList(mContext, getCompanyHandler);
			} else {
				companyListDialog.show();
			}
			break;
		case R.id.tvJobChooseJob:
			
			// A job can only be chosen after a company, because jobs are filtered by
			// chooseCompanyId.
			if (!StringUtils.isBlank(chooseCompanyId)) { 
			
				if (jobListDialog == null) {
					new LHttpLib().getJobList(mContext, getJobHandler);
				} else {
					// With jobs already loaded, the list is filtered again so a changed company
					// gets its own jobs without a new request.
					showJobView();
				}
				
			} else {
				prompt("请先选择企业");
			}
			
			break;
		case R.id.ivJobNewStartDateChoose:
			
			showDatePickerDialog(startTimeListener);
			
			break;
		case R.id.ivJobNewEndDateChoose:
			
			showDatePickerDialog(endTimeListener);
			
			break;
		case R.id.tvChangeJobSubmit:
			
			// 提交变更申请
			contactPerson = etChangeJobContactPerson.getText().toString();
			contactPhone = etChangeJobContactPhone.getText().toString();
			// Both current dates always hold text after initData, so t1 and t2 are parsed
			// directly; the new dates may be unset and fall back to 0.
			t1 = TimeUtil.getLongTime(currentStartTime);
			t2 = TimeUtil.getLongTime(currentEndTime);
			t3 = StringUtils.isBlank(startTime) ? 0 :TimeUtil.getLongTime(startTime);
			t4 = StringUtils.isBlank(endTime) ? 0 :TimeUtil.getLongTime(endTime);
			// Field presence is checked first; the date ranges are only compared once every
			// required field is filled.
			if (submitBefor()) {
				
				if (submitTimeVer(t1, t2, t3, t4)) {
					
					// Any time equal to 0 is sent as an empty string instead of "0".
					new LHttpLib().changeJob(mContext, changeType, etChangeJobContent.getText().toString(), 
							"" + (t1 == 0 ? "" : t1), "" + (t2 == 0 ? "" : t2), chooseCompanyId,
							contactPerson, contactPhone,
							chooseJobId, "" + (t3 == 0 ? "" : t3), "" + (t4 == 0 ? "" : t4),
							etChangeJobMoney.getText().toString(), lHandler);
					
				}
				
			}
			
			break;
		default:
			break;
		}
		
	}
	
	
	/** 根据企业信息显示对话框 */
	private void showCompanyView(List<Company> companyList) {
		
		// A new dialog is built for each successful fetch and kept for reuse by later taps.
		companyListDialog = new CompanyListDialog(mContext, companyList);
		companyListDialog.show();
	}
	
	/** 根据岗位信息显示对话框 */
	private void showJobView() {
		
		List<Job> jobList = new ArrayList<Job>();
		
		// 找出与选中企业编号一致的岗位列表
		for (int i = 0; i < allJobList.size(); i++) {
			// Compares each job's enterpriseId with the chosen company id by string equality.
			if (allJobList.get(i).enterpriseId.equals(chooseCompanyId)) {
				jobList.add(allJobList.get(i));
			}
		}
		
		// With no matching job, any earlier choice is cleared so a job from another company is
		// never submitted.
		if (jobList.size() > 0) {
			jobListDialog = new JobListDialog(mContext, jobList);
			jobListDialog.show();
		} else {
			prompt("该企业暂无实习岗位");
			chooseJobId = "";
			tvJobChooseJob.setText("");
			tvJobChooseJob.setHint("点击选择");
		}
	}
	
	/* 显示选中的企业 */
	public void showChooseCompany(Company company) {
		// Picking a company resets the job choice, because the old job belongs to the previous
		// company.
		chooseCompanyId = company.id;
		tvJobChooseCompany.setText(company.enterpriseName);
		chooseJobId = "";
		tvJobChooseJob.setText("");
		tvJobChooseJob.setHint("点击选择");
	}
	
	/* 显示选中的岗位 */
	public void showChooseJob(Job job) {
		chooseJobId = job.id;
		tvJobChooseJob.setText(job.jobName);
	}
	
	/* 显示所选择的变更类型 */
	public void showChangeType(String changeTypeStr) {
		changeType = changeTypeStr;
		
		// Only the "new" and "cancel and new" types show the new-internship block; the other types
		// hide it and skip its validation.
		if (changeType.equals(Constants.CHANGE_JOB_TYPE_NEW) || changeType.equals(Constants.CHANGE_JOB_TYPE_CANCEL_NEW)) {
			isNewCompany = true;
			llJobNewJob.setVisibility(View.VISIBLE);
		} else {
			isNewCompany = false;
			llJobNewJob.setVisibility(View.GONE);
		}
		
		tvChangeJobType.setText(returnJobTypeString(changeTypeStr));
		
	}
	
	/**
	 *  获得岗位变更函数类型字符串
	 * @param type 变更类型编号
	 * @return 变更类型
	 */
	private String returnJobTypeString(String type) {
		
		// Maps each known type constant to its label; an unknown type yields an empty label.
		return  type.equals(Constants.CHANGE_JOB_TYPE_NEW) ? "我变更了实习企业/岗位，提交新的实习申请" : 
				type.equals(Constants.CHANGE_JOB_TYPE_TIME) ? "实习时间变更" :
				type.equals(Constants.CHANGE_JOB_TYPE_CANCEL_NEW) ? "取消当前实习，并提交新的实习申请" :
				type.equals(Constants.CHANGE_JOB_TYPE_CANCEL) ? "取消当前实习" : "" ;
	}
	
	/** 出现时间选择器dialog */
	private void showDatePickerDialog(DatePickerDialog.OnDateSetListener l) {
		
		// The picker always opens on today's date, not on the date already shown.
		Calendar calendar = Calendar.getInstance();
		
		new DatePickerDialog(mContext, 
				AlertDialog.THEME_HOLO_LIGHT,
				l, 
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE)).show();
		
	}
	
	/** 岗位变更提交前的数据校验 
	 */
	private boolean submitBefor() {
		boolean isSumitPass = false;
		// An unchosen type is detected by the label still reading the placeholder text.
		if(tvChangeJobType.getText().toString().equals("点击选择")){
			prompt("请选择变更类型");
		}else if (StringUtils.isBlank(etChangeJobContent.getText().toString())) {
			prompt("请填写变更原因");
		} else if (StringUtils.isBlank(tvJobStartDate.getText().toString())) {
			prompt("请选择当前实习开始日期");
		} else if (StringUtils.isBlank(tvJobEndDate.getText().toString())) {
			prompt("请选择当前实习结束日期");
		} else if (isNewCompany) {
			
			if(tvJobChooseCompany.getText().toString().equals("点击选择")){
				prompt("请选择实习企业");
			}else if(tvJobChooseJob.getText().toString().equals("点击选择")
					|| StringUtils.isBlank(tvJobChooseJob.getText().toString())){
				prompt("请选择实习岗位");
			}else if (StringUtils.isBlank(tvJobNewStartDate.getText().toString())) {
				prompt("请选择起始日期");
			} else if (StringUtils.isBlank(tvJobNewEndDate.getText().toString())) {
				prompt("请选择截止日期");
			}else if (StringUtils.isBlank(etChangeJobMoney.getText().toString())) {
				prompt("请输入工资");
			}else {
				isSumitPass = true;
			}
		} else {
			// For types without a new internship, only the type, reason and current dates are
			// required.
			isSumitPass = true;
		}
		return isSumitPass;
	}
	
	/**
	 *  岗位变更时间提交前的校验
	 * @param st1 当前实习开始时间
	 * @param et1 当前实习结束时间
	 * @param st2 新实习开始时间
	 * @param et2 新实习结束时间
	 * @return 校验是否通过
	 */
	private boolean submitTimeVer(long st1, long et1, long st2, long et2) {

		boolean isSumitPass = false;
		
		// The current range is checked first against itself and then against the plan.
		if (!TimeUtil.endTimeNormal(st1, et1)) {
			prompt("当前实习结束时间不能大于或小于开始时间");
		} else if (!TimeUtil.timeSpaceInPlan(mContext, st1, et1)) {
			prompt("当前实习结束时间不能大于实习计划结束时间");
		} else if (st2 != 0 && et2 != 0) {
			

			if (!TimeUtil.endTimeNormal(st2, et2)) {
				prompt("新的实习结束时间不能大于或小于开始时间");
			} else if (!TimeUtil.timeSpaceInPlan(mContext, st2, et2)) {
				prompt("新的实习时间不能超出整体实习计划时间");
			} else if(!TimeUtil.timeSpaceNotSame(st1, et1, st2, et2)) {
				prompt("新的实习起止时间不能与当前实习起止时间重叠");
			} else {	
				isSumitPass = true;
			}
		} else {
			isSumitPass = true;
		}
		
		return isSumitPass; 
	}
	
	
	TextWatcher contentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The submit button is gray whenever the reason is blank. It turns blue right away for
			// ordinary types, and for new-internship types only once pay is filled too.
			if (StringUtils.isBlank(s.toString()) || s.length() <= 0) {

				// Only the button background changes; submit stays clickable and submitBefor still
				// rejects an empty reason.
				isContentInputComplete = false;
				tvChangeJobSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			} else {
				isContentInputComplete = true;
				if (isNewCompany) {
					if (isMoneyInputComplete)
						tvChangeJobSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
				} else {
					tvChangeJobSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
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
	
	TextWatcher moneyTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Clearing the pay turns the button gray even when isNewCompany is false and pay is
			// not required.
			if (StringUtils.isBlank(s.toString()) || s.length() <= 0) {
				
				isMoneyInputComplete = false;
				tvChangeJobSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			} else {
				isMoneyInputComplete = true;
				if (isContentInputComplete) 
					tvChangeJobSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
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
	
	/**
	 * Declared after the watchers that use them; as instance fields they start false, before any
	 * text is typed.
	 */
	private boolean isContentInputComplete;
	private boolean isMoneyInputComplete;
	
	OnDateSetListener currentStartTimeListener = new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			// DatePicker months are zero-based, so monthOfYear 2 becomes 3 and pads to "03"; a day
			// of 5 pads to "05", giving year-03-05, the yyyy-MM-dd form TimeUtil.getLongTime
			// parses.
			currentStartTime = year + "-" + returnMonth((monthOfYear + 1)) + "-" + returnMonth(dayOfMonth);
			tvJobStartDate.setText(currentStartTime);
			
				 
		}
	};
	
	
	OnDateSetListener currentEndTimeListener = new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			currentEndTime = year + "-" + returnMonth((monthOfYear + 1)) + "-" + returnMonth(dayOfMonth);
			tvJobEndDate.setText(currentEndTime);
			
		}
	};
	
	
	OnDateSetListener startTimeListener = new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			// Sets the new start used for t3; until this fires startTime stays null and t3 is 0.
			startTime = year + "-" + returnMonth((monthOfYear + 1)) + "-" + returnMonth(dayOfMonth);
			tvJobNewStartDate.setText(startTime);
		}
	};
	
	
	OnDateSetListener endTimeListener = new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			endTime = year + "-" + returnMonth((monthOfYear + 1)) + "-" + returnMonth(dayOfMonth);
			tvJobNewEndDate.setText(endTime);
			
		}
	};
	

	/** 将月份或日期补齐为两位字符串 */
	private String returnMonth(int month) {
		
		// Values 1 to 9 get a leading zero and values from 10 up are returned as plain digits; any
		// other value of 9 or less hits the default case and returns an empty string.
		String monthStr = "";
		
		if (month <= 9) {
			switch (month) {
			case 1:
				monthStr = "01";
				break;
			case 2:
				monthStr = "02";
				break;
			case 3:
				monthStr = "03";
				break;
			case 4:
				monthStr = "04";
				break;
			case 5:
				monthStr = "05";
				break;
			case 6:
				monthStr = "06";
				break;
			case 7:
				monthStr = "07";
				break;
			case 8:
				monthStr = "08";
				break;
			case 9:
				monthStr = "09";
				break;
			default:
				break;
			}
		} else {
			monthStr = month + "";
		}
		
		return monthStr;
		
	}
	
}
