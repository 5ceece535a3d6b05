/*
 * Describes the simulation question sets a page lists. Each set carries its id, the college and
 * rank it belongs to, a name and description, a status and a paid flag, all fixed by the
 * constructor with no setters.
 */
package com.belbelor.music.bean.question;

/**
 * Response of UrlConfig.getSimulationQuestions (one page).
 */
public class SimulationBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One simulation question set and whether the user has paid for it.
         */
        public static class DataBean {
            private int id;
            private String created_at;
            private String updated_at;
            private int college_id;
            private int rank_id;
            private String desc;
            private String name;
            private int status;
            private boolean paid;

            /**
             * The parameters are positional. created_at, updated_at, desc and name are all
             * Strings, so a swapped pair compiles, and college_id and rank_id are interchangeable
             * ints in the same way.
             */
            public DataBean(int id, String created_at, String updated_at, int college_id,
                    int rank_id, String desc, String name, int status, boolean paid) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.college_id = college_id;
                this.rank_id = rank_id;
                this.desc = desc;
                this.name = name;
                this.status = status;
                this.paid = paid;
            }

            public int getId() {
                return id;
            }

            public int getCollege_id() {
                return college_id;
            }

            public int getRank_id() {
                return rank_id;
            }

            public String getDesc() {
                return desc;
            }

            public String getName() {
                return name;
            }

            /**
             * Follows the JavaBean is-prefix for a boolean; the value is whatever the constructor
             * received, and this class never updates it.
             */
            public boolean isPaid() {
                return paid;
            }
        }
    }
}
