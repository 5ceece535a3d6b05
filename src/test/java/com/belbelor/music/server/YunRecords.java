package com.belbelor.music.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * For the yun tests: what the stand-in recorded for a candidate's one submission.
 */
public final class YunRecords {

    private YunRecords() {
    }

    /** The submission of the candidate with this exam number, or null while there is none. */
    public static JsonObject submission(String examNo) {
        Store s = BackendStandIn.start().store;
        synchronized (s) {
            for (JsonElement e : s.seed.getAsJsonObject("yun").getAsJsonArray("students")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.s(c, "exam_no").equals(examNo)) {
                    return s.yunSubmissions.get(Store.i(c, "id"));
                }
            }
            return null;
        }
    }
}
