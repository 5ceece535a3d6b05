package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.google.gson.JsonObject;

import static com.belbelor.music.server.Store.s;

/**
 * Stands in for the backend's HTML pages that the app loads into WebViews: a question's stem
 * (getTitle, on a transparent background), a notice or news item (getNoticeInfo; id 81 is the
 * privacy policy) and the yun exam's help page (getWen).
 */
final class Pages {

    private Pages() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "api/v2/question/title", q -> title(s, q));
        b.route("GET", "api/v2/notice/{}", q -> notice(s, q));
        b.route("GET", "api/v2/yun/help", q -> page("考试说明", s(s.seed.getAsJsonObject("yun"), "help"), ""));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(String title, String body, String style) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<title>" + escape(title) + "</title><style>body{margin:12px;font-size:16px;line-height:1.6;"
                + style + "}img{max-width:100%}</style></head><body>" + body + "</body></html>");
    }

    /** The stem of a question (q_type question, or suit for a set's question: both by question id). */
    private static Reply title(Store s, Req q) {
        JsonObject row = s.byId("questions", q.pInt("id", -1));
        String type = q.p("q_type");
        if (row == null || !type.equals("question") && !type.equals("suit")) {
            return page("题目", "<p>没有该题目</p>", "background:transparent;");
        }
        return page("题目", "<p>" + escape(s(row, "title")) + "</p>", "background:transparent;margin:0;");
    }

    private static Reply notice(Store s, Req q) {
        JsonObject n = s.byId("news", q.argInt(0));
        if (n == null) {
            return page("公告详情", "<p>该公告不存在</p>", "");
        }
        return page(s(n, "title"), "<h2>" + escape(s(n, "title")) + "</h2><p style=\"color:#999\">"
                + escape(s(n, "created_at")) + "</p>" + s(n, "content"), "");
    }
}
