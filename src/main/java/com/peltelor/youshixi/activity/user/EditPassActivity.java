/*
 * Lets the user change their password. Two text watchers track whether the old and new password
 * fields each hold a non-blank entry of at least six characters, and the submit button turns blue
 * once both do. Tapping submit sends both entries through LHttpLib.ChangPass, but only while both
 * flags are set. The handler built in initData shows a prompt and closes the screen on success, or
 * shows the server message on failure.
 */
package com.peltelor.youshixi.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

public class EditPassActivity extends BaseActivity {
	
    @ViewInject(id = R.id.topBar)
	private TopBar topBar;
    @ViewInject(id = R.id.etEditPassOld)
	private EditText etEditPassOld;
    @ViewInject(id = R.id.etEditPassNew)
	private EditText etEditPassNew;
    @ViewInject(id = R.id.tvEditPassSubmit)
	private TextView tvEditPassSubmit;
    /**
     * Set by oldPassTextWatcher and true while the old-password field is non-blank with at least
     * six characters; both the new-password watcher and the submit click read it.
     */
    private boolean isOldInputComplete;
    /**
     * Counterpart flag for the new-password field, set by newPassTextWatcher under the same
     * six-character rule.
     */
    private boolean isNewInputComplete;
    
	@Override
	protected int getContentView() {
		return R.layout.ac_edit_pass;
	}

	@Override
	protected void initView() {	
		topBar.setText(R.id.tv_title, getResString(R.string.user_edit_pass));
		
		topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			public void onClick(View v) {
		        finish();
			}
		});
        
        // The watchers fire on every edit, so button state follows typing; both flags start false
        // and stay false until text is entered.
        etEditPassOld.addTextChangedListener(oldPassTextWatcher);
        etEditPassNew.addTextChangedListener(newPassTextWatcher); 
        
        if (isOldInputComplete && isNewInputComplete) {
        	tvEditPassSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
        }
	}
	
	TextWatcher oldPassTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: "12345" has five characters and fails, turning the button gray; "123456"
			// passes, but the button turns blue only if the new-password flag is already true.
			if (StringUtils.isBlank(s.toString()) || s.length() < 6) {
				isOldInputComplete = false;
				tvEditPassSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			} else {
				isOldInputComplete = true;
				if (isNewInputComplete) {
					tvEditPassSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	TextWatcher newPassTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Mirrors the old-password check, so whichever field becomes valid second is the one
			// that turns the button blue.
			if (StringUtils.isBlank(s.toString()) || s.length() < 6) {
				isNewInputComplete = false;
				tvEditPassSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
			} else {
				isNewInputComplete = true;
				if (isOldInputComplete) {
					tvEditPassSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void initData() {
		// lHandler is inherited from BaseActivity and is handed to the request in the submit
		// listener, so it must be assigned before submit is tapped.
		lHandler = new BaseLHttpHandler(mContext, true) {
			
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				EditPassActivity.this.prompt("修改成功");
				EditPassActivity.this.finish();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				EditPassActivity.this.prompt(strMsg);
			}
		};
		
		tvEditPassSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The gray background is only visual; this check is what actually stops a request
				// with a short or blank entry.
				if (isOldInputComplete && isNewInputComplete) {
					new LHttpLib().ChangPass(mContext, etEditPassOld.getText().toString(), 
							etEditPassNew.getText().toString(), lHandler);
				}
			}
		});
	}

}
