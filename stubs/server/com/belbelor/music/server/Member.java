package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import static com.belbelor.music.server.BackendStandIn.fail;
import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.BackendStandIn.ok;
import static com.belbelor.music.server.BackendStandIn.unauthorized;
import static com.belbelor.music.server.Store.i;
import static com.belbelor.music.server.Store.s;

/**
 * Stands in for the backend's member centre and its billing: goods grouped by college and the
 * VIP plans, each with {@code paid} for the caller. As a billing stand-in it answers unpaid:
 * an activation code is always refused, and a WeChat Pay order gets a prepay reply, but nothing
 * here ever marks a user paid (only a test can, through the test class Grants).
 */
final class Member {

    /** pay_type of an activation code and of WeChat Pay. */
    private static final int PAY_CODE = 2;
    private static final int PAY_WECHAT = 3;

    private Member() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "api/v2/member/center", q -> center(s, q));
        b.route("GET", "api/v2/vips", q -> vips(s, q));
        b.route("POST", "api/v2/goods/pay/{}", q -> payGoods(s, q));
        b.route("POST", "api/v2/suit/pay/{}", q -> paySuit(s, q));
    }

    /** A goods row as the app reads it, with paid for the user (false for a guest). */
    static JsonObject goods(Store s, JsonObject g, User u) {
        JsonObject college = s.byId("colleges", i(g, "college_id"));
        int goodsId = i(g, "id");
        return obj("id", goodsId, "name", s(g, "name"), "thumb", s(g, "thumb"), "app_thumb", s(g, "app_thumb"),
                "desc", s(g, "desc"), "college_id", i(g, "college_id"),
                "college", obj("id", i(college, "id"), "created_at", QuestionBank.SEED_TIME,
                        "updated_at", QuestionBank.SEED_TIME, "name", s(college, "name")),
                "price", g.get("price").getAsDouble(), "paid", s.paidGoods(u, goodsId),
                "rank", obj("id", i(g, "rank_id"), "name", s.nameOf("ranks", i(g, "rank_id"))));
    }

    /**
     * The goods grouped by college: colleges of type 1, or of the college_type asked for (2 is the
     * 高考 block). Guests see everything unpaid.
     */
    private static Reply center(Store s, Req q) {
        User u = Accounts.user(s, q);
        int type = q.pInt("college_type", 1);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : s.arr("colleges")) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "college_type") != type) {
                continue;
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : s.where("goods", "college_id", i(c, "id"))) {
                goods.add(goods(s, g, u));
            }
            if (!goods.isEmpty()) {
                groups.add(obj("name", s(c, "name"), "thumb", s(c, "thumb"), "college_id", i(c, "id"), "goods", goods));
            }
        }
        return ok(groups);
    }

    /** The VIP plans (all, or those of a college and rank) with paid and expire_at. */
    private static Reply vips(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("rank_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((college == 0 || i(g, "college_id") == college) && (rank == 0 || i(g, "rank_id") == rank)) {
                JsonObject row = goods(s, g, u);
                row.addProperty("expire_at", s.paidGoods(u, i(g, "id")) ? u.vip.get(i(g, "id")) : "");
                out.add(row);
            }
        }
        return ok(out);
    }

    /** codePay: an activation code (pay_type 2) is always refused; WeChat Pay gets a prepay reply. */
    private static Reply payGoods(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        JsonObject g = s.byId("goods", q.argInt(0));
        if (g == null) {
            return fail(404, "没有该商品");
        }
        int payType = q.pInt("pay_type", 0);
        if (payType == PAY_CODE) {
            BackendStandIn.log("activation code refused for user " + u.id + ", goods " + i(g, "id"));
            return fail(400, "激活码无效");
        }
        if (payType != PAY_WECHAT) {
            return fail(400, "不支持的支付方式");
        }
        return prepay(s, u, "goods " + i(g, "id"));
    }

    private static Reply paySuit(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        JsonObject suit = s.byId("suits", q.argInt(0));
        if (suit == null) {
            return fail(404, "没有该套题");
        }
        if (q.pInt("pay_type", 0) != PAY_WECHAT) {
            return fail(400, "不支持的支付方式");
        }
        return prepay(s, u, "suit " + i(suit, "id"));
    }

    /**
     * A WeChat Pay APP prepay reply {appid, noncestr, package, partnerid, prepayid, sign,
     * timestamp}, signed as WeChat Pay signs it (MD5 of the sorted pairs). No notify ever comes, so
     * the order stays unpaid.
     */
    private static Reply prepay(Store s, User u, String what) {
        String appid = s(s.config(), "wechat_app_id");
        String partnerid = s(s.config(), "wechat_partner_id");
        String noncestr = Store.randomToken().substring(0, 32);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayid = "wx" + timestamp + Store.randomDigits(10);
        String sign = md5("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
                + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + partnerid).toUpperCase();
        BackendStandIn.log("WeChat Pay order " + prepayid + " for user " + u.id + ", " + what + " (stays unpaid)");
        return ok("下单成功", obj("appid", appid, "noncestr", noncestr, "package", "Sign=WXPay", "partnerid", partnerid,
                "prepayid", prepayid, "sign", sign, "timestamp", timestamp));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
