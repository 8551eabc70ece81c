/*
 * Shows the user's internship company. Each time the screen resumes it fetches the company record
 * with GetEnterpriseInfo, then fills the text fields and five score bars. It keeps the
 * coordinates, name, address, phone and appraisal flag for the click handlers. The map row opens
 * MapActivity with those values, and the phone row opens the dialer. The comment row opens
 * CompanyCommentActivity, passing the flag unless it is "1". These fields stay null, and the flag
 * stays "1", until the first reply arrives.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.PracticeCompany;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 实习单位
 */
public class PracticeCompanyActivity extends BaseActivity {

	@Override
	protected int getContentView() {
		return R.layout.ac_practice_company;
	}

	@ViewInject(id = R.id.topBar)
	private TopBar topBar;

	@ViewInject(id = R.id.tvCompanyName)
	private TextView tvCompanyName;

	@ViewInject(id = R.id.tvCompanyIndustry)
	private TextView tvCompanyIndustry;

	@ViewInject(id = R.id.tvCompanyProperty)
	private TextView tvCompanyProperty;

	@ViewInject(id = R.id.tvCompanyScale)
	private TextView tvCompanyScale;

	@ViewInject(id = R.id.tvCompanyAddress)
	private TextView tvCompanyAddress;

	@ViewInject(id = R.id.tvCompanyWeb)
	private TextView tvCompanyWeb;

	@ViewInject(id = R.id.tvCompanyProfile)
	private TextView tvCompanyProfile;

	@ViewInject(id = R.id.tvCompanyPhone)
	private TextView tvCompanyPhone;

	@ViewInject(id = R.id.tvCompanyAddressLat)
	private TextView tvCompanyAddressLat;

	@ViewInject(id = R.id.rbCompanySkillScore)
	private RatingBar rbCompanySkillScore;

	@ViewInject(id = R.id.rbCompanyCareersScores)
	private RatingBar rbCompanyCareersScores;

	@ViewInject(id = R.id.rbCompanyWorkEnvironmentScore)
	private RatingBar rbCompanyWorkEnvironmentScore;

	@ViewInject(id = R.id.rbCompanyBenefitsScore)
	private RatingBar rbCompanyBenefitsScore;

	@ViewInject(id = R.id.rbCompanyProspectsScores)
	private RatingBar rbCompanyProspectsScores;

	@Override
	protected void initView() {
		topBar.setText(R.id.tv_title, getResString(R.string.practice_company));
		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// isComment is sent only when it differs from "1". With the default value, or when the
		// server returns "1", the comment screen starts without the extra.
		findViewById(R.id.llCompanyComment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								CompanyCommentActivity.class);
						if (!isComment.equals("1")) {
							intent.putExtra("isComment", isComment);
						}
						startActivity(intent);
					}
				});

		// lat and lng are Double objects, so Java picks the Serializable overload of putExtra.
		// MapActivity's getDouble still reads them because the stored value is a Double.
		findViewById(R.id.rlCompanyMap).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MapActivity.class);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						intent.putExtra("mapTitle", mapTitle);
						intent.putExtra("mapContent", mapContent);
						startActivity(intent);
					}
				});

		findViewById(R.id.rlCompanyPhone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nothing happens while no phone number has been loaded. ACTION_DIAL only
						// fills in the dialer and places no call.
						if (!StringUtils.isBlank(mobile)) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + mobile));
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Loading happens in onResume instead, so the data and isComment are fetched again whenever
	 * the user returns, for example from the comment screen.
	 */
	@Override
	protected void initData() {
	}

	private Double lat;
	private Double lng;
	private String mapTitle;
	private String mapContent;
	private String mobile;

	/**
	 * "1" is the value that suppresses the isComment extra; it is replaced by the server's
	 * isAppraise value.
	 */
	private String isComment = "1";

	@Override
	protected void onResume() {
		super.onResume();
		// A new handler is built and a new request sent on every resume.
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				// When the reply has no data, a prompt is shown and the fields keep whatever
				// values they already had.
				if (jsonStatus.data != null) {
					PracticeCompany practiceCompany = new PracticeCompany()
							.parse(jsonStatus.data);

					// The flag is stored before the views are filled, so the comment click always
					// sees the latest reply.
					isComment = practiceCompany.isAppraise;
					setData(practiceCompany);

				} else {
					prompt(getResString(R.string.request_no_data));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
		new LHttpLib().GetEnterpriseInfo(mContext, lHandler);
	}

	private void setData(PracticeCompany practiceCompany) {
		// These are kept for the map and phone click listeners, which read them when tapped.
		lat = practiceCompany.enpaddresslat;
		lng = practiceCompany.enpAddresslon;
		mapTitle = practiceCompany.enpName;
		mapContent = practiceCompany.enpAddress;
		mobile = practiceCompany.enpPhone;

		tvCompanyName.setText(practiceCompany.enpName);
		tvCompanyIndustry.setText(practiceCompany.enpIndustry);
		tvCompanyProperty.setText(practiceCompany.enpProperty);
		// The headcount gets the 人 suffix, so a scale of 50 shows as "50人".
		tvCompanyScale.setText(practiceCompany.enpScale + "人");
		tvCompanyAddress.setText(practiceCompany.enpAddress);
		tvCompanyWeb.setText(practiceCompany.enpWebsite);
		tvCompanyProfile.setText(practiceCompany.enpProfile);
		tvCompanyPhone.setText(practiceCompany.enpPhone);
		tvCompanyAddressLat.setText(practiceCompany.enpAddress);

		// Five separate scores fill the five rating bars, one for each category.
		rbCompanySkillScore.setRating(practiceCompany.skillsgrowth);
		rbCompanyCareersScores.setRating(practiceCompany.professiondev);
		rbCompanyWorkEnvironmentScore.setRating(practiceCompany.environment);
		rbCompanyBenefitsScore.setRating(practiceCompany.salary);
		rbCompanyProspectsScores.setRating(practiceCompany.prospects);

	}

}
