package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static com.belbelor.music.server.BackendStandIn.fail;
import static com.belbelor.music.server.BackendStandIn.obj;
import static com.belbelor.music.server.BackendStandIn.ok;
import static com.belbelor.music.server.Store.i;
import static com.belbelor.music.server.Store.s;

/**
 * Stands in for the backend's "yun" online exam: login with an exam number (its own raw token),
 * the candidate's details, the exam's questions and the one submission each candidate may make
 * (recorded; is_test is true afterwards).
 */
final class Yun {

    private Yun() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("POST", "api/v2/yun/login", q -> login(s, q));
        b.route("GET", "api/v2/yun/student", q -> student(s, q));
        b.route("GET", "api/v2/yun/questions", q -> questions(s, q));
        b.route("POST", "api/v2/yun/submit", q -> submit(s, q));
    }

    private static JsonObject candidate(Store s, Req q) {
        Integer id = q.token().isEmpty() ? null : s.yunTokens.get(q.token());
        if (id == null) {
            return null;
        }
        for (JsonElement e : s.seed.getAsJsonObject("yun").getAsJsonArray("students")) {
            if (i(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject examOf(Store s, JsonObject candidate) {
        for (JsonElement e : s.seed.getAsJsonObject("yun").getAsJsonArray("exams")) {
            if (i(e.getAsJsonObject(), "id") == i(candidate, "exam_id")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply login(Store s, Req q) {
        String examNo = q.p("exam_no");
        for (JsonElement e : s.seed.getAsJsonObject("yun").getAsJsonArray("students")) {
            JsonObject c = e.getAsJsonObject();
            if (!examNo.isEmpty() && s(c, "exam_no").equalsIgnoreCase(examNo)) {
                String token = Store.randomToken();
                s.yunTokens.put(token, i(c, "id"));
                return ok("登录成功", obj("token", token));
            }
        }
        return fail(400, "准考证号不存在");
    }

    private static Reply student(Store s, Req q) {
        JsonObject c = candidate(s, q);
        if (c == null) {
            return fail(401, "请先登录考试");
        }
        JsonObject exam = examOf(s, c);
        return ok(obj("id", i(c, "id"), "exam_no", s(c, "exam_no"), "idcode", s(c, "idcode"), "name", s(c, "name"),
                "is_test", s.yunSubmissions.containsKey(i(c, "id")), "exam_address", s(c, "exam_address"),
                "exam", obj("id", i(exam, "id"), "title", s(exam, "title"), "type", s(exam, "type"),
                        "works_type", s(exam, "works_type"), "content", s(exam, "content"))));
    }

    private static Reply questions(Store s, Req q) {
        JsonObject c = candidate(s, q);
        if (c == null) {
            return fail(401, "请先登录考试");
        }
        JsonObject exam = examOf(s, c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            rows.add(QuestionBank.question(s.byId("questions", id.getAsInt())));
        }
        if (rows.isEmpty()) {
            return fail(400, "该考试没有题目");
        }
        return ok(obj("exam_id", i(exam, "id"), "data", rows));
    }

    /**
     * Records the one submission: question exams post question_answers [{id, answer, result}] and
     * the score the app counted; the number of answers that match the right option is checked here
     * too. Instrument exams post the uploaded works URL.
     */
    private static Reply submit(Store s, Req q) {
        JsonObject c = candidate(s, q);
        if (c == null) {
            return fail(401, "请先登录考试");
        }
        if (s.yunSubmissions.containsKey(i(c, "id"))) {
            return fail(400, "已经考过试,请勿重复提交");
        }
        JsonObject exam = examOf(s, c);
        JsonObject record = obj("exam_id", i(exam, "id"), "at", Store.now());
        if ("question".equals(s(exam, "type"))) {
            if (q.has("exam_id") && q.pInt("exam_id", -1) != i(exam, "id")) {
                return fail(400, "考试不匹配");
            }
            JsonArray answers;
            try {
                answers = JsonParser.parseString(q.p("question_answers")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail(400, "答案格式不正确");
            }
            int right = 0;
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject question = s.byId("questions", i(a, "id"));
                if (question != null && i(question, "right_answer") > 0
                        && String.valueOf(i(question, "right_answer")).equals(s(a, "answer"))) {
                    right++;
                }
            }
            record.add("question_answers", answers);
            record.addProperty("score", q.pInt("score", 0));
            record.addProperty("right_choices", right);
        } else {
            if (!q.has("works")) {
                return fail(400, "请上传作品");
            }
            record.addProperty("works", q.p("works"));
        }
        s.yunSubmissions.put(i(c, "id"), record);
        BackendStandIn.log("yun submission of candidate " + s(c, "exam_no") + ": " + record);
        return ok("提交成功", null);
    }
}
