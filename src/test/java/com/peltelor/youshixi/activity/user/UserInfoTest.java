/*
 * Checks the personal info page reached from the mine tab and the edit screens it opens for single
 * fields, the home address and the mobile number. info() loads the page and waits for the
 * student's name. Each edit opens an EditUserIinfoActivity with follow, types a value and goes
 * through submit. submit waits for the edit screen to finish and then hands its result back, so
 * the info page can show the new value. The address test walks a province, city and area chain and
 * returns the results innermost first, while the checks test reads toasts to follow the order in
 * which input is rejected.
 */
package com.peltelor.youshixi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.MainActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

/** Personal info from the mine tab. */
public class UserInfoTest extends AppTest {

    /** Logs in, opens the mine tab and its personal info page, and waits for the info to load. */
    private static UserInfoActivity info() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.rlMinePersonInfo).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        waitText(info, R.id.tvUserInfoName, "李明");
        return info;
    }

    /** Submits the edit screen and, once it has finished, hands its result to the info page. */
    private static void submit(UserInfoActivity info, final EditUserIinfoActivity edit) throws Exception {
        edit.findViewById(R.id.tvEditUserInfoSubmit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling until the edit screen is finishing makes sure returnResult runs only
                // after the screen has set its result.
                return edit.isFinishing();
            }
        });
        returnResult(info, edit);
    }

    /** Waits for the region list to show the given rows and taps the one at index. */
    private static void pick(Activity a, final String rows, int index) throws Exception {
        final ListView list = (ListView) a.findViewById(R.id.listUserProvinceCity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rows are compared as one joined string, so the wait keeps going while the
                // list shows extra, missing or different rows.
                return texts(list).equals(rows);
            }
        });
        // The index serves as both the position and the id of the item click.
        list.performItemClick(list.getChildAt(index), index, index);
    }

    @Test
    public void personalInfo() throws Exception {
        UserInfoActivity info = info();
        // The ID number is shown masked, keeping only its first three and last three digits.
        assertEquals("个人信息\n学籍信息\n学院\n信息工程学院\n专业\n软件技术\n年级\n2014级\n班级\n软件1班\n姓名\n李明\n学号\n2014010101\n"
                + "性别\n男\n年龄\n21\n身份证号\n110************011\n联系方式（点击修改）\n手机号\n13800000000\n"
                + "邮箱\nliming@example.com\nQQ\n10001001\n微信\nliming_wx\n家庭住址\n北京市北京市东城区和平里街道12号\n"
                + "监护人信息（点击修改）\n监护人姓名\n李建国\n监护人关系\n父亲\n监护人手机号\n13900000001\n职业\n工程师\n",
                texts(info.getWindow().getDecorView()));
    }

    /** A student whose ID number the school has not filled in yet. */
    @Test
    public void personalInfoWithoutIdNumber() throws Exception {
        // serverState returns the student record the server answers with; clearing identification
        // before info() loads makes the page show an empty ID field.
        AppTest.<JSONObject>serverState("student").put("identification", "");
        assertEquals("", text(info(), R.id.tvUserInfoIdCard));
    }

    @Test
    public void editEachField() throws Exception {
        UserInfoActivity info = info();
        // rows, shown and values are parallel arrays: entry i pairs the tapped row, the text view
        // it fills and the new value.
        int[] rows = {R.id.rlUserInfoEmail, R.id.rlUserInfoQQ, R.id.rlUserInfoWeChat, R.id.rlUserInfoGuardianName,
                R.id.rlUserInfoGuardianRelation, R.id.rlUserInfoGuardianMobile, R.id.rlUserInfoGuardianWork};
        int[] shown = {R.id.tvUserInfoEmail, R.id.tvUserInfoQQ, R.id.tvUserInfoWeChat, R.id.tvUserInfoGuardianName,
                R.id.tvUserInfoGuardianRelation, R.id.tvUserInfoGuardianMobile, R.id.tvUserInfoGuardianWork};
        String[] values = {"li.ming@example.net", "30003003", "ming_2016", "王丽", "母亲", "13900000002", "教师"};
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            EditUserIinfoActivity edit = follow(info, EditUserIinfoActivity.class);
            // The edit screen opens prefilled with the value the info page shows.
            assertEquals(texts(info.findViewById(shown[i])), texts(edit.findViewById(R.id.etEditUserContent)));
            type(edit, R.id.etEditUserContent, values[i]);
            submit(info, edit);
            // Each pass waits for the new value before opening the next edit.
            waitText(info, shown[i], values[i]);
        }
    }

    @Test
    public void homeAddressWithRegionPicked() throws Exception {
        // The house address row is handed to tapBeforeReply, and afterwards the page must still
        // load and open the address editor.
        UserInfoActivity info = tapBeforeReply(R.id.rlMinePersonInfo, UserInfoActivity.class, R.id.rlUserInfoHouseAddress);
        waitText(info, R.id.tvUserInfoName, "李明");
        info.findViewById(R.id.rlUserInfoHouseAddress).performClick();
        EditUserIinfoActivity edit = follow(info, EditUserIinfoActivity.class);
        // The stored address is split into its region part and its street part.
        assertEquals("北京市北京市东城区\n", texts(edit.findViewById(R.id.etEditUserArea)));
        assertEquals("和平里街道12号\n", texts(edit.findViewById(R.id.etEditUserAddress)));
        edit.findViewById(R.id.etEditUserArea).performClick();
        ProvinceActivity province = follow(edit, ProvinceActivity.class);
        // Index 2 picks 广东省, which opens the city list; there index 1 is 深圳市, and index 0 in the
        // area list is 南山区.
        pick(province, "北京市\n上海市\n广东省\n", 2);
        CityActivity city = follow(province, CityActivity.class);
        pick(city, "广州市\n深圳市\n", 1);
        AreaActivity area = follow(city, AreaActivity.class);
        pick(area, "南山区\n福田区\n", 0);
        // Results go back innermost first, from area to city, city to province and province to
        // edit, so each screen has the choice below it before it returns its own.
        returnResult(city, area);
        returnResult(province, city);
        returnResult(edit, province);
        assertEquals("广东省深圳市南山区\n", texts(edit.findViewById(R.id.etEditUserArea)));
        type(edit, R.id.etEditUserAddress, "科技园路1号");
        submit(info, edit);
        // The info page joins region and street into one address.
        waitText(info, R.id.tvUserInfoHouseAddress, "广东省深圳市南山区科技园路1号");
    }

    @Test
    public void changeMobileWithCode() throws Exception {
        UserInfoActivity info = info();
        info.findViewById(R.id.rlUserInfoMobile).performClick();
        EditUserIinfoActivity edit = follow(info, EditUserIinfoActivity.class);
        type(edit, R.id.etEditUserPhone, PHONE);
        // The code is sent to PHONE and then read back with smsCode.
        edit.findViewById(R.id.tvEditPhoneSendCode).performClick();
        type(edit, R.id.etEditUserCode, smsCode());
        type(edit, R.id.etEditUserPass, PASSWORD);
        type(edit, R.id.etEditUserNewPhone, "13811112222");
        submit(info, edit);
        waitText(info, R.id.tvUserInfoMobile, "13811112222");
    }

    @Test
    public void editChecks() throws Exception {
        UserInfoActivity info = info();
        info.findViewById(R.id.rlUserInfoEmail).performClick();
        EditUserIinfoActivity edit = follow(info, EditUserIinfoActivity.class);
        // A blank email is refused without a toast and without closing the screen.
        type(edit, R.id.etEditUserContent, " ");
        edit.findViewById(R.id.tvEditUserInfoSubmit).performClick();
        assertFalse(edit.isFinishing());
        assertNull(toast());

        info.findViewById(R.id.rlUserInfoMobile).performClick();
        edit = follow(info, EditUserIinfoActivity.class);
        edit.findViewById(R.id.tvEditPhoneSendCode).performClick();
        // Sending a code needs a phone number first.
        assertEquals("请输入手机号", toast());
        edit.findViewById(R.id.tvEditUserInfoSubmit).performClick();
        // Submitting checks for the old password before it checks the code.
        assertEquals("请输入原密码", toast());
        type(edit, R.id.etEditUserPhone, PHONE);
        edit.findViewById(R.id.tvEditPhoneSendCode).performClick();
        String code = smsCode();
        type(edit, R.id.etEditUserPass, PASSWORD);
        // A wrong code is built by taking whichever of 000000 and 111111 differs from the real
        // one.
        type(edit, R.id.etEditUserCode, code.equals("000000") ? "111111" : "000000");
        edit.findViewById(R.id.tvEditUserInfoSubmit).performClick();
        assertEquals("验证码输入错误", toast());
        type(edit, R.id.etEditUserCode, code);
        edit.findViewById(R.id.tvEditUserInfoSubmit).performClick();
        assertEquals("请输入需要修改的新手机号", toast());
        // The wrong password is reported only after a reply, so the toast is awaited instead of
        // read at once.
        type(edit, R.id.etEditUserPass, "654321");
        type(edit, R.id.etEditUserNewPhone, "13811112222");
        edit.findViewById(R.id.tvEditUserInfoSubmit).performClick();
        final EditUserIinfoActivity last = edit;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(toast());
            }
        });
        // After the password error the screen stays open.
        assertFalse(last.isFinishing());
    }
}
