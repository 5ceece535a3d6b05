/*
 * Models the clock-in record answer. DataBean bundles a LogsBean (a month plus the list of days
 * clocked in), a SignBean with the running totals, two point counts and the signed flag.
 * Constructors set every field and getters read them; there are no setters, so the values stay as
 * built.
 */
package com.belbelor.music.bean.home;

import java.util.List;

/**
 * Response of UrlConfig.getClockInRecord.
 */
public class ClockInRecordBean {

    /**
     * The clock-in days of the month, the sign totals, the points and whether today is signed.
     */
    public static class DataBean {
        private LogsBean logs;
        private SignBean sign;
        private int points;
        /**
         * points and sign_points are two separate counts; nothing here adds them or derives one
         * from the other.
         */
        private int sign_points;
        /**
         * signed is held apart from logs; nothing here checks that today's day appears in the logs
         * list when signed is true.
         */
        private boolean signed;

        public DataBean(LogsBean logs, SignBean sign, int points, int sign_points, boolean signed) {
            this.logs = logs;
            this.sign = sign;
            this.points = points;
            this.sign_points = sign_points;
            this.signed = signed;
        }

        public LogsBean getLogs() {
            return logs;
        }

        public SignBean getSign() {
            return sign;
        }

        public int getPoints() {
            return points;
        }

        public int getSign_points() {
            return sign_points;
        }

        public boolean isSigned() {
            return signed;
        }

        /**
         * The month and the days of it that were clocked in.
         */
        public static class LogsBean {
            private int month;
            /**
             * logs holds day-of-month numbers. month is stored but has no getter, so a reader gets
             * the days without the month they belong to.
             */
            private List<Integer> logs;

            public LogsBean(int month, List<Integer> logs) {
                this.month = month;
                this.logs = logs;
            }

            public List<Integer> getLogs() {
                return logs;
            }
        }

        /**
         * Holds the user's sign totals. Only continue_sign_days and total_sign_days can be read;
         * the id, the user id and the timestamps have no getter.
         */
        public static class SignBean {
            private int id;
            private String created_at;
            private String updated_at;
            private int user_id;
            private int continue_sign_days;
            private int total_sign_days;

            public SignBean(int id, String created_at, String updated_at, int user_id,
                    int continue_sign_days, int total_sign_days) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.user_id = user_id;
                this.continue_sign_days = continue_sign_days;
                this.total_sign_days = total_sign_days;
            }

            public int getContinue_sign_days() {
                return continue_sign_days;
            }

            public int getTotal_sign_days() {
                return total_sign_days;
            }
        }
    }
}
