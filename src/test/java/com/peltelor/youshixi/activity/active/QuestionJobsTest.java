/*
 * Tests the questions tab after login against the seeded question data. It covers all questions in
 * newest and hot order, the type filter and paging, collecting, my favourites and my questions,
 * asking, searching with history, and a question's detail with its answer tabs. The tab is reached
 * through tab(). List helpers draw each row with its adapter and join the row's texts with "|".
 * They poll with waitFor until a row or count matches, because replies come back asynchronously.
 * Some tests first change the server through LHttpLib using counter() and waitDone(n), which share
 * the static field done, so each batch must finish before the next counter() call.
 */
package com.peltelor.youshixi.activity.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.MainActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;

import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the questions tab, from login, against the stand-in server's seed. */
public class QuestionJobsTest extends AppTest {

    /**
     * NEWEST is the first row of all questions in the default order. OWN belongs to the logged-in
     * user and is row 6 of all questions at start.
     */
    private static final String NEWEST = "实习期间如何保持好作息", OWN = "Android开发需要掌握哪些基础";

    @Test
    public void allQuestionsNewestOrHotWithRefreshAndLoadMore() throws Exception {
        MainActivity m = tab();
        ListView lv = list(m, R.id.listInteractiveAll);
        assertTrue(row(lv, 0, NEWEST).startsWith("陈晓|"));
        // A question asked directly through LHttpLib only shows once the pull-down at the drag
        // below reloads page one, which still holds ten rows.
        new LHttpLib().askQuestion(m, "1", "新的问题标题", "内容", "1", counter(m));
        waitDone(1);
        drag(lv, 100, 600);
        row(lv, 0, "新的问题标题");
        count(lv, 10);
        // hot: most answers and collections first; the 13 questions take two pages
        m.findViewById(R.id.tvActiveAllTypeHot).performClick();
        row(lv, 0, OWN);
        // Row 1 is taken as a whole and only checked for a fragment of its title.
        assertTrue(row(lv, 1, "").contains("快速熟悉项目代码"));
        // Dragging up loads page two, so rows 10 to 12 appear and the total is 13.
        drag(lv, 600, 100);
        row(lv, 12, "教育行业实习有哪些岗位");
        count(lv, 13);
    }

    @Test
    public void typePickerFiltersTheList() throws Exception {
        MainActivity m = tab();
        ListView lv = list(m, R.id.listInteractiveAll);
        row(lv, 0, NEWEST);
        // Row 11, slot 1 of the picker is 职业发展, which has three questions.
        pickType(m, 11, R.id.tvQuestionType1);
        row(lv, 0, "实习结束后能留用吗");
        count(lv, 3);
        assertEquals("职业发展", text(m, R.id.tvActiveSelectType1));
        // 自然科学 (37) has no questions: the list empties and its six names show
        pickType(m, 12, R.id.tvQuestionType2);
        count(lv, 0);
        assertEquals("自然科学", text(m, R.id.tvActiveSelectType1));
        assertEquals("科技", text(m, R.id.tvActiveSelectType6));
        // Row 0, slot 1 is 全部, which restores the unfiltered first page of ten.
        pickType(m, 0, R.id.tvQuestionType1);
        row(lv, 0, NEWEST);
        count(lv, 10);
        assertEquals("全部", text(m, R.id.tvActiveSelectType1));
    }

