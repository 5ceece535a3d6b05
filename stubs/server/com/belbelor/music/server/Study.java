package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.Exam;
import com.belbelor.music.server.Store.Practice;
import com.belbelor.music.server.Store.User;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.belbelor.music.server.BackendStandIn.fail;
import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.BackendStandIn.ok;
import static com.belbelor.music.server.BackendStandIn.page;
import static com.belbelor.music.server.BackendStandIn.slice;
import static com.belbelor.music.server.BackendStandIn.unauthorized;
import static com.belbelor.music.server.Store.TIME;
import static com.belbelor.music.server.Store.s;

/**
 * Stands in for the backend's study records: the user's exams (summary, list, wrong questions),
 * practice records (the error book, their wrong questions, the error total), one question, and
 * the accuracy statistics, all computed from what errQuestion and getRealScore recorded. A
 * teacher may pass user_id for one of their students.
 */
final class Study {

    private static final int PAGE_SIZE = 10;
    private static final int ERRORS_PAGE_SIZE = 50;

    private Study() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "api/v2/exams/summary", q -> examsHead(s, q));
        b.route("GET", "api/v2/exams", q -> examsFoot(s, q));
        b.route("GET", "api/v2/exam/errors/{}", q -> examErrors(s, q));
        b.route("GET", "api/v2/errors/total", q -> errorTotal(s, q));
        b.route("GET", "api/v2/training/records", q -> practiceRecords(s, q));
        b.route("GET", "api/v2/training/record/errors/{}", q -> practiceErrors(s, q));
        b.route("GET", "api/v2/question/{}", q -> oneQuestion(s, q));
        b.route("GET", "api/v2/statistics", q -> statistics(s, q));
    }

    /**
     * Whose records a request reads: the caller, or with user_id one of the caller's students (or
     * the caller). Null when user_id names someone else.
     */
    static User subject(Store s, Req q, User caller) {
        if (!q.has("user_id")) {
            return caller;
        }
        User u = s.users.get(q.pInt("user_id", -1));
        if (u == null || u != caller && u.teacherId != caller.id) {
            return null;
        }
        return u;
    }

    static List<Exam> examsOf(Store s, int userId, int collegeId, int rankId) {
        List<Exam> out = new ArrayList<>();
        for (int n = s.exams.size() - 1; n >= 0; n--) {
            Exam e = s.exams.get(n);
            if (e.userId == userId && (collegeId == 0 || e.collegeId == collegeId) && (rankId == 0 || e.rankId == rankId)) {
                out.add(e);
            }
        }
        return out;
    }

    static List<Practice> practicesOf(Store s, int userId, int collegeId, int rankId, int classId) {
        List<Practice> out = new ArrayList<>();
        for (int n = s.practices.size() - 1; n >= 0; n--) {
            Practice p = s.practices.get(n);
            if (p.userId == userId && (collegeId == 0 || p.collegeId == collegeId)
                    && (rankId == 0 || p.rankId == rankId) && (classId == 0 || p.classId == classId)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The wrong questions of a record: {id, created_at, updated_at, title, err_selected}. */
    static List<JsonObject> wrongRows(Store s, List<Integer> ids, List<Integer> selected) {
        List<JsonObject> rows = new ArrayList<>();
        for (int n = 0; n < ids.size(); n++) {
            JsonObject q = s.byId("questions", ids.get(n));
            if (q == null) {
                continue;
            }
            JsonObject row = QuestionBank.question(q);
            rows.add(obj("id", ids.get(n), "created_at", s(row, "created_at"), "updated_at", s(row, "updated_at"),
                    "title", s(row, "title"), "err_selected", String.valueOf(n < selected.size() ? selected.get(n) : 0)));
        }
        return rows;
    }

    /** exam_info: a JSON object {rate (right answers / questions), time (minutes)} in a string. */
    static String examInfo(Exam e) {
        return obj("rate", (double) (e.total - e.errIds.size()) / e.total, "time", e.time).toString();
    }

    // ---------------------------------------------------------------- exams

    private static Reply examsHead(Store s, Req q) {
        User u = Accounts.user(s, q);
        if (u == null) {
            return unauthorized();
        }
        int max = 0;
        List<Exam> list = examsOf(s, u.id, q.pInt("college_id", 0), 0);
        for (Exam e : list) {
            max = Math.max(max, (int) Math.round(e.score));
        }
        return ok(obj("max", max, "total", list.size()));
    }

    private static Reply examsFoot(Store s, Req q) {
        User caller = Accounts.user(s, q);
        if (caller == null) {
            return unauthorized();
        }
        User u = subject(s, q, caller);
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Exam e : examsOf(s, u.id, q.pInt("college_id", 0), 0)) {
            String at = e.at.format(TIME);
            rows.add(obj("id", e.id, "created_at", at, "updated_at", at, "college_id", e.collegeId,
                    "rank_id", e.rankId, "score", (int) Math.round(e.score), "college", s.nameOf("colleges", e.collegeId),
                    "rank", s.nameOf("ranks", e.rankId), "exam_info", examInfo(e)));
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), PAGE_SIZE);
        return items == null ? fail(201, "暂无数据") : ok(page(items));
    }

    static Exam exam(Store s, int id) {
        for (Exam e : s.exams) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    private static Reply examErrors(Store s, Req q) {
        User caller = Accounts.user(s, q);
        if (caller == null) {
            return unauthorized();
        }
        User u = subject(s, q, caller);
        Exam e = exam(s, q.argInt(0));
        if (u == null || e == null || e.userId != u.id) {
            return fail(404, "没有该考试记录");
        }
        List<JsonObject> items = slice(wrongRows(s, e.errIds, e.errSelected), q.pInt("page", 1),
                q.pInt("page_size", ERRORS_PAGE_SIZE));
        return items == null ? fail(201, "暂无错题") : ok(page(items));
    }

    // ---------------------------------------------------------------- practice records

    /** The number of different questions answered wrong in the practice records of a college. */
    private static Reply errorTotal(Store s, Req q) {
        User caller = Accounts.user(s, q);
        if (caller == null) {
            return unauthorized();
        }
        User u = subject(s, q, caller);
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        Set<Integer> wrong = new LinkedHashSet<>();
        for (Practice p : practicesOf(s, u.id, q.pInt("college_id", 0), 0, 0)) {
            wrong.addAll(p.errIds);
        }
        return ok(obj("total", wrong.size()));
    }

    private static Reply practiceRecords(Store s, Req q) {
        User caller = Accounts.user(s, q);
        if (caller == null) {
            return unauthorized();
        }
        User u = subject(s, q, caller);
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Practice p : practicesOf(s, u.id, q.pInt("college_id", 0), 0, 0)) {
            rows.add(obj("id", p.id, "college", s.nameOf("colleges", p.collegeId), "rank", s.nameOf("ranks", p.rankId),
                    "class", s.nameOf("classes", p.classId), "num", p.errIds.size(), "created_at", p.at.format(TIME),
                    "time", p.time));
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), PAGE_SIZE);
        return items == null ? fail(201, "暂无练习记录") : ok(page(items));
    }

    static Practice practice(Store s, int id) {
        for (Practice p : s.practices) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private static Reply practiceErrors(Store s, Req q) {
        User caller = Accounts.user(s, q);
        if (caller == null) {
            return unauthorized();
        }
        User u = subject(s, q, caller);
        Practice p = practice(s, q.argInt(0));
        if (u == null || p == null || p.userId != u.id) {
            return fail(404, "没有该练习记录");
        }
        List<JsonObject> items = slice(wrongRows(s, p.errIds, p.errSelected), q.pInt("page", 1),
                q.pInt("page_size", ERRORS_PAGE_SIZE));
        return items == null ? fail(201, "暂无错题") : ok(page(items));
    }

    /** One whole question; a missing or bad token gets 410 (login expired), as the app reads it. */
    private static Reply oneQuestion(Store s, Req q) {
        if (Accounts.user(s, q) == null) {
            return fail(410, "登录已过期，请重新登录");
        }
        JsonObject row = s.byId("questions", q.argInt(0));
        if (row == null) {
            return fail(404, "没有该题目");
        }
        return ok(QuestionBank.question(row));
    }

    // ---------------------------------------------------------------- statistics

    /**
     * questionCount: rate = right answers / questions, score = average score, time = average
     * minutes, over the real exams (q_type 2) or practice sessions (q_type 1) of the filter;
     * "NaN" when there are none.
     */
    private static Reply statistics(Store s, Req q) {
        User caller = Accounts.user(s, q);
        if (caller == null) {
            return unauthorized();
        }
        User u = subject(s, q, caller);
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        int college = q.pInt("college_id", 0);
        int rank = q.pInt("rank_id", 0);
        int questions = 0;
        int wrong = 0;
        int minutes = 0;
        int sessions = 0;
        double scores = 0;
        if (q.pInt("q_type", 2) == 2) {
            for (Exam e : examsOf(s, u.id, college, rank)) {
                questions += e.total;
                wrong += e.errIds.size();
                minutes += e.time;
                scores += e.score;
                sessions++;
            }
        } else {
            for (Practice p : practicesOf(s, u.id, college, rank, q.pInt("class_id", 0))) {
                questions += p.total;
                wrong += p.errIds.size();
                minutes += p.time;
                scores += 100.0 * (p.total - p.errIds.size()) / p.total;
                sessions++;
            }
        }
        return ok(obj("rate", ratio(questions - wrong, questions, 6), "score", ratio(scores, sessions, 1),
                "time", ratio(minutes, sessions, 1)));
    }

    /** a / b as a decimal string with at most the given places, or "NaN" when b is 0. */
    static String ratio(double a, double b, int places) {
        if (b == 0) {
            return "NaN";
        }
        return new BigDecimal(a / b).setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
