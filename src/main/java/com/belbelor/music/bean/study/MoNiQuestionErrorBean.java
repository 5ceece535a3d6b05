package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.moNiQuestionError (one page); the JSON key "class" is held as classX.
 */
public class MoNiQuestionErrorBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One practice session: college, rank and class names, errors, date and time taken.
         */
        public static class DataBean {
            private int id;
            private String college;
            private String rank;
            private String classX;
            private int num;
            private String created_at;
            private int time;

            public DataBean(int id, String college, String rank, String classX, int num,
                    String created_at, int time) {
                this.id = id;
                this.college = college;
                this.rank = rank;
                this.classX = classX;
                this.num = num;
                this.created_at = created_at;
                this.time = time;
            }

            public int getId() {
                return id;
            }

            public String getCollege() {
                return college;
            }

            public String getRank() {
                return rank;
            }

            public String getClassX() {
                return classX;
            }

            public int getNum() {
                return num;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getTime() {
                return time;
            }
        }
    }
}
