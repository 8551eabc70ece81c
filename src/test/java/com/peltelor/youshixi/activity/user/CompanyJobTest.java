/*
 * Drives the practice company, review list, rating, job and job-change screens reached from the
 * mine tab, and checks what they show and the intents they start. Each test starts from mine() and
 * taps a row. It then uses follow to reach the next activity and waits on server data with
 * waitText, waitRows or waitFor before asserting. The review list holds one header row ahead of
 * the reviews, so row() adds one and waitRows subtracts two from the adapter count. The job-change
 * tests fill the form one field at a time through chooseType, choose and pickDate, and read the
 * toast each submit raises.
 */
package com.peltelor.youshixi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.MainActivity;
import com.peltelor.youshixi.model.CompanyComment;
import com.peltelor.youshixi.view.RefreshListView;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The company and job pages from the mine tab. */
public class CompanyJobTest extends AppTest {

    /** Opens the company page from the mine tab and waits for it to load. */
    private static PracticeCompanyActivity company(MainActivity main) throws Exception {
        main.findViewById(R.id.rlMinePracticeCompany).performClick();
        PracticeCompanyActivity company = follow(main, PracticeCompanyActivity.class);
        // Waiting for the company name makes sure the server reply has filled the page before
        // callers read any field.
        waitText(company, R.id.tvCompanyName, "北京星河信息技术有限公司");
        return company;
    }

    /** The five ratings under a view: skills, careers, environment, benefits, prospects. */
    private static String ratings(View v) {
        // Each rating is followed by a space, so five bars give a string like "4.0 4.0 4.0 3.0 4.0
        // " with a trailing space.
        String s = "";
        for (int id : new int[]{R.id.rbCompanySkillScore, R.id.rbCompanyCareersScores, R.id.rbCompanyWorkEnvironmentScore,
                R.id.rbCompanyBenefitsScore, R.id.rbCompanyProspectsScores}) {
            s += ((RatingBar) v.findViewById(id)).getRating() + " ";
        }
        return s;
    }

    @Test
    public void companyPage() throws Exception {
        PracticeCompanyActivity company = company(mine());
        // texts gathers every text on the page in layout order, so this one string checks both the
        // labels and the loaded values.
        assertEquals("实习单位\n北京星河信息技术有限公司\n所属行业\n互联网\n企业性质\n民营企业\n企业规模\n200人\n企业网址\nwww.example.com\n"
                + "企业地址\n北京市东城区东长安街1号\n联系电话\n010-60000001\n地图位置\n北京市东城区东长安街1号\n"
                + "企业简介\n一家做企业软件的公司，为学生提供软件开发方向的实习岗位。\n企业评价\n查看全部评价 >\n"
                + "技能成长\n职业发展\n工作环境\n薪资福利\n发展前景\n", texts(company.getWindow().getDecorView()));
        // Benefits is the only bar at 3.0 here, which also pins the order of the five ids in
        // ratings.
        assertEquals("4.0 4.0 4.0 3.0 4.0 ", ratings(company.getWindow().getDecorView()));
    }

