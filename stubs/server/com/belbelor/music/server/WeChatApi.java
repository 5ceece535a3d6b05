package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.Store.s;

/**
 * Stands in for WeChat's sign-in API (the two URLs the app calls, without the app's envelope).
 * WeChat issues a one-time code when one of its users approves the app's sign-in request
 * ({@link #issueCode}); sns/oauth2/access_token turns that code into an access token and the
 * user's openid for the app (the same user always has the same openid for an appid), and
 * sns/userinfo gives that user's profile for the token.
 */
final class WeChatApi {

    private WeChatApi() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "sns/oauth2/access_token", q -> accessToken(s, q));
        b.route("GET", "sns/userinfo", q -> userInfo(s, q));
    }

    /** The sign-in code WeChat hands the app after the WeChat user named weChatUser approved. */
    static String issueCode(Store s, String weChatUser) {
        String code = Store.randomToken().substring(0, 32);
        s.wechatCodes.put(code, obj("nickname", weChatUser));
        return code;
    }

    private static Reply error(int code, String msg) {
        return Reply.raw(obj("errcode", code, "errmsg", msg));
    }

    /** The WeChat user of an issued code (each code once), as seen by the app of appid. */
    private static Reply accessToken(Store s, Req q) {
        if (!q.has("appid") || !q.has("secret")) {
            return error(41002, "appid missing");
        }
        String code = q.p("code");
        if (code.isEmpty()) {
            return error(41008, "missing code");
        }
        JsonObject issued = s.wechatCodes.remove(code);
        if (issued == null) {
            return error(40029, "invalid code");
        }
        String id = Member.md5(q.p("appid") + "/" + s(issued, "nickname"));
        JsonObject user = obj("openid", "o" + id.substring(0, 27), "unionid", "u" + id.substring(5, 32),
                "nickname", s(issued, "nickname"), "sex", 0, "language", "zh_CN", "city", "",
                "province", "", "country", "CN", "headimgurl", "");
        String token = Store.randomToken();
        s.wechatTokens.put(token, user);
        return Reply.raw(obj("access_token", token, "expires_in", 7200, "refresh_token", Store.randomToken(),
                "openid", s(user, "openid"), "scope", "snsapi_userinfo", "unionid", s(user, "unionid")));
    }

    /** The profile for an access token; the app passes the openid as "openId". */
    private static Reply userInfo(Store s, Req q) {
        JsonObject user = s.wechatTokens.get(q.p("access_token"));
        if (user == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        String openid = q.has("openid") ? q.p("openid") : q.p("openId");
        if (!openid.isEmpty() && !openid.equals(s(user, "openid"))) {
            return error(40003, "invalid openid");
        }
        JsonObject out = user.deepCopy();
        out.add("privilege", BackendStandIn.el(new ArrayList<String>()));
        return Reply.raw(out);
    }
}
