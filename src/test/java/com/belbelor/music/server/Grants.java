package com.belbelor.music.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * For the tests alone: what a test may set in the stand-in and nothing else can. It marks a user
 * paid (the billing stand-in itself always answers unpaid), links a student to a teacher and puts
 * a question on a real-exam paper.
 */
public final class Grants {

    private Grants() {
    }

    /**
     * Marks a user paid for the goods (VIP plan) of a college and rank, for a year.
     *
     * @param user the user's phone or id
     */
    public static void grantPurchase(String user, int collegeId, int rankId) {
        Store s = BackendStandIn.start().store;
        synchronized (s) {
            JsonObject goods = s.goodsFor(collegeId, rankId);
            if (goods == null) {
                throw new IllegalArgumentException("no goods for college " + collegeId + " rank " + rankId);
            }
            s.findUser(user).vip.put(Store.i(goods, "id"), LocalDateTime.now().plusYears(1).format(Store.TIME));
        }
    }

    /** Marks a user paid for one online question set. */
    public static void grantSuit(String user, int suitId) {
        Store s = BackendStandIn.start().store;
        synchronized (s) {
            s.findUser(user).suits.add(suitId);
        }
    }

    /** Puts a question on its rank's real-exam paper with these points; 0 takes it off again. */
    public static void setPoints(int questionId, int points) {
        Store s = BackendStandIn.start().store;
        synchronized (s) {
            s.byId("questions", questionId).addProperty("points", points);
        }
    }

    /**
     * Links a student to a teacher, as the seed data does for its students (how the app links them
     * is not in its code).
     */
    public static void linkStudent(String student, String teacher) {
        Store s = BackendStandIn.start().store;
        synchronized (s) {
            s.findUser(student).teacherId = s.findUser(teacher).id;
        }
    }
}