    @Test
    public void companyMapAndDial() throws Exception {
        PracticeCompanyActivity company = company(mine());
        // The phone row starts a dial intent rather than placing the call, so the intent is read
        // from the shadow without leaving the page.
        company.findViewById(R.id.rlCompanyPhone).performClick();
        Intent dial = shadowOf(company).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60000001", dial.getDataString());
        company.findViewById(R.id.rlCompanyMap).performClick();
        MapActivity map = follow(company, MapActivity.class);
        // The map page is expected to show the company marker first, with title, snippet and
        // position from the company data and its info window already open.
        Marker marker = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0);
        assertEquals("北京星河信息技术有限公司", marker.getTitle());
        assertEquals("北京市东城区东长安街1号", marker.getSnippet());
        // A tolerance of 1e-6 allows for floating-point rounding while still requiring the four
        // decimals shown.
        assertEquals(39.9087, marker.getPosition().latitude, 1e-6);
        assertEquals(116.3975, marker.getPosition().longitude, 1e-6);
        assertTrue(marker.isInfoWindowShown());
    }

    /** Waits until the list has no load running and shows the given number of reviews. */
    private static void waitRows(final RefreshListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes two entries that are not reviews, one being the
                // header that row() skips, so 12 entries mean 10 reviews. The loading text check
                // keeps the wait from ending while a page load is still running.
                return list.getAdapter().getCount() - 2 == rows && !texts(list).contains("正在加载");
            }
        });
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    private static void scrollToEnd(RefreshListView list) {
        // The state change comes first so the list sees the onScroll below as part of a touch
        // scroll.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Passing firstVisible 0 with visible and total counts both equal to the adapter count
        // puts the last visible row at the end; for 12 entries that is 0 + 12 = 12.
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
    }

    private static CompanyCommentActivity comments(PracticeCompanyActivity company) throws Exception {
        company.findViewById(R.id.llCompanyComment).performClick();
        return follow(company, CompanyCommentActivity.class);
    }

    @Test
    public void reviewsWithPaging() throws Exception {
        CompanyCommentActivity comments = comments(company(mine()));
        RefreshListView list = (RefreshListView) comments.findViewById(R.id.listCompanyComment);
        // The first page holds 10 of the company's 11 reviews.
        waitRows(list, 10);
        assertEquals("全部评价(11)\n", texts(comments.findViewById(R.id.tvCompanyCommentCount)));
        assertTrue(texts(row(list, 0)).startsWith("匿名用户\nAndroid开发实习生\n项目节奏有点快。\n"));
        scrollToEnd(list);
        waitRows(list, 11);
        // Adapter index 11 is the eleventh review, because index 0 is the header.
        assertEquals("工作氛围轻松。", ((CompanyComment) list.getAdapter().getItem(11)).appraiseContent);
        // A second scroll finds no more reviews, so the count stays at 11 and the wait checks that
        // no load is left running.
        scrollToEnd(list);
        waitRows(list, 11);
        // Tapping the down arrow on the first review makes its rating area visible.
        row(list, 0).findViewById(R.id.ivCommentDown).performClick();
        waitRows(list, 11);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.llCompanyComment).getVisibility());
    }

    /** The row that shows review i (the list's first row is its header). */
    private static View row(ListView list, int i) {
        // The child index is relative to the first visible position; with position 0 at the top,
        // review 0 is child 1.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    @Test
    public void rateCompany() throws Exception {
        CompanyCommentActivity comments = comments(company(mine()));
        RefreshListView list = (RefreshListView) comments.findViewById(R.id.listCompanyComment);
        waitRows(list, 10);
        // The title bar's right-hand text acts as the rate button here.
        View rate = comments.findViewById(R.id.tv_right);
        assertEquals("我要评价\n", texts(rate));
        rate.performClick();
        AppraiseActivity appraise = follow(comments, AppraiseActivity.class);
        ((RatingBar) appraise.findViewById(R.id.rbCompanySkillScore)).setRating(5);
        ((RatingBar) appraise.findViewById(R.id.rbCompanyCareersScores)).setRating(4);
        ((RatingBar) appraise.findViewById(R.id.rbCompanyWorkEnvironmentScore)).setRating(4);
        ((RatingBar) appraise.findViewById(R.id.rbCompanyBenefitsScore)).setRating(3);
        ((RatingBar) appraise.findViewById(R.id.rbCompanyProspectsScores)).setRating(5);
        type(appraise, R.id.etAppraise, "学到了很多移动开发的知识。");
        appraise.findViewById(R.id.tvAppraiseSubmit).performClick();
        // returnResult runs only after the rating page is gone, and it delivers that page's result
        // to the review page, which then hides the rate button and reloads.
        waitGone(appraise);
        returnResult(comments, appraise);
        assertEquals(View.GONE, rate.getVisibility());
        waitText(comments, R.id.tvCompanyCommentCount, "全部评价(12)");
        // After the reload the list is back to its first page of 10 while the count reads 12, and
        // the new review sits on top under the logged-in student's name.
        waitRows(list, 10);
        assertTrue(texts(row(list, 0)).startsWith("李明\nAndroid开发实习生\n学到了很多移动开发的知识。\n"));
        assertEquals("5.0 4.0 4.0 3.0 5.0 ", ratings(row(list, 0)));
    }

    @Test
    public void ratingNeedsTextAndIsOfferedOnce() throws Exception {
        MainActivity main = mine();
        CompanyCommentActivity comments = comments(company(main));
        comments.findViewById(R.id.tv_right).performClick();
        AppraiseActivity appraise = follow(comments, AppraiseActivity.class);
        // A single space counts as empty: the page stays open and shows no toast.
        type(appraise, R.id.etAppraise, " ");
        appraise.findViewById(R.id.tvAppraiseSubmit).performClick();
        assertFalse(appraise.isFinishing());
        assertNull(toast());
        // With the anonymous option set, the review is listed under 匿名用户 rather than the student's
        // name.
        appraise.findViewById(R.id.tvAppraiseAnonymous).performClick();
        type(appraise, R.id.etAppraise, "还不错");
        appraise.findViewById(R.id.tvAppraiseSubmit).performClick();
        waitGone(appraise);
        // Reopening the company and its reviews from the same main activity shows that the rate
        // button stays hidden once a review has been sent.
        comments = comments(company(main));
        assertEquals(View.GONE, comments.findViewById(R.id.tv_right).getVisibility());
        RefreshListView list = (RefreshListView) comments.findViewById(R.id.listCompanyComment);
        waitRows(list, 10);
        assertTrue(texts(row(list, 0)).startsWith("匿名用户\nAndroid开发实习生\n还不错\n"));
    }

    private static PracticeJobActivity job(MainActivity main) throws Exception {
        main.findViewById(R.id.rlMinPracticeJob).performClick();
        PracticeJobActivity job = follow(main, PracticeJobActivity.class);
        // Waiting for the job name makes sure the job data has arrived before callers use the
        // page.
        waitText(job, R.id.tvJobName, "Android开发实习生");
        return job;
    }

    @Test
    public void jobPage() throws Exception {
        // The phone and map rows are handed to tapBeforeReply, and afterwards the page must still
        // load its data and both rows must still work.
        PracticeJobActivity job = tapBeforeReply(R.id.rlMinPracticeJob, PracticeJobActivity.class, R.id.rlJobPhone, R.id.rlJobMap);
        waitText(job, R.id.tvJobName, "Android开发实习生");
        assertEquals("实习岗位\n岗位变更\n岗位名称\nAndroid开发实习生\n所在地区\n北京市东城区\n薪资待遇\n3000元/月\n工作岗位\n软件开发\n"
                + "工作范围\n移动应用开发\n招聘人数\n5人\n联系电话\n010-60000001\n工作地址\n北京市东城区东长安街1号\n"
                + "岗位职责\n参与移动端功能开发与测试。\n", texts(job.getWindow().getDecorView()));
        job.findViewById(R.id.rlJobPhone).performClick();
        assertEquals("tel:010-60000001", shadowOf(job).getNextStartedActivity().getDataString());
        job.findViewById(R.id.rlJobMap).performClick();
        Intent map = shadowOf(job).getNextStartedActivity();
        // The map row starts MapActivity with the job's coordinates, name and address as extras.
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("39.9087 116.3975 Android开发实习生 北京市东城区东长安街1号", map.getExtras().getDouble("lat") + " "
                + map.getExtras().getDouble("lng") + " " + map.getStringExtra("mapTitle") + " " + map.getStringExtra("mapContent"));
    }

    /**
     * Opens the change-type dialog, taps the given option and confirms it, all on the latest
     * dialog shown.
     */
    private static void chooseType(Activity change, int option) {
        change.findViewById(R.id.tvChangeJobType).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        dialog.findViewById(R.id.tvJobTypeConfirm).performClick();
    }

    /** Taps the field, waits for the list the server gave, and confirms the row at index. */
    private static void choose(Activity change, int field, int index) throws Exception {
        change.findViewById(field).performClick();
        // A one-element array lets the anonymous Callable hand back the list it found, since it
        // can capture only final variables.
        final ListView[] list = new ListView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listCompanyJob);
                // The list has no rows until the server's choices arrive, so the wait ends only
                // once it has some.
                return list[0] != null && list[0].getChildCount() > 0;
            }
        });
        // index counts from the top of the rows shown.
        list[0].getChildAt(index).performClick();
        // The dialog's confirm button is tapped after the row to apply the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvChooseConfirm).performClick();
    }

    /** Opens the date picker behind the icon and sets the day that is the given number of days from today. */
    private static void pickDate(Activity change, int icon, int days) {
        change.findViewById(icon).performClick();
        Calendar day = Calendar.getInstance();
        // Days are counted from today, so 20 gives a date 20 days ahead and -15 a date 15 days
        // back.
        day.add(Calendar.DATE, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the month updateDate takes, so it is passed through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the date callback reach the form before the next step.
        idle();
    }

    private static void submitFor(Activity change, String prompt) {
        change.findViewById(R.id.tvChangeJobSubmit).performClick();
        // Every failed check shows its own toast, so the exact text tells which check stopped the
        // submit.
        assertEquals(prompt, toast());
    }

    @Test
    public void applyForJobChange() throws Exception {
        MainActivity main = mine();
        PracticeJobActivity job = job(main);
        job.findViewById(R.id.tv_right).performClick();
        JobChangeActivity change = follow(job, JobChangeActivity.class);
        chooseType(change, R.id.tvJobTypeNew);
        type(change, R.id.etChangeJobContent, "原项目结束，转到数据分析岗位");
        // The current job's end is moved to 20 days ahead, so the new period from day 21 to day 60
        // does not overlap it.
        pickDate(change, R.id.ivJobEndDateChoose, 20);
        choose(change, R.id.tvJobChooseCompany, 1);
        choose(change, R.id.tvJobChooseJob, 0);
        pickDate(change, R.id.ivJobNewStartDateChoose, 21);
        pickDate(change, R.id.ivJobNewEndDateChoose, 60);
        type(change, R.id.etChangeJobMoney, "3200");
        change.findViewById(R.id.tvChangeJobSubmit).performClick();
        waitGone(change);
        assertEquals("岗位变更申请提交成功", toast());
        // Once the application is in, the reopened job page no longer shows the change button.
        assertEquals(View.GONE, job(main).findViewById(R.id.tv_right).getVisibility());
    }

    private static JobChangeActivity jobChange() throws Exception {
        PracticeJobActivity job = job(mine());
        job.findViewById(R.id.tv_right).performClick();
        return follow(job, JobChangeActivity.class);
    }

    @Test
    public void jobChangeFieldChecks() throws Exception {
        JobChangeActivity change = jobChange();
        // The form checks fields in a fixed order: type, reason, company, job, start date, end
        // date, then salary.
        submitFor(change, "请选择变更类型");
        change.findViewById(R.id.tvChangeJobType).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        assertEquals("取消\n确定\n我变更了实习企业/岗位，提交新的实习申请\n实习时间变更\n", texts(types.getWindow().getDecorView()));
        // The cancel button closes the type list; chooseType then picks a type through a fresh
        // dialog.
        types.findViewById(R.id.tvJobTypeCancel).performClick();
        chooseType(change, R.id.tvJobTypeNew);
        submitFor(change, "请填写变更原因");
        type(change, R.id.etChangeJobContent, "换岗位");
        submitFor(change, "请选择实习企业");
        // Picking a job before a company is refused with a toast.
        change.findViewById(R.id.tvJobChooseJob).performClick();
        assertEquals("请先选择企业", toast());
        choose(change, R.id.tvJobChooseCompany, 2);
        submitFor(change, "请选择实习岗位");
        choose(change, R.id.tvJobChooseJob, 0);
        assertEquals("北京晨光教育科技有限公司\n课程助理\n", texts(change.findViewById(R.id.tvJobChooseCompany)) + texts(change.findViewById(R.id.tvJobChooseJob)));
        submitFor(change, "请选择起始日期");
        pickDate(change, R.id.ivJobNewStartDateChoose, 21);
        submitFor(change, "请选择截止日期");
        pickDate(change, R.id.ivJobNewEndDateChoose, 60);
        submitFor(change, "请输入工资");
    }

    @Test
    public void jobChangeDateChecks() throws Exception {
        JobChangeActivity change = jobChange();
        Dialog before = ShadowDialog.getLatestDialog();
        // The current start date icon opens no dialog, so the latest dialog is still the one seen
        // before the tap.
        change.findViewById(R.id.ivJobStartDateChoose).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        chooseType(change, R.id.tvJobTypeNew);
        type(change, R.id.etChangeJobContent, "换岗位");
        choose(change, R.id.tvJobChooseCompany, 0);
        choose(change, R.id.tvJobChooseJob, 1);
        type(change, R.id.etChangeJobMoney, "2500");
        pickDate(change, R.id.ivJobNewStartDateChoose, 21);
        pickDate(change, R.id.ivJobNewEndDateChoose, 60);
        // With the current end date left as loaded, a new period from day 21 to day 60 overlaps
        // the current job.
        submitFor(change, "新的实习起止时间不能与当前实习起止时间重叠");
        pickDate(change, R.id.ivJobNewEndDateChoose, 15);
        // An end on day 15, before the new start on day 21, is rejected.
        submitFor(change, "新的实习结束时间不能大于或小于开始时间");
        pickDate(change, R.id.ivJobNewEndDateChoose, 85);
        // An end on day 85 lies past the overall plan.
        submitFor(change, "新的实习时间不能超出整体实习计划时间");
        pickDate(change, R.id.ivJobEndDateChoose, -15);
        // Moving the current end to 15 days back puts it before the current start.
        submitFor(change, "当前实习结束时间不能大于或小于开始时间");
        pickDate(change, R.id.ivJobEndDateChoose, 85);
        // Moving the current end to day 85 puts it past the plan's end date.
        submitFor(change, "当前实习结束时间不能大于实习计划结束时间");
        // Every failed submit leaves the form open.
        assertFalse(change.isFinishing());
    }
}
