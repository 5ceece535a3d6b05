package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.Exam;
import com.belbelor.music.server.Store.Practice;
import com.belbelor.music.server.Store.User;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import static com.belbelor.music.server.BackendStandIn.fail;
import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.BackendStandIn.ok;
import static com.belbelor.music.server.BackendStandIn.page;
import static com.belbelor.music.server.BackendStandIn.slice;
import static com.belbelor.music.server.BackendStandIn.unauthorized;
import static com.belbelor.music.server.Store.TIME;
import static com.belbelor.music.server.Store.i;
import static com.belbelor.music.server.Store.s;

/**
 * Stands in for the backend's teacher endpoints: a teacher's students (linked to the teacher in
 * the seed data), the invite QR payload, and per-student practice and real-exam statistics,
 * searches and wrong answers, all computed from what the students recorded.
 */
final class Teacher {

    private static final int PAGE_SIZE = 10;

    private Teacher() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "api/v2/teacher/students", q -> students(s, q));
        b.route("GET", "api/v2/teacher/qrcode", q -> qrCode(s, q));
        b.route("GET", "api/v2/teacher/student/stats/{}", q -> practiceStats(s, q));
        b.route("POST", "api/v2/teacher/student/stats/search", q -> practiceSearch(s, q));
        b.route("GET", "api/v2/teacher/student/class/summary", q -> classSummary(s, q));
        b.route("GET", "api/v2/teacher/student/class/records", q -> classRecords(s, q));
        b.route("GET", "api/v2/teacher/student/training/errors/{}", q -> practiceWrong(s, q));
        b.route("GET", "api/v2/teacher/student/exam/errors/{}", q -> examWrong(s, q));
        b.route("GET", "api/v2/teacher/student/exam/stats", q -> examStats(s, q));
        b.route("GET", "api/v2/teacher/student/exams", q -> examList(s, q));
    }

    private static boolean isTeacher(User u) {
        return u.role.contains("2");
    }

    /** The caller's student with that id, or null. */
    private static User student(Store s, User teacher, int id) {
        User u = s.users.get(id);
        return u != null && isTeacher(teacher) && u.teacherId == teacher.id ? u : null;
    }

    /** A time as the app sends it ("yyyy-M-d HH:mm:ss", parts not always two digits). */
    static LocalDateTime parseTime(String text, LocalDateTime def) {
        String[] p = text.trim().split("\\D+");
        try {
            return LocalDateTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                    p.length > 3 ? Integer.parseInt(p[3]) : 0, p.length > 4 ? Integer.parseInt(p[4]) : 0,
                    p.length > 5 ? Integer.parseInt(p[5]) : 0);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean within(LocalDateTime at, LocalDateTime from, LocalDateTime to) {
        return !at.isBefore(from) && !at.isAfter(to);
    }

    private static String rate(int right, int total) {
        return String.format(Locale.ROOT, "%.2f", total == 0 ? 0.0 : (double) right / total);
    }

    // ---------------------------------------------------------------- students and QR

    private static Reply students(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        if (!isTeacher(t)) {
            return fail(403, "您还不是老师");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.teacherId == t.id) {
                rows.add(obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar));
            }
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), PAGE_SIZE);
        return items == null ? fail(201, "暂无学生") : ok(page(items));
    }

    /** The invite payload the app turns into a QR code: it names the teacher. */
    private static Reply qrCode(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        if (!isTeacher(t)) {
            return fail(403, "您还不是老师");
        }
        return ok(obj("erweima", "belbelor-music://teacher/invite?teacher_id=" + t.id));
    }

    // ---------------------------------------------------------------- practice statistics

    /** {rate, total_err_no, total_questions, total_time} of some practice records. */
    private static JsonObject practiceTotals(List<Practice> list) {
        int questions = 0;
        int wrong = 0;
        int time = 0;
        for (Practice p : list) {
            questions += p.total;
            wrong += p.errIds.size();
            time += p.time;
        }
        return obj("rate", rate(questions - wrong, questions), "total_err_no", wrong, "total_questions", questions,
                "total_time", time);
    }

    /** One row per class of the rank: {class_id, name, rate, err_no}. */
    private static List<JsonObject> classRows(Store s, int rankId, List<Practice> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where("classes", "rank_id", rankId)) {
            List<Practice> mine = new ArrayList<>();
            for (Practice p : list) {
                if (p.classId == i(c, "id")) {
                    mine.add(p);
                }
            }
            JsonObject t = practiceTotals(mine);
            out.add(obj("class_id", i(c, "id"), "name", s(c, "name"), "rate", t.get("rate"), "err_no", t.get("total_err_no")));
        }
        return out;
    }

    /** {month:"yyyy-MM", days:[day of month,...]} of the records' times in a month. */
    private static JsonObject monthDays(YearMonth month, List<LocalDateTime> times) {
        Set<Integer> days = new TreeSet<>();
        for (LocalDateTime at : times) {
            if (YearMonth.from(at).equals(month)) {
                days.add(at.getDayOfMonth());
            }
        }
        return obj("month", month.toString(), "days", new ArrayList<>(days));
    }

    private static List<Practice> practicesIn(List<Practice> list, LocalDateTime from, LocalDateTime to) {
        List<Practice> out = new ArrayList<>();
        for (Practice p : list) {
            if (within(p.at, from, to)) {
                out.add(p);
            }
        }
        return out;
    }

    private static List<LocalDateTime> practiceTimes(List<Practice> list) {
        List<LocalDateTime> out = new ArrayList<>();
        for (Practice p : list) {
            out.add(p.at);
        }
        return out;
    }

    /** getMoniList: one entry per rank the student has practised or sat an exam in. */
    private static Reply practiceStats(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        User u = student(s, t, q.argInt(0));
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        Set<Integer> ranks = new LinkedHashSet<>();
        for (Practice p : Study.practicesOf(s, u.id, 0, 0, 0)) {
            ranks.add(p.rankId);
        }
        for (Exam e : Study.examsOf(s, u.id, 0, 0)) {
            ranks.add(e.rankId);
        }
        YearMonth month = YearMonth.now();
        LocalDateTime from = month.atDay(1).atStartOfDay();
        LocalDateTime to = month.atEndOfMonth().atTime(23, 59, 59);
        List<JsonObject> out = new ArrayList<>();
        for (int rankId : new TreeSet<>(ranks)) {
            List<Practice> all = Study.practicesOf(s, u.id, 0, rankId, 0);
            List<Practice> inMonth = practicesIn(all, from, to);
            out.add(obj("name", s.nameOf("ranks", rankId), "rank_id", rankId,
                    "month_class_static", classRows(s, rankId, inMonth),
                    "month_data", monthDays(month, practiceTimes(all)),
                    "month_data_static", practiceTotals(inMonth), "total", practiceTotals(all)));
        }
        return ok(out);
    }

    /**
     * getMoNiSearch: the practice figures between start_time and end_time, with the practice days
     * of start_time's month; 202 when the student has no practice in the rank at all.
     */
    private static Reply practiceSearch(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        User u = student(s, t, q.pInt("user_id", -1));
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        int rankId = q.pInt("rank_id", 0);
        List<Practice> all = Study.practicesOf(s, u.id, 0, rankId, 0);
        if (all.isEmpty()) {
            return fail(202, "暂无答题数据");
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime from = parseTime(q.p("start_time"), now.toLocalDate().atStartOfDay());
        LocalDateTime to = parseTime(q.p("end_time"), now);
        List<Practice> in = practicesIn(all, from, to);
        return ok(obj("rank_id", rankId, "month_class_static", classRows(s, rankId, in),
                "month_data", monthDays(YearMonth.from(from), practiceTimes(all)),
                "month_data_static", practiceTotals(in)));
    }

    private static List<Practice> classPractices(Store s, Req q, User t) {
        User u = student(s, t, q.pInt("user_id", -1));
        return u == null ? null : Study.practicesOf(s, u.id, 0, q.pInt("rank_id", 0), q.pInt("class_id", 0));
    }

    private static Reply classSummary(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        List<Practice> list = classPractices(s, q, t);
        return list == null ? fail(403, "无权查看该学生") : ok(practiceTotals(list));
    }

    private static Reply classRecords(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        List<Practice> list = classPractices(s, q, t);
        if (list == null) {
            return fail(403, "无权查看该学生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Practice p : list) {
            rows.add(obj("id", p.id, "created_at", p.at.format(TIME), "time", p.time, "err_num", p.errIds.size()));
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), PAGE_SIZE);
        return items == null ? fail(201, "没有更多了") : ok(page(items));
    }

    /** [{err_selected, question}] for a record's wrong answers. */
    private static List<JsonObject> wrongAnswers(Store s, List<Integer> ids, List<Integer> selected) {
        List<JsonObject> out = new ArrayList<>();
        for (int n = 0; n < ids.size(); n++) {
            JsonObject row = s.byId("questions", ids.get(n));
            if (row != null) {
                out.add(obj("err_selected", String.valueOf(n < selected.size() ? selected.get(n) : 0),
                        "question", QuestionBank.question(row)));
            }
        }
        return out;
    }

    private static Reply practiceWrong(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        Practice p = Study.practice(s, q.argInt(0));
        if (p == null || student(s, t, p.userId) == null) {
            return fail(404, "没有该练习记录");
        }
        return ok(wrongAnswers(s, p.errIds, p.errSelected));
    }

    // ---------------------------------------------------------------- real-exam statistics

    private static Reply examWrong(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        Exam e = Study.exam(s, q.argInt(0));
        if (e == null || student(s, t, e.userId) == null) {
            return fail(404, "没有该考试记录");
        }
        return ok(wrongAnswers(s, e.errIds, e.errSelected));
    }

    /** {total, avg_time, sum_err_num, avg_score} of some exams. */
    private static JsonObject examTotals(List<Exam> list) {
        int time = 0;
        int wrong = 0;
        double score = 0;
        for (Exam e : list) {
            time += e.time;
            wrong += e.errIds.size();
            score += e.score;
        }
        int n = list.size();
        return obj("total", n, "avg_time", n == 0 ? 0.0 : (double) time / n, "sum_err_num", wrong,
                "avg_score", n == 0 ? 0 : (int) Math.round(score / n));
    }

    private static JsonObject examRow(Exam e) {
        return obj("id", e.id, "score", (int) Math.round(e.score), "err_num", e.errIds.size(), "time", e.time,
                "created_at", e.at.format(TIME));
    }

    /**
     * getZhenTiList: the exams between start_time and end_time (this month when absent), the exam
     * days of that month, and the all-time totals.
     */
    private static Reply examStats(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        User u = student(s, t, q.pInt("user_id", -1));
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        List<Exam> all = Study.examsOf(s, u.id, 0, q.pInt("rank_id", 0));
        YearMonth month = YearMonth.now();
        LocalDateTime from = parseTime(q.p("start_time"), month.atDay(1).atStartOfDay());
        LocalDateTime to = parseTime(q.p("end_time"), month.atEndOfMonth().atTime(23, 59, 59));
        List<Exam> in = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        List<LocalDateTime> times = new ArrayList<>();
        for (Exam e : all) {
            times.add(e.at);
            if (within(e.at, from, to)) {
                in.add(e);
                rows.add(examRow(e));
            }
        }
        return ok(obj("month_data", monthDays(YearMonth.from(from), times), "month_data_static", examTotals(in),
                "month_exam_static", rows, "total", examTotals(all)));
    }

    private static Reply examList(Store s, Req q) {
        User t = Accounts.user(s, q);
        if (t == null) {
            return unauthorized();
        }
        User u = student(s, t, q.pInt("user_id", -1));
        if (u == null) {
            return fail(403, "无权查看该学生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Exam e : Study.examsOf(s, u.id, 0, q.pInt("rank_id", 0))) {
            rows.add(examRow(e));
        }
        List<JsonObject> items = slice(rows, q.pInt("page", 1), PAGE_SIZE);
        return items == null ? fail(201, "没有更多了") : ok(page(items));
    }
}
