/*
 * Stands in for the app's back end (part of the stub server in stubs/server).
 * The server's state, kept in memory while it runs: accounts and their passwords, sign-in tokens,
 * verify codes, punch log, album subscriptions, view counts and the synced
 * study data. Every rule the app relies on is checked here.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class Store {

    static final class User {
        final String id;
        String email;
        String studentId;
        String unionId;
        String pwd;
        String nickName;
        String avatar;
        String mobile;
        int stage;
        int plan = -1;
        final Set<String> punches = new TreeSet<>();
        /** album id -> subscribed as an intensive-study album */
        final Map<Long, Boolean> subscriptions = new java.util.LinkedHashMap<>();
        final Map<String, String> syncData = new HashMap<>();
        final Map<String, Integer> syncVc = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    /** Thrown for a refused request; its message goes back to the app. */
    static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byEmail = new HashMap<>();
    private final Map<String, User> byStudentId = new HashMap<>();
    private final Map<String, User> byUnionId = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Long, Integer> albumViews = new HashMap<>();
    private final Map<Long, Integer> articleViews = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 10001;

    Store(DataSet data) {
        for (com.google.gson.JsonElement e : data.root.getAsJsonArray("students")) {
            com.google.gson.JsonObject s = e.getAsJsonObject();
            User u = newUser();
            u.studentId = s.get("studentId").getAsString();
            u.pwd = s.get("pwd").getAsString();
            u.nickName = s.get("name").getAsString();
            byStudentId.put(u.studentId, u);
        }
    }

    private User newUser() {
        User u = new User(String.valueOf(nextUserId++));
        u.studentId = u.id;
        users.put(u.id, u);
        return u;
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        byToken.put(t, u);
        return t;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /* ---------- accounts ---------- */

    synchronized String[] register(String email, String pwd) throws Refused {
        if (blank(email) || blank(pwd)) {
            throw new Refused("邮箱和密码不能为空");
        }
        if (byEmail.containsKey(email.toLowerCase())) {
            throw new Refused("该邮箱已注册");
        }
        User u = newUser();
        u.email = email;
        u.pwd = pwd;
        u.nickName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        byEmail.put(email.toLowerCase(), u);
        return new String[]{token(u), u.id, u.nickName};
    }

    synchronized String[] login(String email, String pwd) throws Refused {
        User u = email == null ? null : byEmail.get(email.toLowerCase());
        if (u == null || !u.pwd.equals(pwd)) {
            throw new Refused("邮箱或密码错误");
        }
        return new String[]{token(u), u.id, u.nickName};
    }

    synchronized String[] loginByStudentId(String studentId, String pwd) throws Refused {
        User u = studentId == null ? null : byStudentId.get(studentId);
        if (u == null || !u.pwd.equals(pwd)) {
            throw new Refused("学号或密码错误");
        }
        return new String[]{token(u), u.id, u.nickName};
    }

    /** [token, userId, nickName, "true" if the account is new] */
    synchronized String[] loginWx(String unionId, String avatar, String nickName) throws Refused {
        if (blank(unionId)) {
            throw new Refused("微信登录失败");
        }
        User u = byUnionId.get(unionId);
        boolean isNew = u == null;
        if (isNew) {
            u = newUser();
            u.unionId = unionId;
            u.nickName = nickName;
            u.avatar = avatar;
            byUnionId.put(unionId, u);
        }
        return new String[]{token(u), u.id, u.nickName, String.valueOf(isNew)};
    }

    synchronized User user(String token) throws Refused {
        User u = token == null ? null : byToken.get(token);
        if (u == null) {
            throw new Refused("请先登录");
        }
        return u;
    }

    synchronized User userById(String userId) throws Refused {
        User u = userId == null ? null : users.get(userId);
        if (u == null) {
            throw new Refused("用户不存在");
        }
        return u;
    }

    /** The login id is the email (or student id) the account signs in with. */
    synchronized void changePassword(String loginId, String oldPwd, String newPwd) throws Refused {
        User u = loginId == null ? null : byEmail.get(loginId.toLowerCase());
        if (u == null) {
            u = loginId == null ? null : byStudentId.get(loginId);
        }
        if (u == null || !u.pwd.equals(oldPwd)) {
            throw new Refused("原密码错误");
        }
        if (blank(newPwd)) {
            throw new Refused("新密码不能为空");
        }
        u.pwd = newPwd;
    }

    synchronized void cancel(String token) throws Refused {
        User u = user(token);
        users.remove(u.id);
        if (u.email != null) {
            byEmail.remove(u.email.toLowerCase());
        }
        if (u.studentId != null) {
            byStudentId.remove(u.studentId);
        }
        if (u.unionId != null) {
            byUnionId.remove(u.unionId);
        }
        byToken.values().removeIf(x -> x == u);
    }

    synchronized void setNickName(String token, String nickName) throws Refused {
        if (blank(nickName)) {
            throw new Refused("昵称不能为空");
        }
        user(token).nickName = nickName.trim();
    }

    synchronized void setAvatar(String userId, byte[] image) throws Refused {
        User u = userById(userId);
        if (image == null || image.length == 0) {
            throw new Refused("头像为空");
        }
        avatars.put(u.id, image);
        u.avatar = "img/avatar/" + u.id + ".png";
    }

    synchronized byte[] avatar(String userId) {
        return avatars.get(userId);
    }

    /* ---------- verify codes ---------- */

    /** A new 4-digit code for the target (an email or a phone); it is printed, as a mail/SMS would carry it. */
    synchronized String sendCode(String target) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(target, code);
        System.out.println("[stub server] 验证码 " + target + ": " + code);
        return code;
    }

    synchronized String lastCode(String target) {
        return codes.get(target);
    }

    synchronized boolean checkCode(String target, String code) {
        return code != null && code.equals(codes.get(target));
    }

    synchronized void sendResetCode(String email) throws Refused {
        if (email == null || !byEmail.containsKey(email.toLowerCase())) {
            throw new Refused("no_account");
        }
        sendCode(email.toLowerCase());
    }

    synchronized void resetPassword(String email, String code, String pwd) throws Refused {
        String key = email == null ? null : email.toLowerCase();
        if (key == null || !byEmail.containsKey(key)) {
            throw new Refused("该邮箱未注册");
        }
        if (!checkCode(key, code)) {
            throw new Refused("验证码错误");
        }
        if (blank(pwd)) {
            throw new Refused("密码不能为空");
        }
        byEmail.get(key).pwd = pwd;
        codes.remove(key);
    }

    synchronized void bindMobile(String token, String mobile, String code) throws Refused {
        User u = user(token);
        if (!checkCode(mobile, code)) {
            throw new Refused("验证码错误");
        }
        u.mobile = mobile;
        codes.remove(mobile);
    }

    /* ---------- punch log ---------- */

    /**
     * punchTime "yyMMddT0000" (the app's form, TimeUtils.toYymmdd) or "yyyyMMddT0000", kept and
     * handed back in the form it came in; nowTime the app's clock as "yyMMdd" in Beijing time. A punch for
     * a day after today, or from a device whose clock is off by a day, is refused with
     * "time_adjusted"; a day is punched once.
     */
    synchronized int punch(String userId, String punchTime, String nowTime) throws Refused {
        User u = userById(userId);
        String day = punchTime == null ? "" : punchTime.split("T")[0];
        if (!day.matches("\\d{6}|\\d{8}")) {
            throw new Refused("打卡日期错误");
        }
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        String today = f.format(new java.util.Date());
        boolean clockOff = nowTime != null && nowTime.matches("\\d{6}") && !nowTime.equals(today.substring(2));
        if (day.compareTo(day.length() == 6 ? today.substring(2) : today) > 0 || clockOff) {
            throw new Refused("time_adjusted");
        }
        if (!u.punches.add(day)) {
            throw new Refused("今天已经打过卡了");
        }
        return u.punches.size();
    }

    synchronized List<String> punches(String userId) throws Refused {
        List<String> list = new ArrayList<>();
        for (String d : userById(userId).punches) {
            list.add(d + "T0000");
        }
        return list;
    }

    /* ---------- albums and articles ---------- */

    /** Subscribing again changes the kind; unsubscribing an album not subscribed leaves nothing to do. */
    synchronized void subscribe(String token, long albumId, boolean on, boolean intensive) throws Refused {
        User u = user(token);
        if (on) {
            u.subscriptions.put(albumId, intensive);
        } else {
            u.subscriptions.remove(albumId);
        }
    }

    synchronized List<Long> subscriptions(String token, boolean intensive) throws Refused {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Boolean> e : user(token).subscriptions.entrySet()) {
            if (e.getValue() == intensive) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    synchronized int viewAlbum(long albumId) {
        return albumViews.merge(albumId, 1, Integer::sum);
    }

    synchronized int viewArticle(long articleId) {
        return articleViews.merge(articleId, 1, Integer::sum);
    }

    synchronized int albumViews(long albumId) {
        return albumViews.getOrDefault(albumId, 0);
    }

    synchronized int articleViews(long articleId) {
        return articleViews.getOrDefault(articleId, 0);
    }

    /* ---------- sync ---------- */

    /**
     * One sync of a type ("article" or "word"). The client sends its change count vc and how many
     * records it changed (wc). If the client is up to date and has changes, its data is kept and
     * the count goes up (upload); if the server holds a newer copy, that copy goes back (no
     * upload); otherwise there is nothing to do (upload, no data).
     * Returns [upload ("true"/"false"), vc, data or null].
     */
    synchronized String[] sync(String token, String type, String data, int vc, int wc) throws Refused {
        User u = user(token);
        if (!"article".equals(type) && !"word".equals(type)) {
            throw new Refused("同步类型错误");
        }
        int serverVc = u.syncVc.getOrDefault(type, 0);
        if (vc < serverVc && u.syncData.get(type) != null) {
            return new String[]{"false", String.valueOf(serverVc), u.syncData.get(type)};
        }
        if (wc > 0 && data != null) {
            u.syncData.put(type, data);
            serverVc = Math.max(serverVc, vc) + 1;
            u.syncVc.put(type, serverVc);
        }
        return new String[]{"true", String.valueOf(serverVc), null};
    }

    synchronized void setStage(String token, int stage) throws Refused {
        user(token).stage = stage;
    }

    synchronized void setPlan(String userId, int plan) throws Refused {
        userById(userId).plan = plan;
    }
}
