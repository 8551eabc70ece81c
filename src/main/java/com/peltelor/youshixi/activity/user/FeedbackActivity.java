/*
 * Collects feedback text and up to three screenshots, then submits them through LHttpLib.feedback.
 * Each screenshot is picked in FeedbackPhotoUploadActivity, started with request code 10000, 20000
 * or 30000 for slots one to three. onActivityResult stores the returned "data" string for the
 * upload and shows the "nativePath" image in the matching slot, making that slot visible. The
 * shared lHandler prompts and closes the screen on success, or shows the server message on
 * failure.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class FeedbackActivity extends BaseActivity {
	@ViewInject(id = R.id.topBar)
	private TopBar topBar;
	
	@ViewInject(id = R.id.etFeedbackContent)
	private EditText etFeedbackContent;
	
	@ViewInject(id = R.id.ivFeedbackImage)
	private ImageView ivFeedbackImage;

	@ViewInject(id = R.id.ivFeedbackImage1)
	private ImageView ivFeedbackImage1;

	@ViewInject(id = R.id.ivFeedbackImage2)
	private ImageView ivFeedbackImage2;

	@ViewInject(id = R.id.ivFeedbackImage3)
	private ImageView ivFeedbackImage3;

	private FinalBitmap finalBitmap;
	
	/**
	 * Per-slot upload payloads from the picker's "data" extra; a slot that is never filled stays
	 * null and is passed to the request as is.
	 */
	private String imageData1;
	private String imageData2;
	private String imageData3;
	
	@Override
	protected int getContentView() {
		return R.layout.ac_feedback;
	}

	@Override
	protected void initView() {
		topBar.setText(R.id.tv_title, getResString(R.string.feedback));

		topBar.showView(R.id.iv_left);
		topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		finalBitmap = FinalBitmap.create(mContext);
		lHandler = new BaseLHttpHandler(mContext, true) {
			
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				FeedbackActivity.this.prompt("提交成功");
				FeedbackActivity.this.finish();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				FeedbackActivity.this.prompt(strMsg);
			}
		};
		
		// The add button targets the lowest slot not currently shown, because later checks
		// overwrite earlier ones: with slot one shown and slots two and three hidden, the code
		// ends at 20000.
		ivFeedbackImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int requestCode = 10000;
				if (!ivFeedbackImage3.isShown()) {
					requestCode = 30000;
				}
				if (!ivFeedbackImage2.isShown()) {
					requestCode = 20000;
				}
				if (!ivFeedbackImage1.isShown()) {
					requestCode = 10000;

				}
				// With all three slots showing, no picker opens; tapping a filled slot directly
				// through the listeners below replaces that slot instead.
				if (ivFeedbackImage3.isShown() && ivFeedbackImage2.isShown() && ivFeedbackImage1.isShown()) {
					prompt("最多上传三张截图");
				} else {
					startActivityForResult(new Intent(mContext,
							FeedbackPhotoUploadActivity.class), requestCode);
				}
			}
		});
		ivFeedbackImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext,
						FeedbackPhotoUploadActivity.class), 10000);
			}
		});
		ivFeedbackImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext,
						FeedbackPhotoUploadActivity.class), 20000);
			}
		});
		ivFeedbackImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext,
						FeedbackPhotoUploadActivity.class), 30000);
			}
		});
		
		findViewById(R.id.tvFeedbackSubmit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is required; screenshots are optional.
				if(!StringUtils.isBlank(etFeedbackContent.getText().toString())){
					new LHttpLib().feedback(mContext,  etFeedbackContent.getText().toString(), 
							imageData1, imageData2, imageData3, lHandler);
				}else {
					prompt("请简要描述你的问题和意见");
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The payload field is assigned before the blank check, so a blank return still overwrites
		// an earlier payload for that slot, but the slot is revealed only for a non-blank payload.
		if (requestCode == 10000  && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				imageData1 = data.getExtras().getString("data");
				String path = data.getExtras().getString("nativePath");
				if (!StringUtils.isBlank(imageData1)) {
					finalBitmap.display(ivFeedbackImage1, path);
					ivFeedbackImage1.setVisibility(View.VISIBLE);
				}

			}
		}
		if (requestCode == 20000  && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				imageData2 = data.getExtras().getString("data");
				String path = data.getExtras().getString("nativePath");
				if (!StringUtils.isBlank(imageData2)) {
					finalBitmap.display(ivFeedbackImage2, path);
					ivFeedbackImage2.setVisibility(View.VISIBLE);
				}
			}
		}
		if (requestCode == 30000  && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				imageData3 = data.getExtras().getString("data");
				String path = data.getExtras().getString("nativePath");
				if (!StringUtils.isBlank(imageData3)) {
					finalBitmap.display(ivFeedbackImage3, path);
					ivFeedbackImage3.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
