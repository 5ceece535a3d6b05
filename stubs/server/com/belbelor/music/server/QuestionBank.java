package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.Exam;
import com.belbelor.music.server.Store.Practice;
import com.belbelor.music.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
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
 * Stands in for the backend's question bank: colleges, ranks, classes, descriptions, special
 * practice, training questions (one per page; the free trial sees the first few, paid practice
 * needs a purchase), practice submissions, the real exam (needs a purchase) and its scoring, and
 * the online question sets.
 */
final class QuestionBank {

    /** The score parts of a real exam, as the app's result screen reads them. */
    static final String[] PARTS = {"yue", "chang", "shi", "mo", "base", "ying"};

    /** When the seed's rows (questions, ranks, classes, sets, colleges) were made. */
    static final String SEED_TIME = "2024-03-01 10:00:00";

    /** Online sets per list page. */
    private static final int SUITS_PER_PAGE = 4;

    private QuestionBank() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "api/v2/colleges", q -> colleges(s, q));
        b.route("GET", "api/v2/ranks/{}", q -> ok(ranks(s, q.argInt(0))));
        b.route("GET", "api/v2/classes/{}/{}", q -> classes(s, q));
        b.route("GET", "api/v2/college/{}", q -> desc(s, q));
        b.route("GET", "api/v2/special/{}", q -> special(s, q));
        b.route("GET", "api/v2/training/questions", q -> training(s, q));
        b.route("POST", "api/v2/training/records", q -> submitPractice(s, q));
        b.route("GET", "api/v2/exam/questions", q -> realQuestions(s, q));
        b.route("POST", "api/v2/exam/score", q -> realScore(s, q));
        b.route("GET", "api/v2/suits", q -> suits(s, q));
        b.route("GET", "api/v2/suit/{}", q -> suitQuestions(s, q));
        loadHistory(s);
    }

    // ---------------------------------------------------------------- shapes

    /** A question row with every key the question screens read. */
    static JsonObject question(JsonObject q) {
        return obj("id", i(q, "id"), "created_at", SEED_TIME, "updated_at", SEED_TIME,
                "title", s(q, "title"), "college_id", i(q, "college_id"),
                "question_rank_id", i(q, "question_rank_id"), "question_class_id", i(q, "question_class_id"),
                "question_type_id", i(q, "question_type_id"), "status", q.has("status") ? i(q, "status") : 1,
                "title_img", s(q, "title_img"), "title_sound", s(q, "title_sound"), "bg_sound", s(q, "bg_sound"),
                "play_times", q.has("play_times") ? i(q, "play_times") : 1, "interval", i(q, "interval"),
                "answer_type", i(q, "answer_type"), "answer_a", s(q, "answer_a"), "answer_b", s(q, "answer_b"),
                "answer_c", s(q, "answer_c"), "answer_d", s(q, "answer_d"),
                "right_answer", q.has("right_answer") ? i(q, "right_answer") : -1,
                "extra", s(q, "extra"), "comment", s(q, "comment"));
    }

    /** One question per page: {current_page, total, page_size, last_page, data:[Q]}. */
    private static Reply onePerPage(List<JsonObject> rows, int page) {
        if (rows.isEmpty()) {
            return fail(201, "暂无题目");
        }
        if (page < 1 || page > rows.size()) {
            return fail(201, "没有更多题目了");
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(rows.get(page - 1));
        return ok(obj("current_page", page, "total", rows.size(), "page_size", 1, "last_page", rows.size(),
                "data", one));
    }

    static JsonObject rank(JsonObject r) {
        return obj("id", i(r, "id"), "created_at", SEED_TIME, "updated_at", SEED_TIME, "name", s(r, "name"),
                "desc", s(r, "desc"), "college_id", i(r, "college_id"), "sort", i(r, "sort"));
    }

    static List<JsonObject> ranks(Store s, int collegeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.where("ranks", "college_id", collegeId)) {
            out.add(rank(r));
        }
        out.sort(Comparator.comparingInt(r -> i(r, "sort")));
        return out;
    }

    /** The questions of a college and rank (and class, unless 0), by id, status 1 only. */
    static List<JsonObject> questions(Store s, int collegeId, int rankId, int classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.arr("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (i(q, "college_id") == collegeId && i(q, "question_rank_id") == rankId
                    && (classId == 0 || i(q, "question_class_id") == classId)
                    && (!q.has("status") || i(q, "status") == 1)) {
                out.add(q);
            }
        }
        out.sort(Comparator.comparingInt(q -> i(q, "id")));
        return out;
    }

    /** The real-exam paper of a college and rank: its questions with points, by class, then id. */
    static List<JsonObject> paper(Store s, int collegeId, int rankId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions(s, collegeId, rankId, 0)) {
            if (i(q, "points") > 0) {
                out.add(q);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject q) -> i(q, "question_class_id")).thenComparingInt(q -> i(q, "id")));
        return out;
    }

    // ---------------------------------------------------------------- colleges, ranks, classes

    /** All colleges for college_type -1 (or none), else those of that type. */
    private static Reply colleges(Store s, Req q) {
        int type = q.pInt("college_type", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.arr("colleges")) {
            JsonObject c = e.getAsJsonObject();
            if (type == -1 || i(c, "college_type") == type) {
                out.add(obj("id", i(c, "id"), "name", s(c, "name"), "chief", s(c, "chief"),
                        "short_name", s(c, "short_name"), "college_functions", c.get("college_functions")));
            }
        }
        return ok(out);
    }

    private static Reply classes(Store s, Req q) {
        JsonObject rank = s.byId("ranks", q.argInt(1));
        if (rank == null || i(rank, "college_id") != q.argInt(0)) {
            return fail(404, "没有该等级");
        }
        JsonObject rankShort = obj("id", i(rank, "id"), "created_at", SEED_TIME, "updated_at", SEED_TIME,
                "name", s(rank, "name"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where("classes", "rank_id", i(rank, "id"))) {
            out.add(obj("id", i(c, "id"), "created_at", SEED_TIME, "updated_at", SEED_TIME, "name", s(c, "name"),
                    "rank_id", i(c, "rank_id"), "is_class_type", i(c, "is_class_type"),
                    "status", c.has("status") ? i(c, "status") : 1, "rank", rankShort));
        }
        return ok(out);
    }

    private static Reply desc(Store s, Req q) {
        JsonObject c = s.byId("colleges", q.argInt(0));
        if (c == null) {
            return fail(404, "没有该院校");
        }
        return ok(obj("id", i(c, "id"), "name", s(c, "name"), "chief", s(c, "chief")));
    }

    /** One special-practice entry per rank of the college, naming the rank's classes. */
    private static Reply special(Store s, Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : ranks(s, q.argInt(0))) {
            List<String> names = new ArrayList<>();
            for (JsonObject c : s.where("classes", "rank_id", i(r, "id"))) {
                names.add(s(c, "name"));
            }
            out.add(obj("id", i(r, "id"), "name", s(r, "name"), "college_id", i(r, "college_id"),
                    "class", String.join("、", names)));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- training

    /**
     * Training questions of a class, one per page. try=1 is the free trial and sees only the first
     * config.trial_questions of them; try=0 needs a paid plan for the college and rank (else 403).
     */
    private static Reply training(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("question_rank_id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : questions(s, college, rank, q.pInt("question_class_id", 0))) {
            rows.add(question(row));
        }
        if (q.pInt("try", 0) == 1) {
            int share = i(s.config(), "trial_questions");
            rows = rows.subList(0, Math.min(share, rows.size()));
        } else if (!s.paid(u, college, rank)) {
            return fail(403, "未购买");
        }
        return onePerPage(rows, q.pInt("page", 1));
    }

    /** errQuestion: records a practice session with its wrong ids, chosen options and minutes. */
    private static Reply submitPractice(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("rank_id", 0);
        int cls = q.pInt("class_id", 0);
        List<JsonObject> set = questions(s, college, rank, cls);
        if (set.isEmpty()) {
            return fail(400, "没有该分类的题目");
        }
        Practice p = practice(s, u.id, college, rank, cls, set.size(), Math.max(1, q.pInt("time", 1)),
                q.p("err_qid"), q.p("err_selected"), LocalDateTime.now());
        return ok("提交成功", obj("id", p.id, "num", p.errIds.size(), "total", p.total));
    }

    // ---------------------------------------------------------------- real exam

    /** The real-exam paper, one question per page; needs a paid plan (else 403). */
    private static Reply realQuestions(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("rank_id", 0);
        if (!s.paid(u, college, rank)) {
            return fail(403, "未购买");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : paper(s, college, rank)) {
            rows.add(question(row));
        }
        return onePerPage(rows, q.pInt("page", 1));
    }

    /**
     * getRealScore: every paper question not in err_qid earns its points, counted into the part of
     * its class; the exam is recorded with its wrong ids, chosen options and minutes.
     */
    private static Reply realScore(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("rank_id", 0);
        if (!s.paid(u, college, rank)) {
            return fail(403, "未购买");
        }
        List<JsonObject> paper = paper(s, college, rank);
        if (paper.isEmpty()) {
            return fail(400, "没有该试卷");
        }
        Exam e = exam(s, u.id, college, rank, paper, Math.max(1, q.pInt("time", 1)), q.p("err_qid"),
                q.p("err_selected"), LocalDateTime.now());
        JsonObject data = e.parts.deepCopy();
        data.addProperty("score", e.score);
        return ok("提交成功", data);
    }

    /** Records a practice session: its class, question count, minutes, wrong ids and chosen options. */
    private static Practice practice(Store s, int userId, int college, int rank, int cls, int total, int time,
            String errIds, String errSelected, LocalDateTime at) {
        Practice p = new Practice();
        p.id = s.nextId();
        p.userId = userId;
        p.collegeId = college;
        p.rankId = rank;
        p.classId = cls;
        p.total = total;
        p.time = time;
        p.errIds = Store.intList(errIds);
        p.errSelected = Store.intList(errSelected);
        p.at = at;
        s.practices.add(p);
        return p;
    }

    /** Records an exam on its paper, scored from its wrong ids, with its minutes and chosen options. */
    private static Exam exam(Store s, int userId, int college, int rank, List<JsonObject> paper, int time,
            String errIds, String errSelected, LocalDateTime at) {
        Exam e = new Exam();
        e.id = s.nextId();
        e.userId = userId;
        e.collegeId = college;
        e.rankId = rank;
        e.time = time;
        e.errIds = Store.intList(errIds);
        e.errSelected = Store.intList(errSelected);
        e.at = at;
        score(s, e, paper);
        s.exams.add(e);
        return e;
    }

    /** Fills an exam's total, score and parts from its paper and wrong ids. */
    static void score(Store s, Exam e, List<JsonObject> paper) {
        JsonObject parts = new JsonObject();
        for (String part : PARTS) {
            parts.addProperty(part, 0);
        }
        int score = 0;
        for (JsonObject q : paper) {
            if (e.errIds.contains(i(q, "id"))) {
                continue;
            }
            int points = i(q, "points");
            score += points;
            JsonObject cls = s.byId("classes", i(q, "question_class_id"));
            String part = cls == null ? "" : s(cls, "part");
            if (parts.has(part)) {
                parts.addProperty(part, parts.get(part).getAsInt() + points);
            }
        }
        e.total = paper.size();
        e.score = score;
        e.parts = parts;
    }

    // ---------------------------------------------------------------- online sets

    private static Reply suits(Store s, Req q) {
        User u = Accounts.user(s, q);
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("rank_id", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject suit : s.where("suits", "college_id", college)) {
            if (i(suit, "rank_id") == rank) {
                all.add(obj("id", i(suit, "id"), "created_at", SEED_TIME, "updated_at", SEED_TIME,
                        "college_id", college, "rank_id", rank, "desc", s(suit, "desc"), "name", s(suit, "name"),
                        "status", 1, "paid", s.paidSuit(u, suit)));
            }
        }
        int page = q.pInt("page", 1);
        List<JsonObject> items = slice(all, page, SUITS_PER_PAGE);
        if (items == null) {
            return page <= 1 ? fail(202, "暂无套题") : fail(201, "没有更多了");
        }
        return ok(page(items));
    }

    /** The questions of one set, one per page, with question_suit_id and sort; needs the set paid. */
    private static Reply suitQuestions(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        JsonObject suit = s.byId("suits", q.argInt(0));
        if (suit == null) {
            return fail(404, "没有该套题");
        }
        if (!s.paidSuit(u, suit)) {
            return fail(403, "未购买");
        }
        List<JsonObject> rows = new ArrayList<>();
        int sort = 0;
        for (JsonElement id : suit.getAsJsonArray("question_ids")) {
            JsonObject row = question(s.byId("questions", id.getAsInt()));
            row.addProperty("question_suit_id", i(suit, "id"));
            row.addProperty("sort", ++sort);
            rows.add(row);
        }
        return onePerPage(rows, q.pInt("page", 1));
    }

    // ---------------------------------------------------------------- seeded history

    /** Loads the seed's earlier practice and exam records into the state. */
    private static void loadHistory(Store s) {
        JsonObject h = s.seed.getAsJsonObject("history");
        if (h == null) {
            return;
        }
        for (JsonElement el : h.getAsJsonArray("practices")) {
            JsonObject o = el.getAsJsonObject();
            int college = i(o, "college_id");
            int rank = i(o, "rank_id");
            int cls = i(o, "class_id");
            practice(s, i(o, "user_id"), college, rank, cls, questions(s, college, rank, cls).size(), i(o, "time"),
                    o.get("err_qid").toString(), o.get("err_selected").toString(),
                    LocalDateTime.now().minusDays(i(o, "days_ago")));
        }
        for (JsonElement el : h.getAsJsonArray("exams")) {
            JsonObject o = el.getAsJsonObject();
            exam(s, i(o, "user_id"), i(o, "college_id"), i(o, "rank_id"),
                    paper(s, i(o, "college_id"), i(o, "rank_id")), i(o, "time"), o.get("err_qid").toString(),
                    o.get("err_selected").toString(), LocalDateTime.now().minusDays(i(o, "days_ago")));
        }
    }
}
