/*
 * Describes the real exams a user has taken, with one DataBean per exam. Each holds the exam's
 * college and rank ids and names, an integer score, a creation time and the exam_info text, all
 * fixed by the constructor. Getters return the values untouched, so parsing the dates and the
 * exam_info JSON is left to callers.
 */
package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.getExamsFoot (one page).
 */
public class MyExamsFootBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One real exam taken; exam_info is a JSON text holding rate and time.
         */
        public static class DataBean {
            private int id;
            private String created_at;
            private String updated_at;
            private int college_id;
            private int rank_id;
            /**
             * An int here, whereas RealScoreBean keeps the total as a double, so this bean cannot
             * hold a fractional score.
             */
            private int score;
            private String college;
            private String rank;
            private String exam_info;

            public DataBean(int id, String created_at, String updated_at, int college_id,
                    int rank_id, int score, String college, String rank, String exam_info) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.college_id = college_id;
                this.rank_id = rank_id;
                this.score = score;
                this.college = college;
                this.rank = rank;
                this.exam_info = exam_info;
            }

            public int getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getCollege_id() {
                return college_id;
            }

            public int getRank_id() {
                return rank_id;
            }

            public int getScore() {
                return score;
            }

            public String getCollege() {
                return college;
            }

            public String getRank() {
                return rank;
            }

            /**
             * Returns the unparsed JSON string; a caller reading rate and time must parse it and
             * handle null or malformed text itself.
             */
            public String getExam_info() {
                return exam_info;
            }
        }
    }
}
