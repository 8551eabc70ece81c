/*
 * Robolectric tests that drive the main screen, signed in through login(), and the screens it
 * opens: bottom tabs, popup menus, the sign-in calendar and record lists, exemption and SOS forms,
 * and the message list and its detail screen. Work on the screen runs asynchronously, so most
 * checks go through waitFor with Callables that re-read views until the expected text, row count,
 * window or toast appears. sign() feeds simulated GPS fixes and keeps the static lastFix across
 * tests so that each fix falls after the previous one. Server-side records are read and changed
 * through serverState to make later refreshes return different data.
 */
package com.peltelor.youshixi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.activity.MessageActivity;
import com.peltelor.youshixi.activity.MessageDetailActivity;
import com.peltelor.youshixi.activity.SOSActivity;
import com.peltelor.youshixi.activity.user.SettingActivity;
import com.peltelor.youshixi.util.PreferencesUtils;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs and menus, the sign-in tab, exemptions, SOS and messages. */
public class MainSignJobsTest extends AppTest {

    @Test
    public void bottomBarSwitchesTabsAndSosShowsOnlyInPlan() throws Exception {
        MainActivity main = login();
        // With the default plan status the SOS button starts visible; the end of this test shows
        // the opposite case.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMainSos).getVisibility());
        // The top strips of tabs 0 to 2, indexed by tab number. Tab 3 has none, so the loop below
        // checks strips only for tabs under 3.
        int[] strips = {R.id.rlMainFragSign, R.id.rlMainFragWeekly, R.id.rlMainFragActive};
        // The order 1, 2, 3, 0 visits every tab and finishes back on the first one, so leaving tab
        // 3 is also checked.
        for (int tab : new int[]{1, 2, 3, 0}) {
            ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(tab).performClick();
            idle();
            for (int i = 0; i < 4; i++) {
                // Exactly one of the four fragment views is shown, the one whose index matches the
                // tapped child of the bottom bar.
                assertEquals(i == tab, main.fragments[i].getView().isShown());
            }
            // 第 3 个（我的）是整页，盖住其它标签的内容
            for (int i = 0; i < 3 && tab < 3; i++) {
                assertEquals(i == tab, main.findViewById(strips[i]).isShown());
            }
        }
        // The preference is written before a new MainActivity is built, so that activity sees plan
        // status 3 during setup and hides SOS.
        PreferencesUtils.putInt(main, "PLAN_STATUS", 3);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.tvMainSos).getVisibility());
    }

    @Test
    public void updateCheckIsSilentOnStartAndToldFromSettings() throws Exception {
        MainActivity main = login();
        // Idling lets the start-up update check finish; no toast means the check stayed silent.
        idle();
        assertNull(toast());
        tab(main, 3).findViewById(R.id.rlMineSetting).performClick();
        Activity setting = follow(main, SettingActivity.class);
        setting.findViewById(R.id.rlSettingVersion).performClick();
        idle();
        // Only the check started from settings reports its result as a toast.
        assertEquals("没有更新", toast());
    }

    @Test
    public void topRightMenusOpenMessagesAndExemption() throws Exception {
        MainActivity main = login();
        // The right-hand icon on tab 0 opens a popup with the message item, and on tab 3 one with
        // the apply item; window() finds each popup by that item's id.
        tab(main, 0).findViewById(R.id.iv_right).performClick();
        window(R.id.popWindowMessage).findViewById(R.id.popWindowMessage).performClick();
        follow(main, MessageActivity.class);
        tab(main, 3).findViewById(R.id.iv_right).performClick();
        window(R.id.popWindowApply).findViewById(R.id.popWindowApply).performClick();
        follow(main, ExemptionActivity.class);
    }

    @Test
    public void calendarShowsEachMonthFromServer() throws Exception {
        MainActivity main = login();
        LocalDate today = LocalDate.now();
        // Waiting for the current month's label means the calendar has loaded before the counts
        // are read.
        waitText(main.findViewById(R.id.tvMonth), month(today));
        int[] sum = counts(main);
        assertDays(main, today);
        main.findViewById(R.id.ivPreMonth).performClick();
        waitText(main.findViewById(R.id.tvMonth), month(today.minusMonths(1)));
        int[] prev = counts(main);
        // 种子的十天记录落在本月和上月：7 天已签到，2 天未签到，1 天地址有误
        assertEquals("7 2 1", (sum[0] + prev[0]) + " " + (sum[1] + prev[1]) + " " + (sum[2] + prev[2]));
        assertDays(main, today.minusMonths(1));
    }

    // 月份前后翻（不超过本月）和日期格子的排列
    @Test
    public void calendarStepsMonthsUpToNowAndLaysOutDays() throws Exception {
        MainActivity main = login();
        LocalDate today = LocalDate.now();
        TextView tvMonth = (TextView) main.findViewById(R.id.tvMonth);
        waitText(tvMonth, month(today));
        main.findViewById(R.id.ivPreMonth).performClick();
        // Both taps are made before waiting, so the label should settle two months back.
        main.findViewById(R.id.ivPreMonth).performClick();
        waitText(tvMonth, month(today.minusMonths(2)));
        main.findViewById(R.id.ivNextMonth).performClick();
        waitText(tvMonth, month(today.minusMonths(1)));
        assertLayout(main, today.minusMonths(1));
        ImageView next = (ImageView) main.findViewById(R.id.ivNextMonth);
        next.performClick();
        waitText(tvMonth, month(today));
        // Once the current month is reached, the next arrow switches to its grey drawable.
        assertEquals(R.drawable.calendar_next_arrow_g, shadowOf(next.getDrawable()).getCreatedFromResId());
        // A further tap must not move past the current month, so after idling the label is
        // unchanged.
        next.performClick();
        idle();
        assertEquals(month(today), tvMonth.getText().toString());
        assertLayout(main, today);
    }

    @Test
    public void signInWithinRangeShowsSuccessWithCount() throws Exception {
        MainActivity main = login();
        waitText(main.findViewById(R.id.tvMonth), month(LocalDate.now()));
        // The signed count before signing; the success dialog and the summary should both show one
        // more.
        int ok = counts(main)[0];
        // AMap 把 GPS 坐标移到 GCJ-02：这个点移过去后就是公司（39.9087,116.3975）
        View dialog = sign(main, 39.9073, 116.3912, R.id.tvSignDay);
        assertEquals((ok + 1) + "", ((TextView) dialog.findViewById(R.id.tvSignDay)).getText().toString());
        waitText(main.findViewById(R.id.tvSignCalOK), "已签到天数：" + (ok + 1));
        // Once signed, today's cell uses the plain blue background instead of the today variant.
        assertEquals(R.drawable.bg_btn_blue_shape_small, day(main, LocalDate.now()));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvSignCalSubmit).getVisibility());
    }

    // 距离判断（约 1.06 km 在范围外，约 0.94 km 在范围内），地址有误的对话框和之后的记录
    @Test
    public void signOutsideRangeSendsWrongAddress() throws Exception {
        MainActivity main = login();
        waitText(main.findViewById(R.id.tvMonth), month(LocalDate.now()));
        View signTab = tab(main, 0);
        ListView list = (ListView) main.findViewById(R.id.listSignAll);
        // Switching to the list and waiting for yesterday's row makes sure the records have
        // loaded. The next tap returns to the calendar, whose counts are read.
        signTab.findViewById(R.id.tv_left).performClick();
        waitText(list, LocalDate.now().minusDays(1).toString());
        signTab.findViewById(R.id.tv_left).performClick();
        int failed = counts(main)[2];
        // Moving 0.0095 degrees north is about 0.0095 × 111 km ≈ 1.06 km, so the wrong-address
        // prompt is awaited instead of the success dialog.
        View dialog = sign(main, 39.9073 + 0.0095, 116.3912, R.id.tvPromptLeft);
        // The left button of the prompt sends the sign-in as a wrong-address record.
        dialog.findViewById(R.id.tvPromptLeft).performClick();
        waitText(main.findViewById(R.id.tvSignCalAddress), "签到地址有误：" + (failed + 1));
        assertEquals(R.drawable.bg_btn_yellow_shape_small, day(main, LocalDate.now()));
        signTab.findViewById(R.id.tv_left).performClick();
        waitText(list, LocalDate.now().toString());
        View row = row(list, LocalDate.now().toString());
        assertTrue(texts(row).contains("签到地址错误"));
        assertTrue(texts(row).contains("提交申请豁免"));
        // The list holds two entries besides the records, so getCount() - 2 is the number of rows.
        // The first page shows ten of the eleven records now on the server.
        assertEquals(10, list.getCount() - 2);
        // Dragging from 400 to 0 loads the next page, which brings in the eleventh row.
        drag(list, 400, 0);
        waitFor(listHas(list, 11));
        signTab.findViewById(R.id.tv_left).performClick();
        dialog = sign(main, 39.9073 + 0.0095, 116.3912, R.id.tvPromptLeft);
        // This time the right button of the prompt opens the exemption screen instead of sending
        // the record.
        dialog.findViewById(R.id.tvPromptRight).performClick();
        follow(main, ExemptionActivity.class);
        // 0.0085 degrees is about 0.94 km, inside the range, so the success dialog appears even on
        // a day that already has a wrong-address record.
        sign(main, 39.9073 + 0.0085, 116.3912, R.id.tvSignDay);
    }

    @Test
    public void recordListsShowEachTabWithExemptionButtons() throws Exception {
        MainActivity main = login();
        View signTab = tab(main, 0);
        signTab.findViewById(R.id.tv_left).performClick();
        // In list mode the left button is relabelled as the way back to the calendar.
        assertEquals("日历", ((TextView) signTab.findViewById(R.id.tv_left)).getText().toString());
        ListView all = (ListView) main.findViewById(R.id.listSignAll);
        waitText(all, LocalDate.now().minusDays(1).toString());
        assertEquals(10, all.getCount() - 2);
        // A signed day offers no application.
        assertFalse(texts(row(all, LocalDate.now().minusDays(1).toString())).contains("申请"));
        // Two days back already has an exemption submitted, so its button shows that and is
        // disabled.
        View submitted = row(all, LocalDate.now().minusDays(2).toString()).findViewById(R.id.tvSignAllSubmit);
        assertEquals("已提交豁免申请", ((TextView) submitted).getText().toString());
        assertFalse(submitted.isEnabled());
        // texts() ends each text with a newline, so matching the trailing "\n" checks the whole
        // line, not only a prefix.
        assertTrue(texts(row(all, LocalDate.now().minusDays(4).toString())).contains("签到地址错误\n"));
        int[] tabs = {R.id.tvTopTabSignOk, R.id.tvTopTabSignNo, R.id.tvTopTabSignAddress};
        int[] lists = {R.id.listSignOk, R.id.listSignNo, R.id.listSignAddressError};
        // Expected row counts per tab; they match the seed's seven signed, two not signed and one
        // wrong address.
        int[] rows = {7, 2, 1};
        for (int i = 0; i < 3; i++) {
            signTab.findViewById(tabs[i]).performClick();
            idle();
            ListView list = (ListView) main.findViewById(lists[i]);
            // Each top tab shows its own list and hides the all-records list.
            assertTrue(list.isShown());
            assertFalse(all.isShown());
            assertEquals(rows[i], list.getCount() - 2);
        }
        // Seven days back is a not-signed day with no application yet, so its button still offers
        // to apply.
        View open = row((ListView) main.findViewById(R.id.listSignNo), LocalDate.now().minusDays(7).toString());
        assertEquals("提交申请豁免", ((TextView) open.findViewById(R.id.tvSignAllSubmit)).getText().toString());
        signTab.findViewById(R.id.tv_left).performClick();
        idle();
        // Pressing the left button again brings back the calendar grid.
        assertTrue(main.findViewById(R.id.datebox).isShown());
    }

    @Test
    public void exemptionFromRecordRowShowsSubmitted() throws Exception {
        MainActivity main = login();
        View signTab = tab(main, 0);
        signTab.findViewById(R.id.tv_left).performClick();
        signTab.findViewById(R.id.tvTopTabSignNo).performClick();
        ListView list = (ListView) main.findViewById(R.id.listSignNo);
        String date = LocalDate.now().minusDays(7).toString();
        waitText(list, date);
        row(list, date).findViewById(R.id.tvSignAllSubmit).performClick();
        ExemptionActivity exemption = follow(main, ExemptionActivity.class);
        // Opened from a row, the exemption covers that row's day, so the start date picker is
        // hidden.
        assertFalse(exemption.findViewById(R.id.rlExemptionStartDate).isShown());
        exemption.findViewById(R.id.tvExemptionReason3).performClick();
        type(exemption, R.id.etExemptionContent, "家中有事");
        exemption.findViewById(R.id.tvExemptionSubmit).performClick();
        waitGone(exemption);
        assertEquals("提交成功", toast());
        // Pulling down refreshes the list from the server, which now marks the day as submitted.
        drag(list, 0, 400);
        waitText(row(list, date), "已提交豁免申请");
        // 导师把两天未签到和一天地址错误都改成了已签到：再下拉，两个列表都是空的
        for (LocalDate day : new LocalDate[]{LocalDate.now().minusDays(7), LocalDate.now().minusDays(2), LocalDate.now().minusDays(4)}) {
            // The record is replaced with a signed one at 09:00 local time on that day, as a
            // teacher's correction would appear to the app.
            signs().put(day.toString(), new JSONObject().put("status", "1").put("address", "北京市东城区东长安街1号")
                    .put("time", day.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        drag(list, 0, 400);
        // After the refresh the not-signed list is empty. The wrong-address list keeps its old row
        // until it is refreshed itself.
        waitFor(listHas(list, 0));
        signTab.findViewById(R.id.tvTopTabSignAddress).performClick();
        ListView address = (ListView) main.findViewById(R.id.listSignAddressError);
        waitFor(listHas(address, 1));
        drag(address, 0, 400);
        waitFor(listHas(address, 0));
    }

    // 豁免的检查，从菜单进入、用结束日期提交
    @Test
    public void exemptionChecksTextDateAndReason() throws Exception {
        MainActivity main = login();
        tab(main, 0).findViewById(R.id.iv_right).performClick();
        window(R.id.popWindowApply).findViewById(R.id.popWindowApply).performClick();
        ExemptionActivity exemption = follow(main, ExemptionActivity.class);
        View submit = exemption.findViewById(R.id.tvExemptionSubmit);
        submit.performClick();
        assertEquals("请填写豁免原因", toast());
        // Text of only spaces is rejected like empty text.
        type(exemption, R.id.etExemptionContent, "  ");
        submit.performClick();
        assertEquals("请填写豁免原因", toast());
        type(exemption, R.id.etExemptionContent, "去医院复查");
        submit.performClick();
        // The checks run in a fixed order: text first, then date, then reason. Each submit reports
        // only the first check that fails.
        assertEquals("请选择一个日期", toast());
        // Confirming the end picker without moving it selects today.
        pick(exemption.findViewById(R.id.ivExemptionCalendarEnd)).findViewById(R.id.tvDateConfirm).performClick();
        assertEquals(LocalDate.now().toString(), text(exemption, R.id.tvExemptionEndDate));
        submit.performClick();
        assertEquals("请选择一种豁免理由", toast());
        // Confirming the start picker without moving it gives the date four days back.
        pick(exemption.findViewById(R.id.ivExemptionCalendarStart)).findViewById(R.id.tvDateConfirm).performClick();
        assertEquals(LocalDate.now().minusDays(4).toString(), text(exemption, R.id.tvExemptionStartDate));
        exemption.findViewById(R.id.tvExemptionReason1).performClick();
        submit.performClick();
        waitGone(exemption);
        assertEquals("提交成功", toast());
    }

    @Test
    public void sosSendsHelpToChosenRecipients() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.tvMainSos).performClick();
        SOSActivity sos = follow(main, SOSActivity.class);
        // Waiting for the parent row means the recipients have loaded; the teacher and company
        // rows show as well.
        waitFor(shown(sos, R.id.llSosParent));
        assertTrue(sos.findViewById(R.id.llSosTeacher).isShown() && sos.findViewById(R.id.llSosCompany).isShown());
        // Submitting with empty text, then with only spaces, must show no toast at all.
        sos.findViewById(R.id.tvSosSubmit).performClick();
        type(sos, R.id.etSos, "   ");
        sos.findViewById(R.id.tvSosSubmit).performClick();
        idle();
        assertNull(toast());
        // The error that follows shows these three taps leave no recipient selected.
        for (int id : new int[]{R.id.ivSosTeacherCheck, R.id.ivSosCompanyCheck, R.id.ivSosParentCheck}) {
            sos.findViewById(id).performClick();
        }
        type(sos, R.id.etSos, "在公司受伤了");
        sos.findViewById(R.id.tvSosSubmit).performClick();
        waitFor(toastIs("请选择求助对象"));
        // Selecting only the parent is enough to submit.
        sos.findViewById(R.id.ivSosParentCheck).performClick();
        sos.findViewById(R.id.tvSosSubmit).performClick();
        waitGone(sos);
        assertEquals("求助提交成功", toast());
    }

    @Test
    public void messageListLoadsPagesAndRefreshes() throws Exception {
        MessageActivity messages = messages();
        ListView list = (ListView) messages.findViewById(R.id.listMessage);
        // texts() joins a row's title and content with a newline.
        assertTrue(texts(list).contains("周报提醒\n请在本周日前提交本周实习周报。"));
        assertEquals(10, list.getCount() - 2);
        // The second page adds two messages, giving 12 rows.
        drag(list, 400, 0);
        waitFor(listHas(list, 12));
        // 第 3 页是空的：分页到此为止
        drag(list, 400, 0);
        // The loading row appears, then goes away without any new rows, because the third page is
        // empty.
        assertTrue(texts(list).contains("正在加载"));
        waitFor(has(list, "正在加载", false));
        // Pulling down reloads only the first page (10 rows). Paging again reaches 12, so the
        // refresh also lets paging resume after the end had been reached.
        drag(list, 0, 600);
        idle();
        drag(list, 0, 400);
        waitFor(listHas(list, 10));
        drag(list, 400, 0);
        waitFor(listHas(list, 12));
    }

    @Test
    public void messageOpensItsDetail() throws Exception {
        MessageActivity messages = messages();
        ListView list = (ListView) messages.findViewById(R.id.listMessage);
        View row = row(list, "签到提醒");
        // The click goes through the list's item handler with the row's real position, as a user's
        // tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        MessageDetailActivity detail = follow(messages, MessageDetailActivity.class);
        waitText(detail.findViewById(R.id.tvMessageDetailContent), "你有一天未签到，如有特殊情况请申请豁免。");
        assertEquals("签到提醒", text(detail, R.id.tvMessageDetailTitle));
    }

    private static MessageActivity messages() throws Exception {
        MainActivity main = login();
        tab(main, 0).findViewById(R.id.iv_right).performClick();
        window(R.id.popWindowMessage).findViewById(R.id.popWindowMessage).performClick();
        MessageActivity messages = follow(main, MessageActivity.class);
        // Waiting for a known message means the first page has loaded before tests use the list.
        waitText(messages.findViewById(R.id.listMessage), "实习开始");
        return messages;
    }

    /** Shows a bottom-bar tab and returns its fragment's view. */
    private static View tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(index).performClick();
        idle();
        // Each fragment's index in the array matches the bottom bar child that selects it.
        return main.fragments[index].getView();
    }

    private static String month(LocalDate d) {
        // Builds the calendar's month label; March, for example, gives the year followed by 年3月.
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    /** The calendar's signed, not signed and wrong-address counts. */
    private static int[] counts(MainActivity main) {
        int[] ids = {R.id.tvSignCalOK, R.id.tvSignCalNo, R.id.tvSignCalAddress};
        int[] n = new int[3];
        for (int i = 0; i < 3; i++) {
            // Drops every non-digit, so a label such as 已签到天数：7 gives 7.
            n[i] = Integer.parseInt(text(main, ids[i]).replaceAll("\\D", ""));
        }
        return n;
    }

    /** The background drawn for a day of the month shown. */
    private static int day(MainActivity main, LocalDate d) {
        GridView grid = (GridView) main.findViewById(R.id.datebox);
        // getValue() numbers Monday as 1 and Sunday as 7, so % 7 puts Sunday at 0, matching a grid
        // whose weeks start on Sunday. For a month starting on a Wednesday (3), the 15th is cell 3
        // + 15 - 1 = 17.
        int cell = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
        View v = grid.getAdapter().getView(cell, null, grid).findViewById(R.id.tvCalendarDay);
        // Checks that the computed cell really holds that day, so a wrong offset fails here.
        assertEquals(d.getDayOfMonth() + "", ((TextView) v).getText().toString());
        // 0 stands for a cell drawn without a background.
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Today marked, and the seed's days 1, 4 and 7 back (signed, wrong address, not signed) if in this month. */
    private static void assertDays(MainActivity main, LocalDate month) {
        LocalDate today = LocalDate.now();
        // The today mark is checked only when the shown month is the current one.
        if (month.getMonth() == today.getMonth()) {
            assertEquals(R.drawable.bg_btn_blue_shape_small_today, day(main, today));
        }
        int[] backgrounds = {R.drawable.bg_btn_blue_shape_small, R.drawable.bg_btn_yellow_shape_small, R.drawable.bg_btn_red_shape_small};
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 gives 1, 4 and 7 days back, matching the signed, wrong-address and
            // not-signed backgrounds in that order.
            LocalDate d = today.minusDays(i * 3 + 1);
            if (d.getMonth() == month.getMonth()) {
                assertEquals(backgrounds[i], day(main, d));
            }
        }
    }

    /** 42 cells from Sunday: blanks up to the first's weekday, then the month's days. */
    private static void assertLayout(MainActivity main, LocalDate d) {
        GridView grid = (GridView) main.findViewById(R.id.datebox);
        int first = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        assertEquals(42, grid.getAdapter().getCount());
        for (int i = 0; i < 42; i++) {
            int day = i - first + 1;
            Object cell = grid.getAdapter().getItem(i);
            // Inside the month a cell holds its day number as text, before the first it holds "",
            // and after the last day it holds null. For a 30-day month starting on a Friday (first
            // = 5), cells 0–4 are "", 5–34 are "1" to "30" and 35–41 are null.
            assertEquals(day >= 1 && day <= d.lengthOfMonth() ? day + "" : i < first ? "" : null, cell);
        }
    }

    /** The clock after the last fix: AMap keeps its last fix (static) and gives it again within 5 s. */
    private static long lastFix;

    /**
     * Taps 签到 and lets the GPS report a fix there (with satellites and altitude, or AMap takes it for a
     * mock) until the window with this id shows. The clock (it starts again in each test) first moves
     * past AMap's last fix.
     */
    private static View sign(MainActivity main, double lat, double lon, final int id) throws Exception {
        // Location permission is granted on every call, since each test starts without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Moves the clock to 60 s past the later of now and the last fix. Because the clock
        // restarts in each test, lastFix can be ahead of it: with lastFix 120000 and now 5000, it
        // idles 175000 ms and ends at 180000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, lastFix - SystemClock.elapsedRealtime()) + 60000));
        main.findViewById(R.id.tvSignCalSubmit).performClick();
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAltitude(50);
        fix.setAccuracy(5);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        final LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A fix is sent only while the window is missing. Each try advances the clock by 1
                // s and stamps the fix with the current times, so it never arrives already old.
                if (window(id) == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    fix.setTime(System.currentTimeMillis());
                    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    // A fresh copy is sent each time, so the times set on the next try do not
                    // change a fix already delivered.
                    shadowOf(lm).simulateLocation(new Location(fix));
                }
                return window(id) != null;
            }
        });
        // Recorded after the window appears, so the next call starts past this fix.
        lastFix = SystemClock.elapsedRealtime();
        return window(id);
    }

    /** The newest window (dialog or popup) with a shown view of this id, or null. */
    private static View window(int id) {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Searching from the end returns the most recently added window that has the id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return views.get(i);
        }
        return null;
    }

    /** Taps a date picker until its list shows (until the dates arrive it only says there are none). */
    private static View pick(final View picker) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker is tapped only while no date window is showing, so repeated polls do
                // not stack windows.
                if (window(R.id.tvDateConfirm) == null) picker.performClick();
                return window(R.id.tvDateConfirm) != null;
            }
        });
        return window(R.id.tvDateConfirm);
    }

    private static void waitText(View v, String text) throws Exception {
        waitFor(has(v, text, true));
    }

    private static Callable<Boolean> has(final View v, final String text, final boolean shown) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With shown false this waits until the text has disappeared.
                return texts(v).contains(text) == shown;
            }
        };
    }

    private static Callable<Boolean> listHas(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The two entries beyond the records are left out, as in the row assertions.
                return list.getCount() - 2 == rows;
            }
        };
    }

    private static Callable<Boolean> shown(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).isShown();
            }
        };
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    /** The stand-in server's sign-in records by day, changed here as a teacher would. */
    private static Map<String, JSONObject> signs() throws Exception {
        return serverState("signs");
    }

    /** The list row showing this text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that currently have views are searched, so a row scrolled out of view is
            // not found.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}
