/*
 * A stand-in for the app's backend. It answers the routes that http/LHttpLib.java posts
 * (POST <base><name>.app?actionMethod=<action>, form fields + appBaseInfo) in the JSONStatus form
 * {"result","error_no","error_msg","data":{...}}, from an in-memory state seeded from
 * stubs/server/seed.json (or the system property stubserver.seed). Uploaded images are served back
 * at GET <base>upload/<file>. Tests and the app's start class run it in-process with start() and
 * reset(); main() runs it alone on a port.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

    private static final String ROOT = "/YouShiXi/";
    private static final int PAGE_SIZE = 10;
    private static final String TIMEOUT = "登陆超时，请重新登陆";
    private static final String ANONYMOUS = "匿名用户";
    /** The five scores of a company appraisal, as stored and as answered. */
    private static final String[] SCORES = {"skillsgrowth", "professiondev", "environment", "salary", "prospects"};

    private static HttpServer server;
    private static String baseUrl;

    // 内存中的状态，reset() 时从种子重新载入
    private static JSONObject seed;
    private static JSONObject student;
    private static List<JSONObject> questions, tasks, reports, messages, appraisals, changes, feedbacks, helps;
    private static Map<String, JSONObject> signs;       // "yyyy-MM-dd" -> 签到记录
    private static Map<String, JSONObject> exemptions;  // "yyyy-MM-dd" -> 豁免申请
    private static Map<String, String> codes;           // 手机号 -> 验证码
    private static Map<String, byte[]> uploads;         // 文件名 -> 图片
    private static LocalDate planStart, planEnd, signStart, signEnd;
    private static int nextId;
    private static final Random random = new Random();

    /** A refused request: answered with result 0 and this message. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    public static synchronized String start() {
        if (server == null) {
            listen(0, true);
        }
        return baseUrl;
    }

    public static synchronized void reset() {
        load();
    }

    public static void main(String[] args) {
        listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
        System.out.println(baseUrl);
    }

    /** In-process (daemon) the server's thread does not keep the JVM alive after the tests. */
    private static synchronized void listen(int port, boolean daemon) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(ROOT, new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            // 服务线程继承启动它的线程的 daemon 属性
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(daemon);
            starter.start();
            starter.join();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
            load();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- 种子

    private static synchronized void load() {
        try {
            String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            LocalDate today = LocalDate.now();
            student = seed.getJSONObject("student");
            planStart = today.plusDays(student.getInt("planStartDay"));
            planEnd = today.plusDays(student.getInt("planEndDay"));
            signStart = today.plusDays(student.getInt("signStartDay"));
            signEnd = today.plusDays(student.getInt("signEndDay"));
            student.put("session", "");
            questions = list(seed.getJSONArray("questions"));
            for (JSONObject q : questions) {
                q.put("createTime", at(q));
                for (JSONObject a : list(q.getJSONArray("answers"))) {
                    a.put("answersTime", at(a));
                }
            }
            tasks = list(seed.getJSONArray("tasks"));
            reports = list(seed.getJSONArray("reports"));
            messages = list(seed.getJSONArray("messages"));
            appraisals = list(seed.getJSONArray("appraisals"));
            for (JSONObject a : appraisals) {
                a.put("time", at(a));
            }
            signs = new TreeMap<>();
            for (JSONObject s : list(seed.getJSONArray("signs"))) {
                s.put("time", at(s));
                signs.put(today.plusDays(s.getInt("day")).toString(), s);
            }
            exemptions = new TreeMap<>();
            for (JSONObject e : list(seed.getJSONArray("exemptions"))) {
                exemptions.put(today.plusDays(e.getInt("day")).toString(), e);
            }
            changes = new ArrayList<>();
            feedbacks = new ArrayList<>();
            helps = new ArrayList<>();
            codes = new HashMap<>();
            uploads = new HashMap<>();
            // 种子里的图片（如头像）按文件名放进上传区，头像地址指向它
            JSONObject files = seed.getJSONObject("uploads");
            for (String file : files.keySet()) {
                uploads.put(file, Base64.getDecoder().decode(files.getString(file)));
            }
            if (!student.optString("headimgurl").isEmpty()) {
                student.put("headimgurl", baseUrl + "upload/" + student.getString("headimgurl"));
            }
            nextId = 100;
        } catch (Exception e) {
            throw new RuntimeException("cannot load the seed", e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(ROOT.length());
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        if ("GET".equals(ex.getRequestMethod()) && name.startsWith("upload/")) {
            synchronized (StubServer.class) {
                body = uploads.get(name.substring("upload/".length()));
            }
            type = "image/jpeg";
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else if ("POST".equals(ex.getRequestMethod()) && name.endsWith(".app")) {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String reply = answer(name + "/" + p.get("actionMethod"), p);
            if (reply == null) {
                status = 404;
                body = new byte[0];
            } else {
                body = reply.getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The reply text, or null for an unknown route. */
    private static synchronized String answer(String route, Map<String, String> p) {
        JSONObject reply = new JSONObject();
        try {
            JSONObject data;
            try {
                if (!route.startsWith("login.app/")) {
                    checkSession(p);
                }
                data = route(route, p);
                if (data == null) {
                    return null;
                }
                reply.put("result", "1");
                reply.put("error_no", "0");
                reply.put("error_msg", "");
            } catch (Refused e) {
                data = new JSONObject();
                reply.put("result", "0");
                reply.put("error_no", TIMEOUT.equals(e.getMessage()) ? "2" : "1");
                reply.put("error_msg", e.getMessage());
            }
            reply.put("data", data);
            return reply.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"result\":\"0\",\"error_no\":\"500\",\"error_msg\":\"服务器内部错误\",\"data\":{}}";
        }
    }

    private static void checkSession(Map<String, String> p) throws Refused {
        JSONObject info;
        try {
            info = new JSONObject(p(p, "appBaseInfo"));
        } catch (Exception e) {
            throw new Refused(TIMEOUT);
        }
        String session = student.optString("session");
        if (session.isEmpty() || !session.equals(info.optString("session"))
                || !student.optString("uid").equals(info.optString("userId"))) {
            throw new Refused(TIMEOUT);
        }
    }

    // ---------------------------------------------------------------- 路由表

    private static JSONObject route(String route, Map<String, String> p) throws Exception {
        switch (route) {
            case "login.app/login": return login(p);
            case "login.app/sentIdentifyCode": return sendCode(p);
            case "login.app/forgetPassword": return forgetPassword(p);
            case "personalInfo.app/getPersonalInfo": return userInfo();
            case "personalInfo.app/editPersonalInfo": return editPersonalInfo(p);
            case "personalInfo.app/changePassword": return changePassword(p);
            case "personalInfo.app/saveNewPhone": return saveNewPhone(p);
            case "personalInfo.app/guidanceTeachers": return obj("guidanceTeacher", seed.getJSONArray("teachers"));
            case "personalInfo.app/uploadHeadface": return uploadHeadface(p);
            case "personalInfo.app/feedback": return feedback(p);
            case "attendance.app/workAttendance": return workAttendance(p);
            case "attendance.app/calendarOfWorkAttendance": return calendar(p);
            case "attendance.app/listOfWorkAttendance": return signList(p);
            case "attendance.app/getHelpList": return helpList();
            case "attendance.app/sendHelp": return sendHelp(p);
            case "attendance.app/getExemptionDate": return exemptionDates();
            case "attendance.app/exemption": return exemption(p);
            case "interactions.app/queryAllQuestion": return queryAllQuestion(p);
            case "interactions.app/searchQuestion": return searchQuestion(p);
            case "interactions.app/askQuestion": return askQuestion(p);
            case "interactions.app/questionDetail": return questionJson(question(p));
            case "interactions.app/questionAnswer": return questionAnswer(p);
            case "interactions.app/collect": return collect(p, true);
            case "interactions.app/cancelCollect": return collect(p, false);
            case "interactions.app/praise": return praise(p);
            case "interactions.app/answerQuestion": return answerQuestion(p);
            case "interactions.app/supplyQuestion": return supplyQuestion(p);
            case "interactions.app/myQuestion": return myQuestion(p);
            case "interactions.app/myCollectQuestion": return myCollectQuestion(p);
            case "interactions.app/deleteMyQuestion": return deleteMyQuestion(p);
            case "myMessage.app/getMyMessage": return obj("myMessage", page(messages, p));
            case "myMessage.app/getmessageDetail": return messageDetail(p);
            case "weeklyReport.app/getMyTask": return myTask();
            case "weeklyReport.app/writeTask": return writeTask(p);
            case "weeklyReport.app/getMyReport": return myReport();
            case "weeklyReport.app/getMyReportDetail": return reportDetail(p);
            case "enterpriseInfo.app/getEnterpriseInfo": return enterpriseInfo();
            case "enterpriseInfo.app/getJobInfo": return jobInfo();
            case "enterpriseInfo.app/getEnterpriseList": return enterpriseList();
            case "enterpriseInfo.app/getJobList": return jobList();
            case "enterpriseInfo.app/changeJob": return changeJob(p);
            case "enterpriseInfo.app/enterpriseAppraise": return enterpriseAppraise(p);
            case "enterpriseInfo.app/myAppraise": return myAppraise(p);
            case "address.app/getProvince": return obj("cityList", seed.getJSONArray("regions"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- 登录与个人信息

    private static JSONObject login(Map<String, String> p) throws Exception {
        String mobile = registered(p);
        String type = p(p, "type");
        if ("1".equals(type)) {
            if (!p(p, "password").equals(student.getString("password"))) {
                throw new Refused("密码错误");
            }
        } else if ("2".equals(type)) {
            if (!p(p, "password").equals(codes.get(mobile))) {
                throw new Refused("验证码错误");
            }
            codes.remove(mobile);
        } else {
            throw new Refused("登录方式错误");
        }
        student.put("session", UUID.randomUUID().toString().replace("-", ""));
        return userInfo();
    }

    /** The "mobile" sent, which must be the student's phone. */
    private static String registered(Map<String, String> p) throws Exception {
        String mobile = p(p, "mobile");
        if (!mobile.equals(student.getString("phone"))) {
            throw new Refused("该手机号未注册");
        }
        return mobile;
    }

    private static JSONObject sendCode(Map<String, String> p) throws Exception {
        String mobile = registered(p);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        JSONObject data = new JSONObject();
        data.put("mobile", mobile);
        data.put("code", code);
        return data;
    }

    private static JSONObject forgetPassword(Map<String, String> p) throws Exception {
        String mobile = registered(p);
        if (!codes.containsKey(mobile)) {
            throw new Refused("请先获取验证码");
        }
        if (!p(p, "code").equals(codes.get(mobile))) {
            throw new Refused("验证码错误");
        }
        if (p(p, "password").length() < 6) {
            throw new Refused("密码长度不能少于6位");
        }
        codes.remove(mobile);
        student.put("password", p(p, "password"));
        return new JSONObject();
    }

    /** The UserInfo object the app parses (model/UserInfo.java). */
    private static JSONObject userInfo() throws Exception {
        JSONObject s = student;
        JSONObject c = byId(seed.getJSONArray("companies"), "id", s.getString("companyId"));
        JSONObject u = new JSONObject();
        String[] keys = {"uid", "session", "nikename", "headimgurl", "sex", "depName", "proName", "grade", "className",
                "stuName", "stuNum", "gener", "age", "identification", "phone", "email", "QQ", "weChat", "address",
                "province", "city", "area", "guardianName", "relation", "guardianPhone", "activeStatus", "job"};
        for (String key : keys) {
            u.put(key, s.optString(key));
        }
        u.put("mobile", s.getString("phone"));
        u.put("birthday", s.optLong("birthday"));
        u.put("addressRange", c.optString("range"));
        u.put("companyAddresslat", c.optString("lat"));
        u.put("companyAddresslon", c.optString("lon"));
        u.put("startTime", ms(signStart));
        u.put("endTime", ms(signEnd.plusDays(1)) - 1000);
        u.put("planStartTime", ms(planStart));
        u.put("planEndTime", ms(planEnd));
        return u;
    }

    private static JSONObject editPersonalInfo(Map<String, String> p) throws Exception {
        String[] fields = {null, null, "email", "QQ", "weChat", "address", "guardianName", "relation", "guardianPhone", "job"};
        int type = num(p(p, "type"));
        if (type < 2 || type >= fields.length) {
            throw new Refused("修改类型有误");
        }
        student.put(fields[type], p(p, "content"));
        if (type == 5) {
            student.put("province", p(p, "province"));
            student.put("city", p(p, "city"));
            student.put("area", p(p, "area"));
        }
        return new JSONObject();
    }

    private static JSONObject changePassword(Map<String, String> p) throws Exception {
        if (!p(p, "oldPassword").equals(student.getString("password"))) {
            throw new Refused("原密码错误");
        }
        if (p(p, "newPassword").length() < 6) {
            throw new Refused("新密码长度不能少于6位");
        }
        student.put("password", p(p, "newPassword"));
        return new JSONObject();
    }

    private static JSONObject saveNewPhone(Map<String, String> p) throws Exception {
        String old = student.getString("phone");
        String mobile = p(p, "mobile");
        if (!p(p, "password").equals(student.getString("password"))) {
            throw new Refused("密码错误");
        }
        if (!p(p, "code").equals(codes.get(old))) {
            throw new Refused("验证码错误");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号");
        }
        if (mobile.equals(old)) {
            throw new Refused("新手机号与原手机号相同");
        }
        codes.remove(old);
        student.put("phone", mobile);
        return new JSONObject();
    }

    private static JSONObject uploadHeadface(Map<String, String> p) throws Exception {
        String file = store("head_" + student.getString("uid") + "_", p(p, "image"));
        if (file == null) {
            throw new Refused("头像上传失败");
        }
        student.put("headimgurl", baseUrl + "upload/" + file);
        return obj("headimgurl", student.getString("headimgurl"));
    }

    private static JSONObject feedback(Map<String, String> p) throws Exception {
        if (p(p, "description").trim().isEmpty()) {
            throw new Refused("请简要描述你的问题和意见");
        }
        JSONObject f = new JSONObject();
        f.put("description", p(p, "description"));
        JSONArray images = new JSONArray();
        for (String key : new String[]{"image1", "image2", "image3"}) {
            if (!p(p, key).isEmpty()) {
                String file = store("feedback_", p(p, key));
                if (file == null) {
                    throw new Refused("图片上传失败");
                }
                images.put(baseUrl + "upload/" + file);
            }
        }
        f.put("images", images);
        f.put("time", System.currentTimeMillis());
        feedbacks.add(f);
        return new JSONObject();
    }

    /** Stores a Base64 image and gives its file name, or null if the text is not Base64. */
    private static String store(String prefix, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        String file = prefix + (nextId++) + ".jpg";
        uploads.put(file, bytes);
        return file;
    }

    // ---------------------------------------------------------------- 签到、豁免、求助

    private static JSONObject workAttendance(Map<String, String> p) throws Exception {
        String result = p(p, "attendanceResult");
        if (!"1".equals(result) && !"3".equals(result)) {
            throw new Refused("签到结果有误");
        }
        LocalDate today = LocalDate.now();
        if (today.isBefore(signStart) || today.isAfter(signEnd)) {
            throw new Refused("今天不在实习签到期内");
        }
        JSONObject old = signs.get(today.toString());
        if (old != null && "1".equals(old.getString("status"))) {
            throw new Refused("今天已签到");
        }
        JSONObject s = new JSONObject();
        s.put("status", result);
        s.put("time", System.currentTimeMillis());
        s.put("address", p(p, "attendanceAddress"));
        s.put("lon", p(p, "addresslon"));
        s.put("lat", p(p, "addresslat"));
        signs.put(today.toString(), s);
        return new JSONObject();
    }

    /** One row per day of the sign-in period in [from, to] up to today; today only once signed. */
    private static List<JSONObject> signRows(LocalDate from, LocalDate to) throws Exception {
        LocalDate today = LocalDate.now();
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate d = from.isBefore(signStart) ? signStart : from; !d.isAfter(to) && !d.isAfter(signEnd) && !d.isAfter(today); d = d.plusDays(1)) {
            JSONObject s = signs.get(d.toString());
            if (s == null && d.equals(today)) {
                continue;
            }
            JSONObject e = exemptions.get(d.toString());
            JSONObject row = new JSONObject();
            row.put("attendanTime", s != null ? s.getLong("time") : ms(d));
            row.put("attendanStatus", s != null ? s.getString("status") : "2");
            row.put("attendanAddress", s != null ? s.optString("address") : "");
            row.put("exemptStatus", e != null ? e.getString("status") : "");
            rows.add(row);
        }
        return rows;
    }

    private static JSONObject calendar(Map<String, String> p) throws Exception {
        LocalDate first;
        try {
            first = LocalDate.of(Integer.parseInt(p(p, "selectYear")), Integer.parseInt(p(p, "selectMonth")), 1);
        } catch (Exception e) {
            throw new Refused("日期有误");
        }
        List<JSONObject> rows = signRows(first, first.plusMonths(1).minusDays(1));
        int ok = 0, no = 0, fail = 0;
        for (JSONObject row : rows) {
            String status = row.getString("attendanStatus");
            if ("1".equals(status)) {
                ok++;
            } else if ("2".equals(status)) {
                no++;
            } else {
                fail++;
            }
        }
        JSONObject data = obj("attendanceList", new JSONArray(rows));
        data.put("successSign", ok);
        data.put("noSign", no);
        data.put("failSign", fail);
        return data;
    }

    private static JSONObject signList(Map<String, String> p) throws Exception {
        String type = p(p, "type");
        List<JSONObject> rows = signRows(signStart, LocalDate.now());
        Collections.reverse(rows);
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if ("0".equals(type) || type.isEmpty() || type.equals(row.getString("attendanStatus"))) {
                kept.add(row);
            }
        }
        return obj("attendanceList", page(kept, p));
    }

    private static JSONObject exemptionDates() throws Exception {
        JSONArray starts = new JSONArray();
        List<JSONObject> rows = signRows(signStart, LocalDate.now());
        Collections.reverse(rows);
        for (JSONObject row : rows) {
            if (!"1".equals(row.getString("attendanStatus")) && row.getString("exemptStatus").isEmpty()) {
                starts.put(obj("exemptionDate", ms(day(row.getLong("attendanTime")))));
            }
        }
        JSONArray ends = new JSONArray();
        for (LocalDate d = LocalDate.now(); d.isBefore(LocalDate.now().plusDays(7)) && !d.isAfter(signEnd); d = d.plusDays(1)) {
            if (!d.isBefore(signStart)) {
                ends.put(obj("exemptionDelayDate", ms(d)));
            }
        }
        JSONObject data = obj("exemptionDateList", starts);
        data.put("exemptionDelayDateList", ends);
        return data;
    }

    private static JSONObject exemption(Map<String, String> p) throws Exception {
        LocalDate start, end;
        try {
            start = p(p, "exemptionDate").isEmpty() ? null : day(Long.parseLong(p(p, "exemptionDate")));
            end = p(p, "exemptionDelayDate").isEmpty() ? null : day(Long.parseLong(p(p, "exemptionDelayDate")));
        } catch (NumberFormatException e) {
            throw new Refused("日期格式有误");
        }
        if (start == null && end == null) {
            throw new Refused("请选择一个日期");
        }
        if (p(p, "exemptionReason").isEmpty()) {
            throw new Refused("请选择一种豁免理由");
        }
        if (start == null) {
            start = end;
        }
        if (end == null) {
            end = start;
        }
        if (end.isBefore(start)) {
            throw new Refused("结束日期不能早于开始日期");
        }
        int count = 0;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            JSONObject s = signs.get(d.toString());
            if (d.isBefore(signStart) || d.isAfter(signEnd) || (s != null && "1".equals(s.getString("status")))) {
                continue;
            }
            JSONObject e = new JSONObject();
            e.put("reason", p(p, "exemptionReason"));
            e.put("content", p(p, "exemptionContent"));
            e.put("status", "0");
            exemptions.put(d.toString(), e);
            count++;
        }
        if (count == 0) {
            throw new Refused("所选日期无需豁免");
        }
        return new JSONObject();
    }

    private static JSONObject helpList() throws Exception {
        boolean school = false, company = false;
        for (JSONObject t : list(seed.getJSONArray("teachers"))) {
            school = school || "1".equals(t.optString("guidanceTeacherTypeID"));
            company = company || "2".equals(t.optString("guidanceTeacherTypeID"));
        }
        JSONObject data = new JSONObject();
        data.put("isSchoolTeacher", school ? "1" : "0");
        data.put("isCompanyTeacher", company ? "1" : "0");
        data.put("isParents", student.optString("guardianPhone").isEmpty() ? "0" : "1");
        return data;
    }

    private static JSONObject sendHelp(Map<String, String> p) throws Exception {
        if (p(p, "sosContent").trim().isEmpty()) {
            throw new Refused("请填写求助内容");
        }
        JSONObject h = new JSONObject();
        boolean any = false;
        for (String key : new String[]{"isSelectSchoolTeacher", "isSelectCompanyTeacher", "isSelectParents"}) {
            h.put(key, p(p, key));
            any = any || "1".equals(p(p, key));
        }
        if (!any) {
            throw new Refused("请选择求助对象");
        }
        h.put("sosContent", p(p, "sosContent"));
        h.put("time", System.currentTimeMillis());
        helps.add(h);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- 互动问答

    private static JSONObject queryAllQuestion(Map<String, String> p) throws Exception {
        List<String> types = new ArrayList<>();
        for (String t : p(p, "problemType").split(",")) {
            types.add(t.trim());
        }
        boolean all = types.contains("0") || types.contains("");
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject q : questions) {
            boolean match = all;
            for (String t : q.getString("questionType").split(",")) {
                match = match || types.contains(t.trim());
            }
            if (match) {
                kept.add(q);
            }
        }
        return questionPage(sort(kept, p(p, "sequenceType")), p);
    }

    private static JSONObject searchQuestion(Map<String, String> p) throws Exception {
        String keywords = p(p, "keywords").trim().toLowerCase();
        if (keywords.isEmpty()) {
            throw new Refused("请输入搜索内容");
        }
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject q : questions) {
            if ((q.getString("questionTitle") + "\n" + q.getString("questionContent")).toLowerCase().contains(keywords)) {
                kept.add(q);
            }
        }
        return questionPage(sort(kept, p(p, "sequenceType")), p);
    }

    private static JSONObject myQuestion(Map<String, String> p) throws Exception {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject q : questions) {
            if (q.getString("askerId").equals(student.getString("uid"))) {
                kept.add(q);
            }
        }
        return questionPage(sort(kept, "0"), p);
    }

    private static JSONObject myCollectQuestion(Map<String, String> p) throws Exception {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject q : questions) {
            if (has(q.getJSONArray("collectors"), student.getString("uid"))) {
                kept.add(q);
            }
        }
        return questionPage(sort(kept, "0"), p);
    }

    /** sequenceType "1": most answers and collections first; otherwise newest first. */
    private static List<JSONObject> sort(List<JSONObject> list, final String sequenceType) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if ("1".equals(sequenceType)) {
                    int hot = Integer.compare(heat(b), heat(a));
                    if (hot != 0) {
                        return hot;
                    }
                }
                return Long.compare(b.optLong("createTime"), a.optLong("createTime"));
            }
        });
        return list;
    }

    private static int heat(JSONObject q) {
        return q.optJSONArray("answers").length() + q.optJSONArray("collectors").length();
    }

    private static JSONObject questionPage(List<JSONObject> list, Map<String, String> p) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : list) {
            out.add(questionJson(q));
        }
        return obj("questionList", page(out, p));
    }

    /** The Question object the app parses (model/Question.java). */
    private static JSONObject questionJson(JSONObject q) throws Exception {
        String uid = student.getString("uid");
        JSONObject asker = person(q.getString("askerId"));
        boolean open = "1".equals(q.getString("isPublic"));
        int teachers = 0;
        for (JSONObject a : list(q.getJSONArray("answers"))) {
            if (person(a.getString("personId")).optBoolean("teacher")) {
                teachers++;
            }
        }
        JSONObject o = new JSONObject();
        for (String key : new String[]{"questionId", "questionType", "questionTitle", "questionContent", "supplyContent", "isPublic"}) {
            o.put(key, q.getString(key));
        }
        o.put("createTime", q.getLong("createTime"));
        o.put("askPersonGener", asker.getString("gener"));
        o.put("askPersonName", open ? asker.getString("name") : ANONYMOUS);
        o.put("askPersonPhoto", open ? asker.getString("photo") : "");
        o.put("answerNum", String.valueOf(q.getJSONArray("answers").length()));
        o.put("collectNum", String.valueOf(q.getJSONArray("collectors").length()));
        o.put("teacherNum", String.valueOf(teachers));
        o.put("isMyCollect", has(q.getJSONArray("collectors"), uid) ? "1" : "0");
        o.put("isMyQuestion", q.getString("askerId").equals(uid) ? "1" : "0");
        return o;
    }

    private static JSONObject question(Map<String, String> p) throws Exception {
        for (JSONObject q : questions) {
            if (q.getString("questionId").equals(p(p, "questionId"))) {
                return q;
            }
        }
        throw new Refused("该问题不存在或已删除");
    }

    private static JSONObject myOwnQuestion(Map<String, String> p) throws Exception {
        JSONObject q = question(p);
        if (!q.getString("askerId").equals(student.getString("uid"))) {
            throw new Refused("这不是你的提问");
        }
        return q;
    }

    /** answerType "1": teachers' answers, "2": most praised first, "3" (or other): newest first. */
    private static JSONObject questionAnswer(Map<String, String> p) throws Exception {
        final String answerType = p(p, "answerType");
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject a : list(question(p).getJSONArray("answers"))) {
            if (!"1".equals(answerType) || person(a.getString("personId")).optBoolean("teacher")) {
                kept.add(a);
            }
        }
        Collections.sort(kept, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if ("2".equals(answerType)) {
                    int praise = Integer.compare(b.optJSONArray("praisers").length(), a.optJSONArray("praisers").length());
                    if (praise != 0) {
                        return praise;
                    }
                }
                return Long.compare(b.optLong("answersTime"), a.optLong("answersTime"));
            }
        });
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : kept) {
            JSONObject who = person(a.getString("personId"));
            boolean open = "1".equals(a.getString("isPublic"));
            JSONObject o = new JSONObject();
            o.put("answerId", a.getString("answerId"));
            o.put("answerContent", a.getString("answerContent"));
            o.put("answerName", open ? who.getString("name") : ANONYMOUS);
            o.put("answersPhoto", open ? who.getString("photo") : "");
            o.put("askPersonName", open ? who.getString("name") : ANONYMOUS);
            o.put("askPersonPhoto", open ? who.getString("photo") : "");
            o.put("askPersonGener", who.getString("gener"));
            o.put("isPublic", a.getString("isPublic"));
            o.put("answersTime", a.getLong("answersTime"));
            o.put("praiseNum", String.valueOf(a.getJSONArray("praisers").length()));
            out.add(o);
        }
        return obj("answerList", page(out, p));
    }

    private static JSONObject collect(Map<String, String> p, boolean on) throws Exception {
        JSONArray collectors = question(p).getJSONArray("collectors");
        String uid = student.getString("uid");
        if (on == has(collectors, uid)) {
            throw new Refused(on ? "已收藏该问题" : "尚未收藏该问题");
        }
        if (on) {
            collectors.put(uid);
        } else {
            collectors.remove(indexOf(collectors, uid));
        }
        return new JSONObject();
    }

    private static JSONObject praise(Map<String, String> p) throws Exception {
        for (JSONObject q : questions) {
            for (JSONObject a : list(q.getJSONArray("answers"))) {
                if (a.getString("answerId").equals(p(p, "answerId"))) {
                    if (has(a.getJSONArray("praisers"), student.getString("uid"))) {
                        throw new Refused("已经赞过了");
                    }
                    a.getJSONArray("praisers").put(student.getString("uid"));
                    return new JSONObject();
                }
            }
        }
        throw new Refused("该回答不存在");
    }

    private static JSONObject answerQuestion(Map<String, String> p) throws Exception {
        JSONObject q = question(p);
        if (p(p, "answerQuestionContent").trim().isEmpty()) {
            throw new Refused("请输入回答内容");
        }
        JSONObject a = new JSONObject();
        a.put("answerId", "a" + (nextId++));
        a.put("personId", student.getString("uid"));
        a.put("answerContent", p(p, "answerQuestionContent"));
        a.put("isPublic", "0".equals(p(p, "answerAnonymous")) ? "0" : "1");
        a.put("answersTime", System.currentTimeMillis());
        a.put("praisers", new JSONArray());
        q.getJSONArray("answers").put(a);
        return new JSONObject();
    }

    private static JSONObject supplyQuestion(Map<String, String> p) throws Exception {
        JSONObject q = myOwnQuestion(p);
        String text = p(p, "supplyContent").trim();
        if (text.isEmpty()) {
            throw new Refused("请输入补充内容");
        }
        String old = q.getString("supplyContent");
        q.put("supplyContent", old.isEmpty() ? text : old + "\n" + text);
        return new JSONObject();
    }

    private static JSONObject askQuestion(Map<String, String> p) throws Exception {
        String type = p(p, "questionType").isEmpty() ? "1" : p(p, "questionType");
        for (String t : type.split(",")) {
            int id = num(t.trim());
            if (id < 1 || id > 42) {
                throw new Refused("问题类型有误");
            }
        }
        if (p(p, "questionTitle").trim().isEmpty()) {
            throw new Refused("请输入问题标题");
        }
        JSONObject q = new JSONObject();
        q.put("questionId", "q" + (nextId++));
        q.put("questionType", type);
        q.put("questionTitle", p(p, "questionTitle"));
        q.put("questionContent", p(p, "questionContent"));
        q.put("supplyContent", "");
        q.put("askerId", student.getString("uid"));
        q.put("isPublic", "0".equals(p(p, "questionAnonymous")) ? "0" : "1");
        q.put("createTime", System.currentTimeMillis());
        q.put("collectors", new JSONArray());
        q.put("answers", new JSONArray());
        questions.add(q);
        return new JSONObject();
    }

    private static JSONObject deleteMyQuestion(Map<String, String> p) throws Exception {
        questions.remove(myOwnQuestion(p));
        return new JSONObject();
    }

    // ---------------------------------------------------------------- 消息

    private static JSONObject messageDetail(Map<String, String> p) throws Exception {
        for (JSONObject m : messages) {
            if (m.getString("messageId").equals(p(p, "messageId"))) {
                m.put("readStatus", "1");
                return m;
            }
        }
        throw new Refused("该消息不存在");
    }

    // ---------------------------------------------------------------- 周报

    /** Weeks run Monday to Sunday; week 1 is the one holding the plan start, cut to the plan. */
    private static LocalDate firstMonday() {
        return planStart.minusDays(planStart.getDayOfWeek().getValue() - 1);
    }

    private static int weekCount() {
        return (int) (ChronoUnit.DAYS.between(firstMonday(), planEnd) / 7) + 1;
    }

    /** The week of the plan that holds today (1 = first), 0 before the plan. */
    private static int currentWeek() {
        LocalDate today = LocalDate.now();
        if (today.isBefore(planStart)) {
            return 0;
        }
        return (int) Math.min(ChronoUnit.DAYS.between(firstMonday(), today) / 7 + 1, weekCount());
    }

    private static LocalDate weekStart(int week) {
        LocalDate start = firstMonday().plusDays(7L * (week - 1));
        return start.isBefore(planStart) ? planStart : start;
    }

    private static LocalDate weekEnd(int week) {
        LocalDate end = firstMonday().plusDays(7L * (week - 1) + 6);
        return end.isAfter(planEnd) ? planEnd : end;
    }

    private static JSONObject reportOfWeek(int week) {
        for (JSONObject r : reports) {
            if (r.optInt("week") == week) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject myTask() throws Exception {
        JSONArray dates = new JSONArray();
        for (int week = currentWeek(); week >= 1; week--) {
            // 未提交（草稿）的周仍可选择
            if (reportOfWeek(week) == null || !"1".equals(reportOfWeek(week).optString("subStatus"))) {
                JSONObject d = new JSONObject();
                d.put("weeklyTimes", String.valueOf(week));
                d.put("timescale", weekStart(week) + "~" + weekEnd(week));
                dates.put(d);
            }
        }
        JSONObject data = obj("stuTaskList", new JSONArray(tasks));
        data.put("dateList", dates);
        return data;
    }

    private static JSONObject writeTask(Map<String, String> p) throws Exception {
        String status = p(p, "subStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new Refused("提交状态有误");
        }
        JSONObject r;
        if (!p(p, "weeklyId").isEmpty()) {
            r = report(p);
        } else {
            int week = num(p(p, "weekTimes"));
            if (week < 1 || week > currentWeek()) {
                throw new Refused("周报日期有误");
            }
            r = reportOfWeek(week);
            if (r == null) {
                r = new JSONObject();
                r.put("reportId", "r" + (nextId++));
                r.put("week", week);
                r.put("tasks", new JSONArray());
                r.put("schTeaStatus", "0");
                r.put("schTeaRemark", "");
                r.put("enpTeaStatus", "0");
                r.put("enpTeaRemark", "");
                reports.add(r);
            }
        }
        if ("1".equals(r.optString("subStatus"))) {
            throw new Refused("该周周报已提交");
        }
        if (p.containsKey("stuTaskList")) {
            JSONArray sent;
            try {
                sent = new JSONArray(p(p, "stuTaskList"));
            } catch (Exception e) {
                throw new Refused("任务格式有误");
            }
            JSONArray done = new JSONArray();
            for (JSONObject t : list(sent)) {
                String id = t.optString("taskId");
                String text = t.optString("taskContent");
                if (id.isEmpty()) {
                    // 新增的任务加入学生的任务列表
                    id = "k" + (nextId++);
                    JSONObject task = new JSONObject();
                    task.put("taskId", id);
                    task.put("taskTitle", text);
                    task.put("taskContent", text);
                    task.put("taskComplete", "");
                    tasks.add(task);
                }
                JSONObject d = new JSONObject();
                d.put("taskId", id);
                d.put("taskTitle", text);
                d.put("taskContent", t.optString("taskComplete"));
                d.put("taskComplete", t.optString("taskComplete"));
                done.put(d);
            }
            r.put("tasks", done);
        }
        r.put("summary", p(p, "summary"));
        r.put("subStatus", status);
        return new JSONObject();
    }

    private static JSONObject myReport() throws Exception {
        List<JSONObject> sorted = new ArrayList<>(reports);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.optInt("week"), a.optInt("week"));
            }
        });
        JSONArray weekly = new JSONArray();
        for (JSONObject r : sorted) {
            JSONObject o = new JSONObject();
            o.put("reportId", r.getString("reportId"));
            o.put("reportTime", "第" + r.getInt("week") + "周");
            o.put("reportDate", reportDate(r));
            o.put("reportSubStatus", r.getString("subStatus"));
            o.put("readStatus", r.getString("schTeaStatus"));
            o.put("remarkStatus", r.getString("enpTeaStatus"));
            weekly.put(o);
        }
        return obj("weekly", weekly);
    }

    private static String reportDate(JSONObject r) throws Exception {
        return ms(weekStart(r.getInt("week"))) + "到" + ms(weekEnd(r.getInt("week")));
    }

    /** The report whose id is sent as "weeklyId". */
    private static JSONObject report(Map<String, String> p) throws Exception {
        for (JSONObject r : reports) {
            if (r.getString("reportId").equals(p(p, "weeklyId"))) {
                return r;
            }
        }
        throw new Refused("该周报不存在");
    }

    private static JSONObject reportDetail(Map<String, String> p) throws Exception {
        JSONObject r = report(p);
        JSONObject o = new JSONObject();
        o.put("weektimes", String.valueOf(r.getInt("week")));
        o.put("reportDate", reportDate(r));
        o.put("reportStartDate", ms(weekStart(r.getInt("week"))));
        o.put("reportEndDate", ms(weekEnd(r.getInt("week"))));
        o.put("weeklyTask", r.getJSONArray("tasks"));
        o.put("reportSubStatus", r.getString("subStatus"));
        for (String key : new String[]{"summary", "schTeaStatus", "schTeaRemark", "enpTeaStatus", "enpTeaRemark"}) {
            o.put(key, r.optString(key));
        }
        return o;
    }

    // ---------------------------------------------------------------- 企业与岗位

    private static JSONObject enterpriseInfo() throws Exception {
        String companyId = student.getString("companyId");
        JSONObject c = byId(seed.getJSONArray("companies"), "id", companyId);
        JSONObject o = new JSONObject();
        for (String key : new String[]{"enpName", "enpIndustry", "enpProperty", "enpScale", "enpAddress", "enpWebsite", "enpProfile", "enpPhone"}) {
            o.put(key, c.optString(key));
        }
        o.put("enpAddresslon", c.getDouble("lon"));
        o.put("enpaddresslat", c.getDouble("lat"));
        boolean mine = false;
        for (String key : SCORES) {
            double sum = 0;
            int n = 0;
            for (JSONObject a : appraisals) {
                if (a.getString("companyId").equals(companyId)) {
                    sum += a.getDouble(key);
                    n++;
                    mine = mine || a.getString("personId").equals(student.getString("uid"));
                }
            }
            o.put(key, n == 0 ? 0 : (int) Math.round(sum / n));
        }
        o.put("isAppraise", mine ? "1" : "0");
        return o;
    }

    private static JSONObject jobInfo() throws Exception {
        JSONObject j = byId(seed.getJSONArray("jobs"), "id", student.getString("jobId"));
        JSONObject o = new JSONObject();
        o.put("jobId", j.getString("id"));
        for (String key : new String[]{"jobName", "jobArea", "jobWage", "jobPosition", "jobScope", "jobHiring", "jobResponsibilities", "jobPhoneNum", "jobAddress"}) {
            o.put(key, j.optString(key));
        }
        o.put("jobAddresslon", j.getDouble("lon"));
        o.put("jobaddresslat", j.getDouble("lat"));
        boolean pending = false;
        for (JSONObject c : changes) {
            pending = pending || "0".equals(c.getString("status"));
        }
        o.put("isChangeJob", pending ? "0" : "1");
        return o;
    }

    private static JSONObject enterpriseList() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(seed.getJSONArray("companies"))) {
            JSONObject o = new JSONObject();
            o.put("id", c.getString("id"));
            o.put("enterpriseName", c.getString("enpName"));
            out.put(o);
        }
        return obj("enterpriseList", out);
    }

    private static JSONObject jobList() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject j : list(seed.getJSONArray("jobs"))) {
            JSONObject o = new JSONObject();
            o.put("id", j.getString("id"));
            o.put("jobName", j.getString("jobName"));
            o.put("enterpriseId", j.getString("enterpriseId"));
            out.put(o);
        }
        return obj("jobList", out);
    }

    private static JSONObject changeJob(Map<String, String> p) throws Exception {
        String type = p(p, "changeType");
        if (!type.matches("[0-3]")) {
            throw new Refused("变更类型有误");
        }
        if (p(p, "changeReason").trim().isEmpty()) {
            throw new Refused("请填写变更原因");
        }
        if ("0".equals(type) || "2".equals(type)) {
            JSONObject job = byId(seed.getJSONArray("jobs"), "id", p(p, "jobInfoId"));
            if (byId(seed.getJSONArray("companies"), "id", p(p, "enterpriseId")) == null || job == null) {
                throw new Refused("请选择企业和岗位");
            }
            if (!job.getString("enterpriseId").equals(p(p, "enterpriseId"))) {
                throw new Refused("该岗位不属于所选企业");
            }
            if (!p(p, "salary").matches("\\d+(\\.\\d+)?")) {
                throw new Refused("请输入正确的工资");
            }
        }
        for (JSONObject c : changes) {
            if ("0".equals(c.getString("status"))) {
                throw new Refused("已有待审核的岗位变更申请");
            }
        }
        JSONObject c = new JSONObject();
        for (String key : new String[]{"changeType", "changeReason", "currentStartTime", "currentEndTime", "enterpriseId",
                "contactPerson", "contactPhone", "jobInfoId", "startTime", "endTime", "salary"}) {
            c.put(key, p(p, key));
        }
        c.put("status", "0");
        c.put("time", System.currentTimeMillis());
        changes.add(c);
        return new JSONObject();
    }

    private static JSONObject enterpriseAppraise(Map<String, String> p) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : appraisals) {
            if (a.getString("companyId").equals(student.getString("companyId"))) {
                JSONObject who = person(a.getString("personId"));
                boolean named = "0".equals(a.getString("isAnonymous"));
                JSONObject o = new JSONObject();
                o.put("appraiseName", named ? who.getString("name") : ANONYMOUS);
                o.put("appraisePhoto", named ? who.getString("photo") : "");
                o.put("appraiseGender", who.getString("gener"));
                o.put("appraisetime", day(a.getLong("time")).toString());
                o.put("jobName", a.getString("jobName"));
                o.put("appraiseContent", a.getString("appraiseContent"));
                o.put("isAnonymous", a.getString("isAnonymous"));
                double sum = 0;
                for (String key : SCORES) {
                    o.put(key, (int) Math.round(a.getDouble(key)));
                    sum += a.getDouble(key);
                }
                o.put("totalScore", (int) Math.round(sum / 5));
                o.put("time", a.getLong("time"));
                out.add(o);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("time"), a.optLong("time"));
            }
        });
        JSONObject data = obj("enpappraise", page(out, p));
        data.put("totalSize", String.valueOf(out.size()));
        return data;
    }

    private static JSONObject myAppraise(Map<String, String> p) throws Exception {
        String uid = student.getString("uid");
        for (JSONObject a : appraisals) {
            if (a.getString("companyId").equals(student.getString("companyId")) && a.getString("personId").equals(uid)) {
                throw new Refused("您已评价过该企业");
            }
        }
        if (p(p, "evaluationContent").trim().isEmpty()) {
            throw new Refused("请填写评价内容");
        }
        JSONObject a = new JSONObject();
        String[] sent = {"skillScore", "careersScores", "workEnvironmentScore", "benefitsScore", "companyProspectsScores"};
        for (int i = 0; i < sent.length; i++) {
            double score;
            try {
                score = Double.parseDouble(p(p, sent[i]));
            } catch (NumberFormatException e) {
                throw new Refused("评分有误");
            }
            if (score < 0 || score > 5) {
                throw new Refused("评分有误");
            }
            a.put(SCORES[i], score);
        }
        a.put("companyId", student.getString("companyId"));
        a.put("personId", uid);
        a.put("jobName", byId(seed.getJSONArray("jobs"), "id", student.getString("jobId")).getString("jobName"));
        a.put("appraiseContent", p(p, "evaluationContent"));
        a.put("isAnonymous", "1".equals(p(p, "Anonymous")) ? "1" : "0");
        a.put("time", System.currentTimeMillis());
        appraisals.add(a);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- 小工具

    private static String p(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject obj(String key, Object value) throws Exception {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** Page number p("page") (from 1) of PAGE_SIZE items; past the end it is empty. */
    private static JSONArray page(List<JSONObject> all, Map<String, String> p) {
        int page = Math.max(1, num(p(p, "page")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static JSONObject byId(JSONArray array, String key, String id) {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean has(JSONArray array, String value) {
        return indexOf(array, value) >= 0;
    }

    /** name, gener, photo and teacher of a person id (the student included). */
    private static JSONObject person(String id) throws Exception {
        if (id.equals(student.getString("uid"))) {
            JSONObject o = new JSONObject();
            o.put("name", student.getString("stuName"));
            o.put("gener", student.getString("gener"));
            o.put("photo", student.optString("headimgurl"));
            o.put("teacher", false);
            return o;
        }
        JSONObject o = byId(seed.getJSONArray("people"), "id", id);
        return o != null ? o : new JSONObject("{\"name\":\"\",\"gener\":\"1\",\"photo\":\"\",\"teacher\":false}");
    }

    private static long ms(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The time of a seed item: its day offset from today plus its hour. */
    private static long at(JSONObject o) {
        return ms(LocalDate.now().plusDays(o.optInt("day"))) + o.optInt("hour") * 3600000L;
    }
}
