package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.Point;
import com.belbelor.music.server.Store.Sign;
import com.belbelor.music.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.belbelor.music.server.BackendStandIn.fail;
import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.BackendStandIn.ok;
import static com.belbelor.music.server.BackendStandIn.page;
import static com.belbelor.music.server.BackendStandIn.slice;
import static com.belbelor.music.server.BackendStandIn.unauthorized;
import static com.belbelor.music.server.Store.i;
import static com.belbelor.music.server.Store.s;

/**
 * Stands in for the backend's home screen: banners, the home video, notices and news (paged),
 * the system config, the daily clock-in (recorded per user and day; continuous and total days,
 * points, the month's days and the ranking computed from the records) and the points log.
 */
final class Home {

    private static final int POINTS_PAGE_SIZE = 10;
    private static final int RANK_LIST_SIZE = 20;
    /** Points log source of a clock-in. */
    static final int SOURCE_SIGN = 1;

    private Home() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "api/v2/banners", q -> banners(s));
        b.route("GET", "api/v2/home/video", q -> ok(obj("video", s(s.config(), "video"))));
        b.route("GET", "api/v2/home/notices", q -> notices(s));
        b.route("GET", "api/v2/home/news", q -> homeNews(s));
        b.route("GET", "api/v2/news", q -> newsList(s, q));
        b.route("GET", "api/v2/config", q -> ok(obj("suit_price", s(s.config(), "suit_price"))));
        b.route("POST", "api/v2/sign", q -> clockIn(s, q));
        b.route("GET", "api/v2/sign/record", q -> record(s, q));
        b.route("GET", "api/v2/sign/rank", q -> rank(s, q));
        b.route("GET", "api/v2/points", q -> points(s, q));
    }

    private static Reply banners(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.arr("banners")) {
            JsonObject b = e.getAsJsonObject();
            out.add(obj("thumb", s(b, "thumb"), "link_url", s(b, "link_url")));
        }
        return ok(out);
    }

    /** The news items shown in lists (the privacy policy is not one), newest first. */
    static List<JsonObject> listedNews(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.arr("news")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.has("listed") || n.get("listed").getAsBoolean()) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparing((JsonObject n) -> s(n, "created_at")).reversed());
        return out;
    }

    private static Reply notices(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : listedNews(s)) {
            out.add(obj("id", i(n, "id"), "created_at", s(n, "created_at"), "updated_at", s(n, "created_at"),
                    "title", s(n, "title")));
        }
        return ok(out);
    }

    private static Reply homeNews(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : listedNews(s)) {
            if (n.has("home") && n.get("home").getAsBoolean()) {
                out.add(obj("desc", s(n, "desc"), "id", i(n, "id"), "thumb", s(n, "thumb"), "title", s(n, "title")));
            }
        }
        return out.isEmpty() ? fail(201, "暂无资讯") : ok(out);
    }

    private static Reply newsList(Store s, Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : listedNews(s)) {
            rows.add(obj("created_at", s(n, "created_at"), "id", i(n, "id"), "thumb", s(n, "thumb"), "title", s(n, "title")));
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), q.pInt("page_size", 10));
        return items == null ? fail(201, "没有更多了") : ok(page(items));
    }

    // ---------------------------------------------------------------- clock-in

    static Sign lastSign(User u) {
        return u.signs.isEmpty() ? null : u.signs.get(u.signs.size() - 1);
    }

    /** The streak that still counts today: the last sign's, if it was today or yesterday. */
    static int currentStreak(User u) {
        Sign last = lastSign(u);
        return last != null && !last.day.isBefore(LocalDate.now().minusDays(1)) ? last.continueDays : 0;
    }

    private static JsonObject signJson(User u, Sign sg) {
        if (sg == null) {
            return obj("id", 0, "created_at", "", "updated_at", "", "user_id", u.id, "continue_sign_days", 0,
                    "total_sign_days", 0);
        }
        return obj("id", sg.id, "created_at", sg.createdAt, "updated_at", sg.createdAt, "user_id", u.id,
                "continue_sign_days", currentStreak(u), "total_sign_days", sg.totalDays);
    }

    static int age(String birthday) {
        try {
            return Math.max(0, Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** goClockIn: records today (202 when already done), counts the days and awards the points. */
    private static Reply clockIn(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        LocalDate today = LocalDate.now();
        Sign last = lastSign(u);
        if (last != null && last.day.equals(today)) {
            return fail(202, "今天已经打过卡了");
        }
        Sign sg = new Sign();
        sg.id = s.nextId();
        sg.day = today;
        sg.createdAt = Store.now();
        sg.continueDays = last != null && last.day.equals(today.minusDays(1)) ? last.continueDays + 1 : 1;
        sg.totalDays = u.signs.size() + 1;
        u.signs.add(sg);
        s.addPoints(u, true, i(s.config(), "sign_points"), SOURCE_SIGN, "每日打卡");

        JsonArray sayings = s.arr("sayings");
        JsonObject saying = sayings.isEmpty() ? new JsonObject()
                : sayings.get(today.getDayOfYear() % sayings.size()).getAsJsonObject();
        JsonObject share = s.config().getAsJsonObject("share");
        return ok("打卡成功", obj("erweima", s(share, "url"),
                "sayings", obj("author", s(saying, "author"), "content", s(saying, "content")),
                "sign_data", signJson(u, sg),
                "user", obj("age", age(u.birthday), "avatar", u.avatar, "nickname", u.nickname),
                "share", obj("desc", s(share, "desc"), "thumb", s(share, "thumb"), "title", s(share, "title"),
                        "url", s(share, "url"))));
    }

    private static Reply record(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        LocalDate today = LocalDate.now();
        List<Integer> days = new ArrayList<>();
        for (Sign sg : u.signs) {
            if (sg.day.getYear() == today.getYear() && sg.day.getMonth() == today.getMonth()) {
                days.add(sg.day.getDayOfMonth());
            }
        }
        int signPoints = 0;
        for (Point p : u.points) {
            if (p.source == SOURCE_SIGN && p.incr) {
                signPoints += p.num;
            }
        }
        Sign last = lastSign(u);
        return ok(obj("logs", obj("month", today.getMonthValue(), "logs", days), "sign", signJson(u, last),
                "points", Store.totalPoints(u), "sign_points", signPoints,
                "signed", last != null && last.day.equals(today)));
    }

    /**
     * The ranking by total days (then current streak, then who reached it first); rank is the
     * caller's place when on the list, else 0.
     */
    private static Reply rank(Store s, Req q) {
        User me = Accounts.user(s, q);
        if (me == null) {
            return unauthorized();
        }
        List<User> ranked = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!u.signs.isEmpty()) {
                ranked.add(u);
            }
        }
        ranked.sort(Comparator.comparingInt((User u) -> -lastSign(u).totalDays)
                .thenComparingInt(u -> -currentStreak(u))
                .thenComparing(u -> lastSign(u).createdAt));
        List<JsonObject> list = new ArrayList<>();
        int rank = 0;
        for (int n = 0; n < Math.min(RANK_LIST_SIZE, ranked.size()); n++) {
            User u = ranked.get(n);
            JsonObject sign = signJson(u, lastSign(u));
            sign.remove("created_at");
            sign.remove("updated_at");
            sign.add("user", obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar));
            list.add(obj("is_me", u == me, "sign", sign));
            if (u == me) {
                rank = n + 1;
            }
        }
        return ok(obj("rank", rank, "list", list));
    }

    private static Reply points(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int n = u.points.size() - 1; n >= 0; n--) {
            Point p = u.points.get(n);
            rows.add(obj("created_at", p.createdAt, "user_id", u.id, "incr", p.incr, "num", p.num,
                    "source", p.source, "source_alias", p.sourceAlias));
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), POINTS_PAGE_SIZE);
        return items == null ? fail(201, "暂无积分记录") : ok(page(items));
    }
}