    @Test
    public void collectAndUncollectFromListsAndDetail() throws Exception {
        MainActivity m = tab();
        ListView lv = list(m, R.id.listInteractiveAll);
        // In an all-questions row the third field is the collect count: collecting turns "|0|0|"
        // into "|1|0|".
        row(lv, 0, NEWEST + "|每天通勤很累，有什么建议？|0|0|");
        collect(lv, 0);
        assertTrue(row(lv, 0, "|1|0|").contains(NEWEST));
        // The icon is identified by the resource id of the text view's left drawable: collect when
        // collected, collect1 when not.
        assertEquals(R.mipmap.collect, icon(view(lv, 0), R.id.tvActiveQuestionCollect));
        QuestionDetailActivity d = open(m, lv, 0);
        waitText(d, R.id.tvQuestionDetailCollect, "1");
        assertEquals(R.mipmap.collect, icon(d.getWindow().getDecorView(), R.id.tvQuestionDetailCollect));
        d.findViewById(R.id.tvQuestionDetailCollect).performClick();
        waitText(d, R.id.tvQuestionDetailCollect, "0");
        assertEquals(R.mipmap.collect1, icon(d.getWindow().getDecorView(), R.id.tvQuestionDetailCollect));
        // Favourites now hold only 金融行业实习需要考证吗; uncollecting it there also updates all questions
        m.findViewById(R.id.tvTopTabActiveMyFav).performClick();
        // the tab reloads its list; that reply comes before the uncollect
        waitReplies();
        ListView fav = list(m, R.id.listInteractiveMyCollect);
        row(fav, 0, "金融行业实习需要考证吗");
        count(fav, 1);
        collect(fav, 0);
        // Uncollecting in favourites asks first, and the left prompt button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPromptLeft).performClick();
        count(fav, 0);
        // All questions reflects the change in row 9 without a reload, in both the counts and the
        // icon.
        assertTrue(row(lv, 9, "金融行业实习需要考证吗").endsWith("|1|0|"));
        assertEquals(R.mipmap.collect1, icon(view(lv, 9), R.id.tvActiveQuestionCollect));
    }

    /** A type with no questions keeps all questions empty when a favourite shown before is uncollected. */
    @Test
    public void uncollectKeepsAnEmptyTypeEmpty() throws Exception {
        MainActivity m = tab();
        ListView lv = list(m, R.id.listInteractiveAll);
        // Waiting for row 9 ensures the unfiltered list has loaded before it is filtered.
        row(lv, 9, "金融行业实习需要考证吗");
        pickType(m, 12, R.id.tvQuestionType2);
        count(lv, 0);
        m.findViewById(R.id.tvTopTabActiveMyFav).performClick();
        waitReplies();
        ListView fav = list(m, R.id.listInteractiveMyCollect);
        row(fav, 0, "金融行业实习需要考证吗");
        collect(fav, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPromptLeft).performClick();
        count(fav, 0);
        // Read once rather than awaited, because the favourite list has already emptied, so an
        // uncollect that refilled all questions would show here.
        assertEquals(0, count(lv));
    }

    /** Uncollecting the only favourite, and deleting my only question, empty those lists on their next reload. */
    @Test
    public void myListsEmptyWhenTheirLastQuestionGoes() throws Exception {
        MainActivity m = tab();
        ListView lv = list(m, R.id.listInteractiveAll);
        // At start there is exactly one favourite and one question of mine.
        count(list(m, R.id.listInteractiveMyCollect), 1);
        count(list(m, R.id.listInteractiveMyQuestion), 1);
        row(lv, 9, "金融行业实习需要考证吗");
        // Row 9 holds the only favourite, so this tap uncollects it from all questions.
        collect(lv, 9);
        waitReplies();
        m.findViewById(R.id.tvTopTabActiveMyFav).performClick();
        waitReplies();
        assertEquals(0, count(list(m, R.id.listInteractiveMyCollect)));
        // Row 6 is OWN, and the delete button appears only once its detail shows it as mine.
        QuestionDetailActivity d = open(m, lv, 6);
        waitFor(visible(d, R.id.tvQuestionDetailDelete));
        d.findViewById(R.id.tvQuestionDetailDelete).performClick();
        waitGone(d);
        m.findViewById(R.id.tvTopTabMyQuestion).performClick();
        // Pulling reloads my questions from page one, and that reply empties it.
        drag(list(m, R.id.listInteractiveMyQuestion), 100, 600);
        waitReplies();
        assertEquals(0, count(list(m, R.id.listInteractiveMyQuestion)));
    }

