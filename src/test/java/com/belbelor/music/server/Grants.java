package com.belbelor.music.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * For the tests alone: what a test may set in the stand-in and nothing else can. It marks a user
 * paid (the billing stand-in itself always answers unpaid) and links a student to a teacher.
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
