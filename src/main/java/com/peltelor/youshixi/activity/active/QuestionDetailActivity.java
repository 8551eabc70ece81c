/*
 * Shows one question with its answers and lets the user collect, delete, supplement, answer and
 * praise. initData builds the HTTP handlers, reads the question id from the "ID" extra and
 * requests the question. The question handler sets the ownership and collect flags and calls
 * setData, which fills the header, installs a new answer adapter and requests answers through
 * upload. Tab clicks, footer pulls and returns from the supply/answer screen change the paging
 * state inherited from BaseActivity (page, isPull, isOver) before asking again. Every non-empty
 * answer page, and every empty pull, ends in refreshList, which copies answerList into the adapter
 * on the UI thread.
 */
package com.peltelor.youshixi.activity.active;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.QuestionDetailAnswerAdapter;
import com.peltelor.youshixi.adapter.TypeGridViewAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.Answer;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.model.QuestionTypeList;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.PullToRefreshView;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

/**
 * Acts as the click listener for the three answer tabs, the collect, delete and supply views and
 * the answer entry, all registered in initView.
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listQuestionDetail)
    private ListView listQuestionDetail;
    @ViewInject(id = R.id.scrollView)
    private ScrollView scrollView;

    @ViewInject(id = R.id.pullToRefreshView)
    private PullToRefreshView pullToRefreshView;

    /**
     * Tab filter sent with every answer request; only the three tab clicks change it, and it
     * starts on the teacher tab to match the initial tab highlight.
     */
    private String answerType = Constants.QUESTION_ANSWER_TYPE_TEACHER;

    @ViewInject(id = R.id.ivQuestionDetailPhoto)
    private ImageView ivQuestionDetailPhoto;
    @ViewInject(id = R.id.tvQuestionDetailName)
    private TextView tvQuestionDetailName;
    @ViewInject(id = R.id.tvQuestionDetailTitle)
    private TextView tvQuestionDetailTitle;
    @ViewInject(id = R.id.tvQuestionDetailTime)
    private TextView tvQuestionDetailTime;
    @ViewInject(id = R.id.tvQuestionDetailContent)
    private TextView tvQuestionDetailContent;
    @ViewInject(id = R.id.tvQuestionDetailSupplyDriver)
    private TextView tvQuestionDetailSupplyDriver;
    @ViewInject(id = R.id.tvQuestionDetailSupplyContent)
    private TextView tvQuestionDetailSupplyContent;

    @ViewInject(id = R.id.tvDetailTabTeacher)
    private TextView tvDetailTabTeacher;
    @ViewInject(id = R.id.tvDetailTabZan)
    private TextView tvDetailTabZan;
    @ViewInject(id = R.id.tvDetailTabNew)
    private TextView tvDetailTabNew;
    @ViewInject(id = R.id.tvDetailTabTeacherDriver)
    private TextView tvDetailTabTeacherDriver;
    @ViewInject(id = R.id.tvDetailTabZanDriver)
    private TextView tvDetailTabZanDriver;
    @ViewInject(id = R.id.tvDetailTabNewDriver)
    private TextView tvDetailTabNewDriver;

    @ViewInject(id = R.id.tvQuestionDetailTeacher)
    private TextView tvQuestionDetailTeacher;
    @ViewInject(id = R.id.tvQuestionDetailComment)
    private TextView tvQuestionDetailComment;
    @ViewInject(id = R.id.tvQuestionDetailCollect)
    private TextView tvQuestionDetailCollect;
    @ViewInject(id = R.id.llQuestionDetailSupply)
    private LinearLayout llQuestionDetailSupply;
    @ViewInject(id = R.id.tvQuestionDetailDelete)
    private TextView tvQuestionDetailDelete;

    private BaseLHttpHandler lAnswerHandler;
    private QuestionDetailAnswerAdapter answerAdapter;
    /**
     * Answers loaded so far for the current tab; it stays null until the first non-empty page or
     * empty pull, and refreshList copies it whole into the adapter.
     */
    private List<Answer> answerList;

    /**
     * Taken from the "ID" extra; every request on this screen uses it, and a delete hands it back
     * to the caller.
     */
    private String questionId;

    private BaseLHttpHandler deleteHandler;

    @ViewInject(id = R.id.gridType)
    private GridView gridType;
    private TypeGridViewAdapter adapter;

    /**
     * Set from the detail response; later flipped by each confirmed collect or cancel, and it
     * decides which of the two requests a tap sends.
     */
    private boolean isMyCollect;
    private boolean isMyQuestion;

    private BaseLHttpHandler lCollectHandler;

    // MyApplication中定义的Image配置
    private DisplayImageOptions option;
    private ImageLoader imageLoader;

    @Override
    protected int getContentView() {
        return R.layout.ac_question_detail;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.question_detail));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.llDetailTabTeacher).setOnClickListener(this);
        findViewById(R.id.llDetailTabZan).setOnClickListener(this);
        findViewById(R.id.llDetailTabNew).setOnClickListener(this);
        llQuestionDetailSupply.setOnClickListener(this);
        tvQuestionDetailCollect.setOnClickListener(this);
        findViewById(R.id.llQuestionDetailAnswer).setOnClickListener(this);
        tvQuestionDetailDelete.setOnClickListener(this);
        imageLoader = ImageLoader.getInstance();
        // Placeholder used until setData picks one from the asker's gender and whether the
        // question is public.
        option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_boy_big);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull only closes the indicator; it reloads nothing.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // isOver is set once a load-more returns an empty page; from then on a footer pull
                // only closes the indicator.
                if (!isOver) {
                    // Runs before upload, so the request carries the page as this call leaves it.
                    refreshStatusNext();
                    upload();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // lHandler is inherited and also reused by onActivityResult to reload the question after a
        // supplement or answer.
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus js) {
                super.onSuccess(js);
                if (js.data != null) {
                    Question question = new Question().parse(js.data);
                    // Only the string "1" sets the flag; any other value clears it.
                    if (question.isMyQuestion.equals("1")) {
                        isMyQuestion = true;
                    } else {
                        isMyQuestion = false;
                    }
                    if (question.isMyCollect.equals("1")) {
                        isMyCollect = true;
                    } else {
                        isMyCollect = false;
                    }
                    // setData reads isMyQuestion and isMyCollect, so both must be assigned before
                    // this call.
                    setData(question);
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

        // Praise handler. It bumps the count of the answer at listDoItemIndex by one, then
        // redraws. The adapter list and answerList hold the same answers in the same order.
        lPraiseHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus js) {
                super.onSuccess(js);
                // Example: if the tapped row shows praiseNum "4", the answer at that index in
                // answerList gets "5" and the list is redrawn.
                answerList.get(listDoItemIndex).praiseNum = Integer.parseInt(answerAdapter.getDataList().get(listDoItemIndex).praiseNum)
                        + 1 + "";
                refreshList();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        // Answer page handler. A non-empty page is added to answerList, which a pull starts again,
        // and is pushed to the list. An empty page marks the end of paging on load-more and
        // empties the list on a pull.
        lAnswerHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus js) {
                super.onSuccess(js);
                // The footer indicator is closed on this path before parsing, so it closes whether
                // or not rows arrive.
                pullToRefreshView.onFooterRefreshComplete();
                if (js.data != null) {
                    JSONArray array = js.data.optJSONArray("answerList");
                    if (array != null && array.length() > 0) {
                        // Example: two load-more pages of 10 answers leave 20 rows; a pull or the
                        // very first page starts from an empty list instead.
                        if (isPull || answerList == null) {
                            answerList = new ArrayList<>();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            answerList.add(new Answer().parse(array.optJSONObject(i)));
                        }
                        refreshList();
                    } else {
                        if (!isPull) {
                            isOver = true;
                        } else {
                            answerList = new ArrayList<>();
                            refreshList();
                        }
                    }
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                pullToRefreshView.onFooterRefreshComplete();
                // A failed load-more asks for the same page on the next footer pull.
                if (!isPull) {
                    page--;
                }
                prompt(strMsg);
            }
        };
        // On success hands the deleted question's id back under "questionId" with result code 701
        // and closes the screen.
        deleteHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus js) {
                super.onSuccess(js);
                Intent intent = new Intent();
                intent.putExtra("questionId", questionId);
                setResult(701, intent);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        // Flips isMyCollect only after the server confirms, then swaps the icon and adjusts the
        // shown count.
        lCollectHandler = new BaseLHttpHandler(mContext, false) {
            @Override
            public void onSuccess(JSONStatus js) {
                super.onSuccess(js);
                isMyCollect = !isMyCollect;
                showCollectImage(mContext, tvQuestionDetailCollect, isMyCollect);
                // The count is read back from the label, so the label must hold a plain integer,
                // as setData writes it from collectNum. Example: "12" becomes "13" after
                // collecting and "11" after cancelling.
                int collectNum = Integer.parseInt(tvQuestionDetailCollect.getText().toString());
                if (isMyCollect) {
                    tvQuestionDetailCollect.setText("" + (collectNum + 1));
                } else {
                    tvQuestionDetailCollect.setText("" + (collectNum - 1));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        // The launching intent must carry extras with an "ID" string.
        questionId = getIntent().getExtras().getString("ID");
        // Answers are not requested here; setData asks for them once the question has arrived.
        new LHttpLib().getQuestionDetail(mContext, questionId, lHandler);
    }

    private void setData(Question question) {
        // questionType is a comma-separated list of numeric ids; blank or the literal "null"
        // leaves the type grid unchanged. Example: "3,7" yields the names from getTypeName(3) and
        // getTypeName(7). Each piece must parse as an int.
        if (!StringUtils.isBlank(question.questionType) && question.questionType.length() > 0 && !question.questionType.equals("null")) {
            String[] questionTypeIds = question.questionType.split(",");
            String[] questionTypeStrings = new String[questionTypeIds.length];
            for (int i = 0; i < questionTypeIds.length; i++) {
                questionTypeStrings[i] = new QuestionTypeList().getTypeName(Integer.parseInt(questionTypeIds[i]));
            }
            adapter = new TypeGridViewAdapter(mContext, questionTypeStrings);
            gridType.setAdapter(adapter);
        }
        // A new adapter is made on every setData, so a reload replaces the old one; it must exist
        // before upload because the answer handler ends in refreshList.
        answerAdapter = new QuestionDetailAnswerAdapter(this, R.layout.item_question_detail_answer, question.askPersonName);
        listQuestionDetail.setAdapter(answerAdapter);
        upload();
        tvQuestionDetailName.setText(question.askPersonName);
        tvQuestionDetailTitle.setText(question.questionTitle);
        tvQuestionDetailTime.setText(question.createTime);
        tvQuestionDetailContent.setText(question.questionContent);
        tvQuestionDetailTeacher.setText(question.teacherNum);
        tvQuestionDetailComment.setText(question.answerNum);
        tvQuestionDetailCollect.setText(question.collectNum);
        if (!StringUtils.isBlank(question.supplyContent)) {
            tvQuestionDetailSupplyDriver.setVisibility(View.VISIBLE);
            tvQuestionDetailSupplyContent.setVisibility(View.VISIBLE);
            tvQuestionDetailSupplyContent.setText(question.supplyContent);
        } else {
            tvQuestionDetailSupplyDriver.setVisibility(View.GONE);
            tvQuestionDetailSupplyContent.setVisibility(View.GONE);
        }
        // Delete and supply are offered only on the user's own question.
        if (isMyQuestion) {
            tvQuestionDetailDelete.setVisibility(View.VISIBLE);
            llQuestionDetailSupply.setVisibility(View.VISIBLE);
        } else {
            tvQuestionDetailDelete.setVisibility(View.GONE);
            llQuestionDetailSupply.setVisibility(View.GONE);
        }
        showCollectImage(mContext, tvQuestionDetailCollect, isMyCollect);

        // Public question: gender "0" selects the girl placeholder, "1" the boy one, any other
        // keeps the current option, and the asker's photo is loaded. Otherwise a symbol
        // placeholder is used with an empty URI, so no photo of the asker is shown.
        if (question.isPublic.equals("1")) {
            if (question.askPersonGener.equals("0")) {
                option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_girl_big);
            }
            if (question.askPersonGener.equals("1")) {
                option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_boy_big);
            }
            imageLoader.displayImage(question.askPersonPhoto, ivQuestionDetailPhoto, option);
        } else {
            option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_symbol);
            imageLoader.displayImage("", ivQuestionDetailPhoto, option);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvQuestionDetailCollect:
            // The request is picked from the current flag; the flag itself changes only in
            // lCollectHandler's onSuccess.
            if (!isMyCollect) {
                new LHttpLib().collectQuestion(mContext, questionId, lCollectHandler);
            } else {
                new LHttpLib().cancelCollectQuestion(mContext, questionId, lCollectHandler);
            }
            break;
        case R.id.tvQuestionDetailDelete:
            // deleteHandler closes the screen once the server confirms.
            new LHttpLib().deleteQuestion(mContext, questionId, deleteHandler);
            break;
        case R.id.llQuestionDetailSupply:
            Intent intentSupply = new Intent(mContext, SupplyAndAnswerQuestionActivity.class);
            // TYPE 1 opens the supply form and TYPE 2 the answer form; both use request code 1000,
            // which onActivityResult checks.
            intentSupply.putExtra("TYPE", 1);
            intentSupply.putExtra("ID", questionId);
            startActivityForResult(intentSupply, 1000);
            break;
        case R.id.llQuestionDetailAnswer:
            Intent intentAnswer = new Intent(mContext, SupplyAndAnswerQuestionActivity.class);
            intentAnswer.putExtra("TYPE", 2);
            intentAnswer.putExtra("ID", questionId);
            startActivityForResult(intentAnswer, 1000);
            break;
        case R.id.llDetailTabTeacher:
            // Each tab colours its own label blue and the other two gray, and shows only its own
            // divider.
            tvDetailTabTeacher.setTextColor(getResources().getColor(R.color.main_blue));
            tvDetailTabZan.setTextColor(getResources().getColor(R.color.main_gray));
            tvDetailTabNew.setTextColor(getResources().getColor(R.color.main_gray));
            tvDetailTabTeacherDriver.setVisibility(View.VISIBLE);
            tvDetailTabZanDriver.setVisibility(View.GONE);
            tvDetailTabNewDriver.setVisibility(View.GONE);
            // answerType must be set before upload, which sends it; refreshStatusInit resets the
            // inherited paging state so the request starts the new tab afresh.
            answerType = Constants.QUESTION_ANSWER_TYPE_TEACHER;
            refreshStatusInit();
            upload();
            break;
        case R.id.llDetailTabZan:
            tvDetailTabTeacher.setTextColor(getResources().getColor(R.color.main_gray));
            tvDetailTabZan.setTextColor(getResources().getColor(R.color.main_blue));
            tvDetailTabNew.setTextColor(getResources().getColor(R.color.main_gray));
            tvDetailTabTeacherDriver.setVisibility(View.GONE);
            tvDetailTabZanDriver.setVisibility(View.VISIBLE);
            tvDetailTabNewDriver.setVisibility(View.GONE);
            answerType = Constants.QUESTION_ANSWER_TYPE_ZAN;
            refreshStatusInit();
            upload();
            break;
        case R.id.llDetailTabNew:
            tvDetailTabTeacher.setTextColor(getResources().getColor(R.color.main_gray));
            tvDetailTabZan.setTextColor(getResources().getColor(R.color.main_gray));
            tvDetailTabNew.setTextColor(getResources().getColor(R.color.main_blue));
            tvDetailTabTeacherDriver.setVisibility(View.GONE);
            tvDetailTabZanDriver.setVisibility(View.GONE);
            tvDetailTabNewDriver.setVisibility(View.VISIBLE);
            answerType = Constants.QUESTION_ANSWER_TYPE_NEW;
            refreshStatusInit();
            upload();
            break;
        }
    }

    /**
     * Sends the current tab and page (as a string); the reply goes to lAnswerHandler.
     */
    private void upload() {
        new LHttpLib().getQuestionDetailAnswer(mContext, questionId, answerType, page + "", lAnswerHandler);
    }

    /**
     * Replaces, rather than appends to, the adapter's rows with all of answerList, then scrolls to
     * the top; answerList must be non-null by the time it runs.
     */
    private void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerAdapter.getDataList().clear();
                answerAdapter.getDataList().addAll(answerList);
                answerAdapter.notifyDataSetChanged();
                // Posted so the scroll runs after the list has taken its new rows.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1000 for request 1000 reloads; any other result leaves the screen as it was.
        // The reload goes through lHandler and setData, which builds a new adapter and requests
        // answers again.
        if (requestCode == 1000 && resultCode == 1000) {
            refreshStatusInit();
            new LHttpLib().getQuestionDetail(mContext, questionId, lHandler);
        }
    }

    private BaseLHttpHandler lPraiseHandler;
    /**
     * One shared slot: uploadAnswerPraise writes it and lPraiseHandler reads it, so a reply always
     * bumps the row of the latest tap.
     */
    private int listDoItemIndex = 0;

    /**
     * Records the row index before the request so lPraiseHandler knows which answer to bump;
     * itemIndex must be a valid position in answerList and in the adapter's list.
     */
    public void uploadAnswerPraise(int itemIndex, String answerId) {
        listDoItemIndex = itemIndex;
        new LHttpLib().answerPraise(mContext, answerId, lPraiseHandler);
    }

    /**
     * Shows the collect icon when collected and collect1 otherwise, to the left of the count.
     */
    private void showCollectImage(Context context, TextView tv, boolean isCollect) {
        Drawable drawable = null;
        if (isCollect) {
            drawable = context.getResources().getDrawable(R.mipmap.collect);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.collect1);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

}
