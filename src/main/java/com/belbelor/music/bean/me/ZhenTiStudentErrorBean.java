/*
 * Carries one page of a student's real exams; each DataBean holds an exam's id, created_at, score,
 * error count and time, set once by the constructor and only read back.
 */
package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getZhenTiStudentList (one page).
 */
public class ZhenTiStudentErrorBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One real exam of the student.
         */
        public static class DataBean {
            private int id;
            private String created_at;
            private int score;
            private int err_num;
            private int time;

            /**
             * The three trailing ints are score, err_num and time in that order; they share a
             * type, so a swapped argument still compiles.
             */
            public DataBean(int id, String created_at, int score, int err_num, int time) {
                this.id = id;
                this.created_at = created_at;
                this.score = score;
                this.err_num = err_num;
                this.time = time;
            }

            public int getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getScore() {
                return score;
            }

            public int getErr_num() {
                return err_num;
            }

            public int getTime() {
                return time;
            }
        }
    }
}
