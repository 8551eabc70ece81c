/*
 * Lets the user either add a supplement to a question or answer it. The "TYPE" extra picks the
 * mode (1 supplement, 2 answer) and "ID" names the question. initView sets the title, the hint and
 * the anonymous toggle's visibility from TYPE and wires the buttons. The text watcher enables
 * submission only for non-blank text and updates the remaining-character counter. Submit sends the
 * text through LHttpLib with lHandler, which on success sets result code 1000 and closes the
 * screen and on failure shows the server message.
 */
package com.peltelor.youshixi.activity.active;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

//回答问题，补充问题
public class SupplyAndAnswerQuestionActivity extends BaseActivity {


    @ViewInject(id = R.id.tvSupplyAnswerSubmit)
    private TextView tvSupplyAnswerSubmit;
    @ViewInject(id = R.id.tvSupplyAnswerAnonymous)
    private TextView tvSupplyAnswerAnonymous;
    @ViewInject(id = R.id.tvSupplyAnswerInput)
    private TextView tvSupplyAnswerInput;
    @ViewInject(id = R.id.etSupplyAnswer)
    private EditText etSupplyAnswer;
    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    private String questionId;
    private int TYPE;//1:补充问题,2:回答问题
    /**
     * The input flag is set only by supplyAnswerTextWatcher; the anonymous flag starts false and
     * is flipped by the anonymous button.
     */
    private boolean isSupplyAnswerInputComplete,isAnswerAnonymous;
    @Override
    protected int getContentView() {return R.layout.ac_question_supply_answer;}

    @Override
    protected void initView() {
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        questionId = getIntent().getExtras().getString("ID");
        TYPE = getIntent().getExtras().getInt("TYPE");
        // Any TYPE other than 1 or 2, including the 0 that getInt returns when the extra is
        // absent, leaves the title and hint unset, and submit then sends nothing.
        switch (TYPE){
            case 1:
                topBar.setText(R.id.tv_title,"补充问题");
                tvSupplyAnswerAnonymous.setVisibility(View.INVISIBLE);
                etSupplyAnswer.setHint("请输入问题补充描述");
                break;
            case 2:
                topBar.setText(R.id.tv_title,"我要回答");
                tvSupplyAnswerAnonymous.setVisibility(View.VISIBLE);
                etSupplyAnswer.setHint("请输入你的回答");
                break;
            default:break;
        }
        tvSupplyAnswerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing until the watcher has seen non-blank text.
                if (isSupplyAnswerInputComplete){
                    switch (TYPE){
                        case 1:
                            new LHttpLib().supplyQuestion(mContext,questionId,etSupplyAnswer.getText().toString(),lHandler);
                            break;
                        case 2:
                            // Anonymous is sent as "0" and a named answer as "1"; supplements
                            // carry no such flag.
                            new LHttpLib().answerQuestion(mContext,questionId,etSupplyAnswer.getText().toString(),isAnswerAnonymous ? "0" : "1",lHandler);
                            break;
                        default:break;
                    }
                }
            }
        });

        tvSupplyAnswerAnonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before drawing, so the icon shows the new state.
                isAnswerAnonymous = !isAnswerAnonymous;
                showSelectImage(mContext, tvSupplyAnswerAnonymous, isAnswerAnonymous);
            }
        });

        etSupplyAnswer.addTextChangedListener(supplyAnswerTextWatcher);
    }

    @Override
    protected void initData() {
        lHandler = new BaseLHttpHandler(mContext,true){
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                // Result code 1000 tells the caller that the supplement or answer was sent
                // successfully.
                setResult(1000);
                finish();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
    }



    TextWatcher supplyAnswerTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only text counts as empty: the button turns gray, the counter resets and
            // submit stays blocked.
            if (!StringUtils.isBlank(s.toString()) && s.length()>0) {
                isSupplyAnswerInputComplete = true;
                tvSupplyAnswerSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
                // The remaining count is 2000 minus the current length; for example, 15 characters
                // shows 1985.
                tvSupplyAnswerInput.setText("当前最多可输入" + (2000 - s.length()) + "字");
            } else {
                isSupplyAnswerInputComplete = false;
                tvSupplyAnswerSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
                tvSupplyAnswerInput.setText("当前最多可输入2000字");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void showSelectImage(Context context, TextView textView, boolean isSelect) {
        Drawable drawable;
        if (isSelect) {//选中
            drawable = context.getResources().getDrawable(R.mipmap.check_blue);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.check_gray);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; the icon is placed on the left.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
