package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.Code;
import com.belbelor.music.server.Store.User;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.belbelor.music.server.BackendStandIn.fail;
import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.BackendStandIn.ok;
import static com.belbelor.music.server.BackendStandIn.unauthorized;

/**
 * Stands in for the backend's account endpoints: SMS codes (printed to the log instead of sent),
 * register, login, password reset and change, logout (also used for account cancellation),
 * profile read and update, and the WeChat login/bind flows of the app's own backend.
 */
final class Accounts {

    /** How long an SMS code stays valid. */
    private static final int CODE_MINUTES = 10;

    private Accounts() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("POST", "api/v2/sms/code", q -> sendCode(s, q));
        b.route("POST", "api/v2/register", q -> register(s, q));
        b.route("POST", "api/v2/login", q -> login(s, q));
        b.route("POST", "api/v2/password/reset", q -> findPwd(s, q));
        b.route("POST", "api/v2/logout", q -> logout(s, q));
        b.route("PUT", "api/v2/user/password", q -> updatePwd(s, q));
        b.route("GET", "api/v2/user", q -> userInfo(s, q));
        b.route("PUT", "api/v2/user", q -> updateUser(s, q));
        b.route("POST", "api/v2/user/wechat", q -> bindWeChat(s, q));
        b.route("POST", "api/v2/wechat/login", q -> weChatLogin(s, q));
    }

    /** The logged-in user of a request (main token), or null. */
    static User user(Store s, Req q) {
        return s.userOf(q.token());
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static Reply sendCode(Store s, Req q) {
        String phone = q.p("phone");
        if (!validPhone(phone)) {
            return fail(400, "请输入正确的手机号");
        }
        Code c = new Code();
        c.code = Store.randomDigits(6);
        c.at = LocalDateTime.now();
        s.codes.put(phone, c);
        BackendStandIn.log("SMS code for " + phone + ": " + c.code);
        return ok("验证码已发送", null);
    }

    /** Checks the code last sent to the phone and uses it up when it matches. */
    private static boolean useCode(Store s, String phone, String code) {
        Code c = s.codes.get(phone);
        if (c == null || !c.code.equals(code) || c.at.plusMinutes(CODE_MINUTES).isBefore(LocalDateTime.now())) {
            return false;
        }
        s.codes.remove(phone);
        return true;
    }

    private static Reply register(Store s, Req q) {
        String phone = q.p("phone");
        String password = q.p("password");
        if (!validPhone(phone)) {
            return fail(400, "请输入正确的手机号");
        }
        if (password.isEmpty()) {
            return fail(400, "请输入密码");
        }
        if (s.byPhone(phone) != null) {
            return fail(400, "该手机号已注册");
        }
        if (!useCode(s, phone, q.p("code"))) {
            return fail(400, "验证码错误");
        }
        User u = s.newUser(phone, q.has("role") ? q.p("role") : "1");
        u.password = password;
        return ok("注册成功", null);
    }

    private static Reply login(Store s, Req q) {
        User u = s.byPhone(q.p("phone"));
        if (u == null || u.password.isEmpty() || !u.password.equals(q.p("password"))) {
            return fail(400, "手机号或密码错误");
        }
        return loggedIn(s, u, q);
    }

    private static Reply loggedIn(Store s, User u, Req q) {
        u.loginAt = Store.now();
        u.loginIp = q.remoteIp();
        if (q.has("registration_id")) {
            u.registrationId = q.p("registration_id");
        }
        return ok("登录成功", obj("token", s.login(u)));
    }

    private static Reply findPwd(Store s, Req q) {
        String phone = q.p("phone");
        User u = s.byPhone(phone);
        if (u == null) {
            return fail(400, "该手机号未注册");
        }
        if (q.p("password").isEmpty()) {
            return fail(400, "请输入密码");
        }
        if (!useCode(s, phone, q.p("code"))) {
            return fail(400, "验证码错误");
        }
        u.password = q.p("password");
        u.updatedAt = Store.now();
        return ok("修改密码成功", null);
    }

    private static Reply logout(Store s, Req q) {
        if (user(s, q) == null) {
            return unauthorized();
        }
        s.tokens.remove(q.token());
        return ok("退出登录成功", null);
    }

    private static Reply updatePwd(Store s, Req q) {
        User u = user(s, q);
        if (u == null) {
            return unauthorized();
        }
        if (q.p("password").isEmpty()) {
            return fail(400, "请输入新密码");
        }
        u.password = q.p("password");
        u.updatedAt = Store.now();
        return ok("修改密码成功", null);
    }

    private static Reply userInfo(Store s, Req q) {
        User u = user(s, q);
        if (u == null) {
            return unauthorized();
        }
        Set<Integer> colleges = new LinkedHashSet<>();
        for (int goodsId : u.vip.keySet()) {
            JsonObject g = s.byId("goods", goodsId);
            if (g != null && s.paidGoods(u, goodsId)) {
                colleges.add(Store.i(g, "college_id"));
            }
        }
        List<JsonObject> college = new ArrayList<>();
        for (int id : colleges) {
            college.add(obj("college_id", id));
        }
        return ok(obj("id", u.id, "bind_wxapp", !u.wxOpenid.isEmpty(), "created_at", u.createdAt,
                "updated_at", u.updatedAt, "nickname", u.nickname, "phone", u.phone, "avatar", u.avatar,
                "gender", u.gender, "birthday", u.birthday, "area", u.area, "role", u.role, "status", u.status,
                "login_ip", u.loginIp, "login_at", u.loginAt, "organization", u.organization,
                "is_agent", u.isAgent, "points", Store.totalPoints(u), "college", college));
    }

    /** One field per call: nickname, avatar, birthday or gender. */
    private static Reply updateUser(Store s, Req q) {
        User u = user(s, q);
        if (u == null) {
            return unauthorized();
        }
        if (q.params.containsKey("nickname")) {
            if (q.p("nickname").isEmpty()) {
                return fail(400, "昵称不能为空");
            }
            u.nickname = q.p("nickname");
        } else if (q.params.containsKey("avatar")) {
            u.avatar = q.p("avatar");
        } else if (q.params.containsKey("birthday")) {
            u.birthday = q.p("birthday");
        } else if (q.params.containsKey("gender")) {
            int g = q.pInt("gender", -1);
            if (g != 1 && g != 2) {
                return fail(400, "性别不正确");
            }
            u.gender = g;
        } else {
            return fail(400, "没有要修改的内容");
        }
        u.updatedAt = Store.now();
        return ok("修改成功", null);
    }

    /** Copies the WeChat profile fields the app posts onto the account. */
    private static void takeWeChat(User u, Req q) {
        u.wxOpenid = q.p("wx_app_openid");
        u.wxUnionid = q.p("wx_unionid");
        if (u.nickname.isEmpty() || u.nickname.startsWith("用户")) {
            u.nickname = q.has("nickname") ? q.p("nickname") : u.nickname;
        }
        if (u.avatar.isEmpty()) {
            u.avatar = q.p("headimg_url");
        }
        if (u.gender == 0) {
            int sex = q.pInt("sex", 0);
            u.gender = sex == 1 || sex == 2 ? sex : 0;
        }
        if (u.area.isEmpty()) {
            u.area = (q.p("province") + " " + q.p("city")).trim();
        }
        u.updatedAt = Store.now();
    }

    private static User byWeChat(Store s, String openid, String unionid) {
        for (User u : s.users.values()) {
            if (!openid.isEmpty() && u.wxOpenid.equals(openid)
                    || !unionid.isEmpty() && u.wxUnionid.equals(unionid)) {
                return u;
            }
        }
        return null;
    }

    private static Reply bindWeChat(Store s, Req q) {
        User u = user(s, q);
        if (u == null) {
            return unauthorized();
        }
        if (!q.has("wx_app_openid")) {
            return fail(400, "缺少微信openid");
        }
        User other = byWeChat(s, q.p("wx_app_openid"), q.p("wx_unionid"));
        if (other != null && other != u) {
            return fail(400, "该微信已绑定其他账号");
        }
        takeWeChat(u, q);
        return ok("绑定微信成功", null);
    }

    /**
     * WeChat login: a known openid/unionid logs in; otherwise 205 until a phone and its SMS code
     * come along, which bind the WeChat account to that phone's user (created when new).
     */
    private static Reply weChatLogin(Store s, Req q) {
        String openid = q.p("wx_app_openid");
        if (openid.isEmpty()) {
            return fail(400, "缺少微信openid");
        }
        User u = byWeChat(s, openid, q.p("wx_unionid"));
        if (u != null) {
            return loggedIn(s, u, q);
        }
        String phone = q.p("phone");
        if (phone.isEmpty()) {
            return fail(205, "请绑定手机号");
        }
        if (!validPhone(phone)) {
            return fail(400, "请输入正确的手机号");
        }
        if (!useCode(s, phone, q.p("code"))) {
            return fail(400, "验证码错误");
        }
        u = s.byPhone(phone);
        if (u == null) {
            u = s.newUser(phone, "1");
        } else if (!u.wxOpenid.isEmpty()) {
            return fail(400, "该手机号已绑定其他微信");
        }
        takeWeChat(u, q);
        return loggedIn(s, u, q);
    }
}
