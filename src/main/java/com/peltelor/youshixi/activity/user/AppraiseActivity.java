/*
 * Lets the user rate a company on five star bars, write a text review, optionally mark it
 * anonymous, and submit it. Each rating bar's listener copies its value into a float field. The
 * text watcher keeps isInputComplete true only while the text is not blank and switches the submit
 * button between blue and gray backgrounds. Tapping submit sends the five scores as strings, the
 * text and a "1"/"0" anonymous flag through the handler built in initData. On success the screen
 * returns result code 2001 to its caller and closes; on failure it shows the server message.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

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

    @ViewInject(id = R.id.etAppraise)
    private EditText etAppraise;

    @ViewInject(id = R.id.tvAppraiseAnonymous)
    private TextView tvAppraiseAnonymous;

    @ViewInject(id = R.id.tvAppraiseSubmit)
    private TextView tvAppraiseSubmit;

    /**
     * Scores start at 0 and change only when a bar's listener fires, so an untouched bar is sent
     * as "0.0".
     */
    private float skillScore, careersScore, workScore, benefitScore, prospectScore;

    /**
     * Flipped by each tap on the anonymous label; false until the first tap.
     */
    private boolean isAnswerAnonymous;
    /**
     * True only while the review text passes the non-blank check; it gates the submit request.
     */
    private boolean isInputComplete;

    @Override
    protected int getContentView() {
        return R.layout.ac_appraise;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.appraise));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The watcher is a field initialised when the activity is constructed, so it already
        // exists at this registration.
        etAppraise.addTextChangedListener(textWatcher);
        tvAppraiseSubmit.setOnClickListener(this);
        tvAppraiseAnonymous.setOnClickListener(this);
        rbCompanySkillScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The listener stores the bar's rating as given; the other four listeners below do
                // the same for their own score fields.
                skillScore = rating;
            }
        });
        rbCompanyCareersScores.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                careersScore = rating;
            }
        });
        rbCompanyWorkEnvironmentScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                workScore = rating;
            }
        });

        rbCompanyBenefitsScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                benefitScore = rating;
            }
        });

        rbCompanyProspectsScores.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                prospectScore = rating;
            }
        });
    }

    @Override
    protected void initData() {
        // Gives the submit button a starting look that matches the current text state; the watcher
        // keeps it in step afterwards.
        if (isInputComplete) {
            tvAppraiseSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
        } else {
            tvAppraiseSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
        }


        // The handler is built once and reused for every submit tap; no request is sent here, only
        // when submit is tapped.
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                //请求成功
                setResult(2001);
                // setResult(2001) comes before finish so the caller receives it;
                // CompanyCommentActivity treats 2001 as a completed appraisal.
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };


    }

    /**
     * EditText的监听事件
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Re-evaluated on every text change, so deleting all the text turns the button gray
            // again and blocks submission.
            if (!StringUtils.isBlank(s.toString()) && s.length() > 0) {
                isInputComplete = true;
                tvAppraiseSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
            } else {

                isInputComplete = false;
                tvAppraiseSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAppraiseAnonymous:

                // 匿名提交，选择 or 未选择状态，即：true or false
                isAnswerAnonymous = !isAnswerAnonymous;
                // Redraws the label's left icon to match the new flag.
                showSelectImage(mContext, tvAppraiseAnonymous, isAnswerAnonymous);

                break;
            case R.id.tvAppraiseSubmit:

                // With no review text, tapping submit sends nothing and shows no message.
                if (isInputComplete) {
                    // Each float becomes a string by concatenation; for example a 4-star rating is
                    // sent as "4.0".
                    new LHttpLib().appraise(mContext, skillScore + "", careersScore + "",
                            workScore + "", benefitScore + "", prospectScore + "",
                            etAppraise.getText().toString(), isAnswerAnonymous ? "1" : "0",
                            lHandler);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 切换文本左侧的选中和未选中图标
     */
    private void showSelectImage(Context context, TextView textView, boolean isSelect) {
        Drawable drawable;
        if (isSelect) {
            // 选中
            drawable = context.getResources().getDrawable(R.mipmap.check_blue);
        } else {
            // 未选中
            drawable = context.getResources().getDrawable(R.mipmap.check_gray);
        }
        // setCompoundDrawables uses the drawable's current bounds, so without setBounds the icon
        // would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