    @Test
    public void myCollectedQuestionsWithPaging() throws Exception {
        MainActivity m = tab();
        BaseLHttpHandler h = counter(m);
        // Eleven requests, with q3 skipped, plus the favourite held at start make 12 favourites:
        // ten on page one, then rows 10 and 11.
        for (int i = 1; i <= 12; i++) {
            if (i != 3) new LHttpLib().collectQuestion(m, "q" + i, h);
        }
        waitDone(11);
        m.findViewById(R.id.tvTopTabActiveMyFav).performClick();
        ListView lv = list(m, R.id.listInteractiveMyCollect);
        count(lv, 10);
        drag(lv, 600, 100);
        row(lv, 11, "实习期间如何快速熟悉项目代码");
        // Removing row 11 leaves 11 rows, and row 10 still opens the right detail.
        collect(lv, 11);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPromptLeft).performClick();
        count(lv, 11);
        assertTrue(row(lv, 10, "").contains("周报一般写哪些内容"));
        waitText(open(m, lv, 10), R.id.tvQuestionDetailTitle, "周报一般写哪些内容");
    }

    @Test
    public void myQuestionsWithPaging() throws Exception {
        MainActivity m = tab();
        ListView lv = myQuestionsTwoPages(m);
        // In my questions, the first of the three numbers is the collect count, which goes from 1
        // to 2 when collected.
        assertTrue(row(lv, 10, OWN).contains("|1|2|1|"));
        collect(lv, 10);
        row(lv, 10, "|2|2|1|");
        count(lv, 11);
        waitText(open(m, lv, 10), R.id.tvQuestionDetailTitle, OWN);
    }

    @Test
    public void askQuestionShowsInAllAndMine() throws Exception {
        MainActivity m = tab();
        row(list(m, R.id.listInteractiveAll), 0, NEWEST);
        m.findViewById(R.id.tvInteractiveAsk).performClick();
        AskQuestionActivity a = follow(m, AskQuestionActivity.class);
        a.findViewById(R.id.rlAskType).performClick();
        QuestionTypeMoreActivity t = follow(a, QuestionTypeMoreActivity.class);
        // All type slots are in the picker's first row. Slots 2 and 3 pick 互联网 and 通信电子, and
        // tv_right confirms them.
        View types = view(list(t, R.id.listQuestionType), 0);
        types.findViewById(R.id.tvQuestionType2).performClick();
        types.findViewById(R.id.tvQuestionType3).performClick();
        t.findViewById(R.id.tv_right).performClick();
        // returnResult hands the picker's result back to AskQuestionActivity, which fills its type
        // labels.
        returnResult(a, t);
        assertEquals("互联网", text(a, R.id.tvAskSelectType1));
        assertEquals("通信电子", text(a, R.id.tvAskSelectType2));
        type(a, R.id.etAskTitle, "实习报告怎么写");
        type(a, R.id.etAskContent, "第一次写实习报告");
        // The anonymous toggle makes the new row show 匿名用户 in place of the asker.
        a.findViewById(R.id.tvAskAnonymous).performClick();
        a.findViewById(R.id.tvAskSubmit).performClick();
        waitGone(a);
        assertEquals("提交成功", toast());
        returnResult(m, a);
        assertTrue(row(list(m, R.id.listInteractiveAll), 0, "实习报告怎么写").contains("匿名用户"));
        row(list(m, R.id.listInteractiveMyQuestion), 0, "实习报告怎么写");
        // its types were sent: 通信电子 (3) lists it
        pickType(m, 1, R.id.tvQuestionType1);
        row(list(m, R.id.listInteractiveAll), 0, "实习报告怎么写");
        count(list(m, R.id.listInteractiveAll), 1);
    }

    @Test
    public void searchQuestions() throws Exception {
        SearchQuestionActivity s = search(tab());
        // Before any search, the no-data view is shown.
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvSearchQuestionNoData).getVisibility());
        enter(s, "实习");
        ListView lv = list(s, R.id.listSearchQuestionResult);
        row(lv, 0, NEWEST);
        count(lv, 10);
        collect(lv, 0);
        // Collecting from search results updates the row in place.
        row(lv, 0, "|1|0|");
        waitText(open(s, lv, 0), R.id.tvQuestionDetailTitle, NEWEST);
        enter(s, "面试");
        // 面试 matches nothing, so the no-data view shows again.
        waitFor(visible(s, R.id.tvSearchQuestionNoData));
        s.findViewById(R.id.tvSearchQuestionCancel).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void searchHistoryKeptAndCleared() throws Exception {
        MainActivity m = tab();
        SearchQuestionActivity s = search(m);
        enter(s, "周报");
        enter(s, "实习");
        // A blank keyword is not stored in the history, which ends up with two entries, newest
        // first.
        enter(s, " ");
        s.findViewById(R.id.tvSearchQuestionCancel).performClick();
        s = search(m);
        ListView h = list(s, R.id.listSearchQuestion);
        assertEquals("实习|", row(h, 0, ""));
        assertEquals("周报|", row(h, 1, ""));
        count(h, 2);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvSearchQuestionHistoryTip).getVisibility());
        // Tapping a history entry searches it again and moves it to the top, as row 0 then shows.
        h.performItemClick(view(h, 1), 1, 0);
        row(list(s, R.id.listSearchQuestionResult), 0, "周报一般写哪些内容");
        // The clear button only empties the keyword, and the history stays.
        s.findViewById(R.id.ivSearchQuestionClear).performClick();
        assertEquals("", text(s, R.id.etSearchQuestionKeyWord));
        assertEquals("周报|", row(h, 0, ""));
        s.findViewById(R.id.tvSearchQuestionDeleteHistory).performClick();
        assertEquals(0, count(h));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvSearchQuestionNoData).getVisibility());
        // A newly opened search page also has no history, so the deletion persisted.
        assertEquals(0, count(list(search(m), R.id.listSearchQuestion)));
    }

    @Test
    public void detailWithAnswersInThreeTabs() throws Exception {
        QuestionDetailActivity d = openOwn();
        waitText(d, R.id.tvQuestionDetailTitle, OWN);
        // asker, delete (own question), title, content, type names, supplement, teacher/answer/collect counts
        String head = texts(d.findViewById(R.id.scrollView));
        // Passing head as the message shows the whole text if the check fails.
        assertTrue(head, head.startsWith("李明\n") && head.contains("删除\n" + OWN + "\n准备做移动端开发实习。\nIT\n主要是Java方向。\n老师回复 \n1\n回答 \n2\n1\n"));
        assertTrue(visible(d, R.id.llQuestionDetailSupply).call());
        ListView lv = list(d, R.id.listQuestionDetail);
        // The first tab lists one answer. The llDetailTabNew tab lists both answers, newest first,
        // and llDetailTabZan puts the most praised first.
        assertTrue(row(lv, 0, "赵强 回复了 李明").contains("Java基础"));
        count(lv, 1);
        d.findViewById(R.id.llDetailTabNew).performClick();
        row(lv, 0, "多做几个小项目练手");
        count(lv, 2);
        d.findViewById(R.id.llDetailTabZan).performClick();
        row(lv, 0, "Java基础");
    }

    /** A tab with no answers empties the list that the previous tab filled. */
    @Test
    public void answerTabWithoutAnswersShowsNone() throws Exception {
        MainActivity m = tab();
        QuestionDetailActivity d = open(m, list(m, R.id.listInteractiveAll), 8);
        waitText(d, R.id.tvQuestionDetailTitle, "互联网公司实习加班多吗");
        // Waiting for replies keeps the first tab's reply from arriving after the tab switch and
        // refilling the list.
        waitReplies();
        ListView lv = list(d, R.id.listQuestionDetail);
        d.findViewById(R.id.llDetailTabNew).performClick();
        row(lv, 0, "看项目进度，一般不会强制。");
        // The teacher tab has no answers for this question, so the list must empty rather than
        // keep the previous tab's rows.
        d.findViewById(R.id.llDetailTabTeacher).performClick();
        waitReplies();
        assertEquals(0, count(lv));
    }

    @Test
    public void praiseAnAnswerOnALaterPage() throws Exception {
        MainActivity m = tab();
        BaseLHttpHandler h = counter(m);
        // Ten extra answers give the newest tab twelve answers across two pages, with the oldest
        // last.
        for (int i = 0; i < 10; i++) new LHttpLib().answerQuestion(m, "q6", "回答" + i, "1", h);
        waitDone(10);
        QuestionDetailActivity d = open(m, list(m, R.id.listInteractiveAll), 6);
        ListView lv = list(d, R.id.listQuestionDetail);
        row(lv, 0, "Java基础");
        d.findViewById(R.id.llDetailTabNew).performClick();
        count(lv, 10);
        // the footer shows once the page is scrolled to its end
        for (int i = 0; i < 9 && count(lv) < 12; i++) {
            drag(d.findViewById(R.id.pullToRefreshView), 600, 100);
            idle();
        }
        assertTrue(row(lv, 11, "Java基础").startsWith("赵强|1|"));
        view(lv, 11).findViewById(R.id.tvQuestionAnswerZan).performClick();
        // Praising raises row 11's count from 1 to 2 without leaving the page.
        row(lv, 11, "赵强|2|");
        count(lv, 12);
    }

    @Test
    public void answerAQuestion() throws Exception {
        MainActivity m = tab();
        QuestionDetailActivity d = open(m, list(m, R.id.listInteractiveAll), 1);
        // The answer count starts at 1 and should read 2 after the new answer.
        waitText(d, R.id.tvQuestionDetailComment, "1");
        d.findViewById(R.id.llQuestionDetailAnswer).performClick();
        SupplyAndAnswerQuestionActivity s = follow(d, SupplyAndAnswerQuestionActivity.class);
        // The shared input screen shows the answer hint, while supply mode on my own question
        // hides the anonymous toggle.
        assertEquals("请输入你的回答", ((TextView) s.findViewById(R.id.etSupplyAnswer)).getHint());
        type(s, R.id.etSupplyAnswer, "提前和主管沟通");
        s.findViewById(R.id.tvSupplyAnswerAnonymous).performClick();
        s.findViewById(R.id.tvSupplyAnswerSubmit).performClick();
        waitGone(s);
        returnResult(d, s);
        waitText(d, R.id.tvQuestionDetailComment, "2");
        row(list(d, R.id.listQuestionDetail), 0, "赵强");
        d.findViewById(R.id.llDetailTabNew).performClick();
        // The anonymous answer is shown addressed to the question's asker.
        assertTrue(row(list(d, R.id.listQuestionDetail), 0, "提前和主管沟通").contains("匿名用户 回复了 刘洋"));
    }

    @Test
    public void supplyMyQuestion() throws Exception {
        QuestionDetailActivity d = openOwn();
        waitText(d, R.id.tvQuestionDetailSupplyContent, "主要是Java方向。");
        d.findViewById(R.id.llQuestionDetailSupply).performClick();
        SupplyAndAnswerQuestionActivity s = follow(d, SupplyAndAnswerQuestionActivity.class);
        assertEquals("请输入问题补充描述", ((TextView) s.findViewById(R.id.etSupplyAnswer)).getHint());
        assertEquals(View.INVISIBLE, s.findViewById(R.id.tvSupplyAnswerAnonymous).getVisibility());
        type(s, R.id.etSupplyAnswer, "公司用Kotlin");
        s.findViewById(R.id.tvSupplyAnswerSubmit).performClick();
        waitGone(s);
        returnResult(d, s);
        // The supplement is appended to the existing one on a new line.
        waitText(d, R.id.tvQuestionDetailSupplyContent, "主要是Java方向。\n公司用Kotlin");
    }

    @Test
    public void deleteMyQuestionLeavesTheList() throws Exception {
        MainActivity m = tab();
        ListView lv = list(m, R.id.listInteractiveAll);
        QuestionDetailActivity d = open(m, lv, 6);
        waitFor(visible(d, R.id.tvQuestionDetailDelete));
        d.findViewById(R.id.tvQuestionDetailDelete).performClick();
        waitGone(d);
        // The deleted question leaves the list at once, leaving 9 rows. A pull then refills page
        // one to ten rows, again without OWN.
        returnResult(m, d);
        count(lv, 9);
        assertFalse(all(lv).contains(OWN));
        drag(lv, 100, 600);
        count(lv, 10);
        assertFalse(all(lv).contains(OWN));
    }

    @Test
    public void askChecksItsFieldsAndMyListReloadsFromPageOne() throws Exception {
        MainActivity m = tab();
        ListView mine = myQuestionsTwoPages(m);
        // The ten new questions plus OWN make 11 rows over two pages.
        count(mine, 11);
        // all questions, with the ten new ones, paged to page two
        ListView allQuestions = list(m, R.id.listInteractiveAll);
        // A pull and then a load-more bring all questions to two full pages of ten.
        drag(allQuestions, 100, 600);
        waitReplies();
        drag(allQuestions, 600, 100);
        count(allQuestions, 20);
        m.findViewById(R.id.tvInteractiveAsk).performClick();
        AskQuestionActivity a = follow(m, AskQuestionActivity.class);
        // nothing happens until title and content are both filled
        type(a, R.id.etAskTitle, "实习总结");
        a.findViewById(R.id.tvAskSubmit).performClick();
        type(a, R.id.etAskTitle, " ");
        type(a, R.id.etAskContent, "内容");
        a.findViewById(R.id.tvAskSubmit).performClick();
        assertFalse("问题标题至少5个字".equals(toast()));
        // Four characters are too short, while the seven of the next title pass.
        type(a, R.id.etAskTitle, "实习总结");
        a.findViewById(R.id.tvAskSubmit).performClick();
        assertEquals("问题标题至少5个字", toast());
        type(a, R.id.etAskTitle, "实习总结怎么写");
        a.findViewById(R.id.tvAskSubmit).performClick();
        waitGone(a);
        returnResult(m, a);
        // After the new question, my questions reloads from page one and holds 10 rows, not 12.
        row(mine, 0, "实习总结怎么写");
        count(mine, 10);
        // not anonymous, and of type 1 (IT) when none is picked
        assertTrue(row(allQuestions, 0, "实习总结怎么写").startsWith("李明|"));
        // All questions is also back to a single page of ten.
        count(allQuestions, 10);
        // Row 0, slot 2 is type 1 (IT), the type used when none is picked.
        pickType(m, 0, R.id.tvQuestionType2);
        row(allQuestions, 0, "实习总结怎么写");
    }

    @Test
    public void othersQuestionAndTheRefusedOrIgnored() throws Exception {
        MainActivity m = tab();
        QuestionDetailActivity d = open(m, list(m, R.id.listInteractiveAll), 1);
        ListView lv = list(d, R.id.listQuestionDetail);
        row(lv, 0, "赵强|1|");
        // On another user's question, neither delete nor supplement is visible.
        assertFalse(visible(d, R.id.tvQuestionDetailDelete).call() || visible(d, R.id.llQuestionDetailSupply).call());
        view(lv, 0).findViewById(R.id.tvQuestionAnswerZan).performClick();
        row(lv, 0, "赵强|2|");
        // A second praise is refused with a toast, and the count stays at 2.
        view(lv, 0).findViewById(R.id.tvQuestionAnswerZan).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已经赞过了".equals(toast());
            }
        });
        row(lv, 0, "赵强|2|");
        d.findViewById(R.id.llQuestionDetailAnswer).performClick();
        SupplyAndAnswerQuestionActivity s = follow(d, SupplyAndAnswerQuestionActivity.class);
        // a blank answer is not sent
        s.findViewById(R.id.tvSupplyAnswerSubmit).performClick();
        type(s, R.id.etSupplyAnswer, "  ");
        s.findViewById(R.id.tvSupplyAnswerSubmit).performClick();
        type(s, R.id.etSupplyAnswer, "好好表现");
        s.findViewById(R.id.tvSupplyAnswerSubmit).performClick();
        waitGone(s);
        returnResult(d, s);
        waitText(d, R.id.tvQuestionDetailComment, "2");
        // The toast is still the praise refusal, so sending the answer showed no toast of its own.
        assertEquals("已经赞过了", toast());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens the questions tab of the bottom bar. */
    private static MainActivity tab() throws Exception {
        // as on a phone, whose screen is touched (else a list selects its first row and scrolls to it)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // login() is the AppTest sign-in that returns MainActivity.
        MainActivity m = login();
        ((ViewGroup) m.findViewById(R.id.bottom)).getChildAt(2).performClick();
        return m;
    }

    /** Asks ten more questions, opens my questions (still the one loaded at start), pulls it and loads page two. */
    private static ListView myQuestionsTwoPages(MainActivity m) throws Exception {
        BaseLHttpHandler h = counter(m);
        for (int i = 0; i < 10; i++) new LHttpLib().askQuestion(m, "1", "我的问题" + i, "内容", "1", h);
        waitDone(10);
        m.findViewById(R.id.tvTopTabMyQuestion).performClick();
        ListView lv = list(m, R.id.listInteractiveMyQuestion);
        // Waits for the start-up load of my questions before the pull, which reloads ten of its
        // now 11 rows.
        row(lv, 0, OWN);
        drag(lv, 100, 600);
        count(lv, 10);
        // Dragging up loads page two, which brings the 11th row, OWN, at index 10.
        drag(lv, 600, 100);
        return lv;
    }

    private static QuestionDetailActivity openOwn() throws Exception {
        MainActivity m = tab();
        // Row 6 of all questions at start is OWN.
        return open(m, list(m, R.id.listInteractiveAll), 6);
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static int count(ListView lv) {
        // a list gets its adapter only when its first reply comes
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Row i as the list's adapter draws it. */
    private static View view(ListView lv, int i) {
        // The row index is shifted past the header views, and each call draws a new view with no
        // view to reuse.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static String all(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Joins the texts of every row, for checks that a title appears nowhere in the list.
        for (int i = 0; i < count(lv); i++) sb.append(texts(view(lv, i)));
        return sb.toString();
    }

    private static void count(final ListView lv, final int n) throws Exception {
        // Polls until the row count equals n exactly.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(lv) == n;
            }
        });
    }

    /** Waits until row i shows the text, and returns the row's texts with "|" after each. */
    private static String row(final ListView lv, final int i, final String text) throws Exception {
        // The array carries the last text read out of the callable, so that text can be returned.
        // An empty search text matches any row that exists.
        final String[] row = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                row[0] = i < count(lv) ? texts(view(lv, i)).replace("\n", "|") : "";
                return i < count(lv) && row[0].contains(text);
            }
        });
        return row[0];
    }

    private static Callable<Boolean> visible(final Activity a, final int id) {
        // Returned as a Callable so it can be polled by waitFor or called once directly.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static QuestionDetailActivity open(Activity from, ListView lv, int i) throws Exception {
        // Waits for row i to exist before clicking it with its header-shifted position.
        row(lv, i, "");
        lv.performItemClick(view(lv, i), i + lv.getHeaderViewsCount(), 0);
        return follow(from, QuestionDetailActivity.class);
    }

    private static void collect(ListView lv, int i) {
        // The collect button toggles: it collects an uncollected question and uncollects a
        // collected one.
        view(lv, i).findViewById(R.id.tvActiveQuestionCollect).performClick();
    }

    private static int icon(View v, int id) {
        // Reads the resource id the left compound drawable was created from.
        return shadowOf(((TextView) v.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** Opens the all-questions type picker and taps the type in the given row and slot. */
    private static void pickType(MainActivity m, int row, int slot) throws Exception {
        m.findViewById(R.id.rlQuestionType).performClick();
        QuestionTypeActivity t = follow(m, QuestionTypeActivity.class);
        view(list(t, R.id.listQuestionType), row).findViewById(slot).performClick();
        // Tapping a type closes the picker at once, and returnResult hands the choice to
        // MainActivity.
        assertTrue(t.isFinishing());
        returnResult(m, t);
    }

    private static SearchQuestionActivity search(MainActivity m) throws Exception {
        m.findViewById(R.id.llInteractiveSearch).performClick();
        return follow(m, SearchQuestionActivity.class);
    }

    /** Types the keyword and presses Enter. */
    private static void enter(SearchQuestionActivity s, String keyword) {
        type(s, R.id.etSearchQuestionKeyWord, keyword);
        // Only an ACTION_UP Enter is sent, and that is what starts the search.
        s.findViewById(R.id.etSearchQuestionKeyWord).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Counts successful replies to the requests a test sends itself. It is reset by counter() and
     * read by waitDone().
     */
    private static int done;

    /** A handler for requests the test sends through the app's LHttpLib to set up the server. */
    private static BaseLHttpHandler counter(Activity a) {
        // Resetting here means each batch counts from zero, so a test calls counter() before
        // starting a batch.
        done = 0;
        return new BaseLHttpHandler(a, false) {
            @Override
            public void onSuccess(JSONStatus status) {
                // Only successful replies are counted.
                done++;
            }
        };
    }

    private static void waitDone(final int n) throws Exception {
        // Polls until exactly n replies of the current batch have succeeded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done == n;
            }
        });
    }
}
