/*
 * Drives the weekly-report tab end to end under Robolectric: each test logs in through weekly(),
 * taps real views, follows the activities they start and checks the text the screens show. The
 * helpers share one pattern: act, then wait on a condition with waitFor, because the screens
 * change only after the server replies and not when a tap returns. Between steps, tests change the
 * server's data through reports(), then reload a screen to see the effect. Several expectations
 * depend on today's date: the plan starts ten days back, so today falls in plan week 2 or 3, and
 * submitting passes only from Friday to Sunday.
 */
package com.peltelor.youshixi.fragment.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.weekly.NewWeeklyTaskActivity;
import com.peltelor.youshixi.activity.weekly.WeeklyDetailActivity;
import com.peltelor.youshixi.activity.weekly.WeeklyWriteActivity;
import com.peltelor.youshixi.fragment.MainActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The weekly-report tab, from login, against the stand-in server (seed: r1 week 1 submitted, r2 week 2 draft). */
public class WeeklyJobsTest extends AppTest {

    /**
     * Checks each report row's week, status, date range and two review flags, then checks that a
     * pull-down reload shows a review made on the server. The server sorts reports by week, newest
     * first, so row 1 is week 2 and row 2 is week 1.
     */
    @Test
    public void myReportsListedAndRefreshed() throws Exception {
        MainActivity main = weekly();
        ListView mine = (ListView) main.findViewById(R.id.listWeeklyMine);
        assertEquals("第1周\n已提交\n" + week1(" 到 ") + "\n已批阅\n未批阅\n", texts(mine.getChildAt(2)));
        assertTrue(texts(mine.getChildAt(1)).startsWith("第2周\n未提交\n"));
        assertEquals(main.getResources().getColor(R.color.main_blue),
                ((TextView) mine.getChildAt(2).findViewById(R.id.tvWeeklyMineReportSubStatus)).getCurrentTextColor());
        reports().get(0).put("enpTeaStatus", "1"); // 企业导师批阅了第1周
        long t = SystemClock.uptimeMillis();
        // A downward drag of 390 pixels from near the top of the list is the pull gesture that
        // reloads it; all three events share one timestamp, and reports() is changed before the
        // gesture so the reload sees the review.
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Kept in a final local because the anonymous Callable can only capture effectively final
        // values.
        final View row = mine.getChildAt(2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(row).endsWith("已批阅\n已批阅\n");
            }
        });
    }

    /**
     * Opens week 1 (row 2). It was submitted, so its task field and summary are read-only, and the
     * review sections show the school teacher's flag and remark.
     */
    @Test
    public void reportDetailWithReviews() throws Exception {
        WeeklyDetailActivity d = open(weekly(), 2, 1);
        assertEquals("周报详情\n提交\n" + week1("~") + "\n本周任务\n任务一：阅读项目文档，搭建开发环境\n已完成环境搭建\n+ 新增任务\n实习小结\n"
                + "第一周熟悉了项目和开发环境。\n企业导师批阅\n未批阅\n学校导师批阅\n已批阅\n开局不错，继续保持。\n", texts(d.getWindow().getDecorView()));
        assertFalse(field(d, 0).isEnabled());
        assertFalse(d.findViewById(R.id.etWeeklyDetailSummary).isEnabled());
    }

    /**
     * Edits the week 2 draft, saves it and reopens it to check that the server kept both the
     * task's text and the summary.
     */
    @Test
    public void draftEditedAndSaved() throws Exception {
        MainActivity main = weekly();
        WeeklyDetailActivity d = open(main, 1, 1);
        field(d, 0).setText("登录和个人信息界面都已完成");
        type(d, R.id.etWeeklyDetailSummary, "第二周完成了两个界面。");
        d.findViewById(R.id.tvWeeklyDetailTaskSubmit).performClick();
        finished(d, 7001);
        returnResult(main, d);
        String shown = texts(open(main, 1, 1).getWindow().getDecorView());
        assertTrue(shown, shown.contains("任务一：完成登录和个人信息界面\n登录和个人信息界面都已完成\n+ 新增任务\n实习小结\n第二周完成了两个界面。\n保存\n"));
    }

    /**
     * Picks task 2 and the last offered week, then checks the extras that the tab passes to the
     * write screen.
     */
    @Test
    public void tasksAndWeekPickedForANewReport() throws Exception {
        MainActivity main = weekly();
        ListView tasks = writeTab(main, 3);
        // The date shown before choosing is the first entry of the week list, which the server
        // builds from today's week downwards.
        String first = text(main, R.id.tvWeeklyDate);
        tasks.getChildAt(1).findViewById(R.id.ivWeeklyTaskCheck).performClick();
        main.findViewById(R.id.ivWeeklyDateChoose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView dates = (ListView) dialog.findViewById(R.id.listDate);
        idle();
        assertTrue(texts(dates).startsWith(first + "\n"));
        // The list holds the unsubmitted weeks from today's week down to week 2, since week 1 is
        // submitted, so its last row is week 2.
        dates.getChildAt(dates.getCount() - 1).performClick(); // 第2周
        dialog.findViewById(R.id.tvDateConfirm).performClick();
        // Week 2 starts on the first Monday strictly after the plan start. If the plan started on
        // a Monday ten days back, week 1 runs from that Monday to Sunday and week 2 starts seven
        // days later. If it started on a Wednesday, week 2 starts five days later.
        LocalDate monday = LocalDate.now().minusDays(10).with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        assertEquals(monday + "~" + monday.plusDays(6), text(main, R.id.tvWeeklyDate));
        main.findViewById(R.id.tvWeeklyWriteSubmit).performClick();
        WeeklyWriteActivity w = follow(main, WeeklyWriteActivity.class);
        assertEquals(monday.toString(), w.getIntent().getStringExtra("TASK_START_DATE"));
        assertEquals(monday.plusDays(6).toString(), w.getIntent().getStringExtra("TASK_END_DATE"));
        assertEquals("2", w.getIntent().getStringExtra("TASK_WEEK_TIMES"));
        // Only the checked task is carried over, and it keeps its number from the task tab (任务二).
        assertEquals("任务二：完成登录和个人信息界面\n", texts(w.findViewById(R.id.listWeeklyWrite)));
    }

    /**
     * Checks task 1 only, so the write screen starts with one row; the first save attempt fails
     * because the summary is still empty.
     */
    @Test
    public void newReportWrittenSavedOrSubmitted() throws Exception {
        MainActivity main = weekly();
        writeTab(main, 3).getChildAt(0).findViewById(R.id.ivWeeklyTaskCheck).performClick();
        main.findViewById(R.id.tvWeeklyWriteSubmit).performClick();
        WeeklyWriteActivity w = follow(main, WeeklyWriteActivity.class);
        w.findViewById(R.id.tvWeeklyWriteTaskSubmit).performClick();
        assertEquals("请填写实习小结", toast());
        field(w, 0).setText("环境已搭好");
        type(w, R.id.etWeeklyWriteSummary, "本周搭好了开发环境。");
        // The server does not check the day; the refusal comes from the app, so from Monday to
        // Thursday the report is then saved as a draft instead, and both paths end with 2001.
        w.findViewById(R.id.tv_right).performClick(); // 提交：只在周五到周日
        if (!canSubmit()) {
            assertEquals("当前时间不能提交周报", toast());
            w.findViewById(R.id.tvWeeklyWriteTaskSubmit).performClick();
        }
        finished(w, 2001);
        returnResult(main, w);
        main.findViewById(R.id.tvTopTabWeeklyMine).performClick();
        final ListView mine = (ListView) main.findViewById(R.id.listWeeklyMine);
        // The week comes from the write screen's own intent, the first week offered (today's, 2 or
        // 3). Week 2 overwrites the r2 draft and week 3 creates a new report; either way it is the
        // newest and lands in row 1.
        final String row = "第" + w.getIntent().getStringExtra("TASK_WEEK_TIMES") + "周\n" + (canSubmit() ? "已提交" : "未提交");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(mine.getChildAt(1)).startsWith(row);
            }
        });
        String shown = texts(open(main, 1, 1).getWindow().getDecorView());
        assertTrue(shown, shown.contains("任务一：阅读项目文档，搭建开发环境\n环境已搭好\n+ 新增任务\n实习小结\n本周搭好了开发环境。\n"));
    }

    /**
     * Adds two tasks from the task tab, deletes one, adds a third from the write screen and saves,
     * then checks the numbering after the server has stored the new tasks.
     */
    @Test
    public void ownTasksAddedFromEachEntryAndRemoved() throws Exception {
        MainActivity main = weekly();
        ListView tasks = writeTab(main, 3);
        // Looked up inside the weekly fragment's view so that tv_right resolves to that fragment's
        // add button.
        View add = main.findViewById(R.id.main_frag_weekly).findViewById(R.id.tv_right);
        add.performClick();
        newTask(main, "写单元测试");
        add.performClick();
        newTask(main, "整理文档");
        // The three seed tasks plus the two just added.
        waitRows(tasks, 5);
        assertTrue(texts(tasks).endsWith("任务四：写单元测试\n任务五：整理文档\n"));
        // Row 3 is 任务四. Confirming with the prompt's left button removes it, and the other rows
        // keep their numbers, so 任务五 follows 任务三.
        tasks.getChildAt(3).findViewById(R.id.tvWeeklyTaskContent).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此任务？", ((TextView) dialog.findViewById(R.id.tvPromptMessage)).getText().toString());
        dialog.findViewById(R.id.tvPromptLeft).performClick();
        waitRows(tasks, 4);
        assertTrue(texts(tasks).endsWith("任务三：与后台联调签到接口\n任务五：整理文档\n"));
        main.findViewById(R.id.tvWeeklyWriteSubmit).performClick(); // 新增的任务默认已勾选
        WeeklyWriteActivity w = follow(main, WeeklyWriteActivity.class);
        w.findViewById(R.id.tvWeeklyWriteTaskNew).performClick();
        newTask(w, "部署测试环境");
        waitRows((ListView) w.findViewById(R.id.listWeeklyWrite), 2);
        // The task added on the write screen is numbered by its position in that list, not by its
        // place in the task tab.
        assertEquals("任务五：整理文档\n任务二：部署测试环境\n", texts(w.findViewById(R.id.listWeeklyWrite)));
        type(w, R.id.etWeeklyWriteSummary, "小结");
        w.findViewById(R.id.tvWeeklyWriteTaskSubmit).performClick();
        finished(w, 2001);
        returnResult(main, w); // 任务列表重新从服务器取：新任务已在其中
        // The server gives each task sent without a taskId a new id and appends it to the
        // student's tasks, so the tab now has 3 + 2 rows, numbered 四 and 五.
        waitRows(tasks, 5);
        assertTrue(texts(tasks).endsWith("任务四：整理文档\n任务五：部署测试环境\n"));
        // 保存过的任务在原来新任务的那一行上：长按不再出删除对话框
        tasks.getChildAt(3).findViewById(R.id.tvWeeklyTaskContent).performLongClick();
        // getLatestDialog is still the earlier delete prompt, now dismissed, so no new dialog was
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The task list sent by both screens: each added task keeps its own text, and a refused save keeps the rows. */
    @Test
    public void taskListSentWithAReport() throws Exception {
        MainActivity main = weekly();
        WeeklyDetailActivity d = open(main, 1, 1);
        d.findViewById(R.id.tvWeeklyWriteTaskNew).performClick();
        newTask(d, "甲");
        // Marks r2 submitted behind the screen's back, so the next save is refused with the
        // server's message while 甲 stays in the list.
        closeWeeks(); // 在另一台手机上提交了
        d.findViewById(R.id.tvWeeklyDetailTaskSubmit).performClick();
        waitToast("该周周报已提交");
        // Index 1 is still r2 because closeWeeks only appends; setting it back to a draft lets the
        // retry through.
        reports().get(1).put("subStatus", "0");
        d.findViewById(R.id.tvWeeklyWriteTaskNew).performClick();
        newTask(d, "乙");
        waitRows((ListView) d.findViewById(R.id.listWeeklyDetail), 3);
        field(d, 1).setText("做了甲");
        field(d, 2).setText("做了乙");
        d.findViewById(R.id.tvWeeklyDetailTaskSubmit).performClick();
        finished(d, 7001);
        returnResult(main, d);
        // Each added task is saved with its own title and its own done-text, numbered by its row.
        assertEquals("任务一：完成登录和个人信息界面\n登录界面已完成\n任务二：甲\n做了甲\n任务三：乙\n做了乙\n",
                texts(open(main, 1, 3).findViewById(R.id.listWeeklyDetail)));

        // The server now holds the three seed tasks plus 甲 and 乙. The first offered week is week
        // 2, a draft again, because week 3 (if current) is the submitted copy.
        writeTab(main, 5).getChildAt(0).findViewById(R.id.ivWeeklyTaskCheck).performClick();
        main.findViewById(R.id.tvWeeklyWriteSubmit).performClick();
        WeeklyWriteActivity w = follow(main, WeeklyWriteActivity.class);
        type(w, R.id.etWeeklyWriteSummary, "小结");
        // Marks r2, the report this write targets, submitted again, so saving is refused and the
        // write screen keeps its row; the task added next becomes row 2.
        closeWeeks();
        w.findViewById(R.id.tvWeeklyWriteTaskSubmit).performClick();
        waitToast("该周周报已提交");
        w.findViewById(R.id.tvWeeklyWriteTaskNew).performClick();
        newTask(w, "丙");
        waitRows((ListView) w.findViewById(R.id.listWeeklyWrite), 2);
        assertEquals("任务一：阅读项目文档，搭建开发环境\n任务二：丙\n", texts(w.findViewById(R.id.listWeeklyWrite)));
    }

    /** Submitting is refused for a submitted report, allowed only Friday to Sunday (the branch today selects), and does nothing for a report that did not load. */
    @Test
    public void submitDayRule() throws Exception {
        MainActivity main = weekly();
        // Row 2 is week 1, which is already submitted.
        open(main, 2, 1).findViewById(R.id.tv_right).performClick();
        assertEquals("周报已提交", toast());
        WeeklyDetailActivity d = open(main, 1, 1);
        d.findViewById(R.id.tv_right).performClick();
        if (canSubmit()) {
            finished(d, 7001);
            returnResult(main, d);
            final ListView mine = (ListView) main.findViewById(R.id.listWeeklyMine);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(mine.getChildAt(1)).startsWith("第2周\n已提交\n");
                }
            });
        } else {
            assertEquals("当前时间不能提交周报", toast());
            assertFalse(d.isFinishing());
        }
        // The list is not reloaded, so row 2 still points at r1; opening it gets the server's
        // refusal and no tasks.
        reports().remove(0); // 第1周的周报在服务器上已没有了
        WeeklyDetailActivity gone = open(main, 2, 0);
        waitToast("该周报不存在");
        // With no report loaded, both submit and add-task must be ignored: no activity is started
        // and the screen stays open.
        gone.findViewById(R.id.tv_right).performClick();
        gone.findViewById(R.id.tvWeeklyWriteTaskNew).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertFalse(gone.isFinishing());
    }

    /** With every week's report submitted since the tab was shown: no week left, no task checked, then no week to pick. */
    @Test
    public void newReportNeedsATaskAndAWeek() throws Exception {
        MainActivity main = weekly();
        writeTab(main, 3);
        // closeWeeks after the first visit, then switching away and back, makes the task tab fetch
        // a date list where every week up to today's (2 or 3) is submitted, so no date is
        // preselected.
        closeWeeks();
        main.findViewById(R.id.tvTopTabWeeklyMine).performClick();
        ListView tasks = writeTab(main, 3);
        assertEquals("", text(main, R.id.tvWeeklyDate));
        main.findViewById(R.id.tvWeeklyWriteSubmit).performClick();
        // The checks come in order: a task first, then a week.
        assertEquals("请选择一项任务", toast());
        tasks.getChildAt(0).findViewById(R.id.ivWeeklyTaskCheck).performClick();
        main.findViewById(R.id.tvWeeklyWriteSubmit).performClick();
        assertEquals("请选择周报日期", toast());
        main.findViewById(R.id.ivWeeklyDateChoose).performClick();
        assertEquals("暂无可选周报日期", toast());
    }

    private static boolean canSubmit() {
        // getValue numbers Monday 1 to Sunday 7, so 5 and up means Friday, Saturday or Sunday.
        return LocalDate.now().getDayOfWeek().getValue() >= DayOfWeek.FRIDAY.getValue();
    }

    /** First week of the plan (the seed starts it 10 days ago) up to its Sunday. */
    private static String week1(String sep) {
        // If today is a Wednesday, start is a Sunday, nextOrSame keeps that same day, and week 1
        // is one day long; the server also cuts week 1 so that it begins at the plan start.
        LocalDate start = LocalDate.now().minusDays(10);
        return start + sep + start.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
    }

    /** Logs in and opens the weekly tab, which starts on my reports. */
    private static MainActivity weekly() throws Exception {
        MainActivity main = login();
        ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(1).performClick();
        final ListView mine = (ListView) main.findViewById(R.id.listWeeklyMine);
        // Waits for at least four child views in the list, which the tests' reads of rows 1 and 2
        // rely on.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getChildCount() >= 4;
            }
        });
        return main;
    }

    /**
     * rows is the task count expected once the tab's reload has finished.
     */
    private static ListView writeTab(MainActivity main, int rows) throws Exception {
        main.findViewById(R.id.tvTopTabWeeklyWrite).performClick();
        ListView tasks = (ListView) main.findViewById(R.id.listWeekly);
        // the tab reloads its tasks, dropping those added before the reply
        waitReplies();
        waitRows(tasks, rows);
        return tasks;
    }

    /** Taps the report at this position of my reports and waits for its detail with this many tasks. */
    private static WeeklyDetailActivity open(MainActivity main, int position, int tasks) throws Exception {
        ListView mine = (ListView) main.findViewById(R.id.listWeeklyMine);
        // performItemClick goes through the list's item-click listener as a tap would, with id 0.
        mine.performItemClick(mine.getChildAt(position), position, 0);
        WeeklyDetailActivity d = follow(main, WeeklyDetailActivity.class);
        // tasks may be 0, for a report the server no longer has.
        waitRows((ListView) d.findViewById(R.id.listWeeklyDetail), tasks);
        return d;
    }

    private static void newTask(Activity parent, String title) throws Exception {
        NewWeeklyTaskActivity n = follow(parent, NewWeeklyTaskActivity.class);
        type(n, R.id.etNewTaskTitle, title);
        n.findViewById(R.id.tvNewTaskSubmit).performClick();
        returnResult(parent, n);
    }

    /**
     * row indexes the list's child views, so the list must already be laid out (see waitRows) for
     * getChildAt to find it.
     */
    private static EditText field(Activity a, int row) {
        ListView list = (ListView) a.findViewById(a instanceof WeeklyDetailActivity ? R.id.listWeeklyDetail : R.id.listWeeklyWrite);
        return (EditText) list.getChildAt(row).findViewById(R.id.etWeeklyWriteTask);
    }

    private static void waitRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getCount is the adapter's size and getChildCount the views laid out; requiring
                // both to equal rows makes getChildAt valid for every row while all rows fit on
                // screen.
                return list.getCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    private static void finished(Activity a, int resultCode) throws Exception {
        // Waits for the activity to be gone first, so the result code read is the one set before
        // it finished.
        waitGone(a);
        assertEquals(resultCode, shadowOf(a).getResultCode());
    }

    /** The stand-in server's reports (0: r1 week 1, 1: r2 week 2), changed here as another device or a teacher would. */
    private static List<JSONObject> reports() throws Exception {
        return serverState("reports");
    }

    /** Every week up to today gets a submitted report (the plan is in its week 2 or 3). */
    private static void closeWeeks() throws Exception {
        List<JSONObject> reports = reports();
        // Index 1 is r2, week 2.
        reports.get(1).put("subStatus", "1");
        // The copy goes through toString so that r3 is a separate object. It inherits r1's
        // submitted status and reviews, and week 3 covers today when the plan is in its third
        // week.
        reports.add(new JSONObject(reports.get(0).toString()).put("reportId", "r3").put("week", 3));
    }
}
