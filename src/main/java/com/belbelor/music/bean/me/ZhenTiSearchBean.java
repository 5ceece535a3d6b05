/*
 * Groups the statistics of one rank's real exams into four parts: a MonthDataBean with the month's
 * day list, a MonthDataStaticBean with the month's totals, a TotalBean with the overall totals and
 * a list of MonthExamStaticBean entries, one per exam. DataBean receives all four through its
 * constructor and hands each back by getter; nothing is computed here, so every sum or average
 * shown comes straight from these fields.
 */
package com.belbelor.music.bean.me;

import java.util.List;

/**
 * Response of UrlConfig.getZhenTiList: the real-exam statistics of a rank.
 */
public class ZhenTiSearchBean {

    /**
     * The month's days with exams, the month's and the overall totals and the month's exams.
     */
    public static class DataBean {
        private MonthDataBean month_data;
        private MonthDataStaticBean month_data_static;
        private TotalBean total;
        /**
         * The list is stored and returned as the same reference, so changes made through
         * getMonth_exam_static show up in this bean; it is null or empty if the bean was built
         * that way.
         */
        private List<MonthExamStaticBean> month_exam_static;

        public DataBean(MonthDataBean month_data, MonthDataStaticBean month_data_static,
                TotalBean total, List<MonthExamStaticBean> month_exam_static) {
            this.month_data = month_data;
            this.month_data_static = month_data_static;
            this.total = total;
            this.month_exam_static = month_exam_static;
        }

        public MonthDataBean getMonth_data() {
            return month_data;
        }

        public MonthDataStaticBean getMonth_data_static() {
            return month_data_static;
        }

        public TotalBean getTotal() {
            return total;
        }

        public List<MonthExamStaticBean> getMonth_exam_static() {
            return month_exam_static;
        }

        public static class MonthDataBean {
            private String month;
            /**
             * Elements are Integer, not int, so a reader that unboxes each entry gets a
             * NullPointerException on a null element.
             */
            private List<Integer> days;

            public MonthDataBean(String month, List<Integer> days) {
                this.month = month;
                this.days = days;
            }

            public List<Integer> getDays() {
                return days;
            }
        }

        /**
         * Has the same four fields and getters as TotalBean but is a separate type, so one cannot
         * be passed where the other is expected.
         */
        public static class MonthDataStaticBean {
            private int total;
            /**
             * avg_time is a double and can carry a fraction such as 42.5, while avg_score is an
             * int and holds whole numbers only.
             */
            private double avg_time;
            private int sum_err_num;
            private int avg_score;

            public MonthDataStaticBean(int total, double avg_time, int sum_err_num, int avg_score) {
                this.total = total;
                this.avg_time = avg_time;
                this.sum_err_num = sum_err_num;
                this.avg_score = avg_score;
            }

            public int getTotal() {
                return total;
            }

            public double getAvg_time() {
                return avg_time;
            }

            public int getSum_err_num() {
                return sum_err_num;
            }

            public int getAvg_score() {
                return avg_score;
            }
        }

        /**
         * One exam of the month.
         */
        public static class MonthExamStaticBean {
            /**
             * score, err_num and time are plain ints stored as given; no range is checked, so a
             * zero or negative value reaches the reader unchanged.
             */
            private int id;
            private int score;
            private int err_num;
            private int time;
            private String created_at;

            public MonthExamStaticBean(int id, int score, int err_num, int time,
                    String created_at) {
                this.id = id;
                this.score = score;
                this.err_num = err_num;
                this.time = time;
                this.created_at = created_at;
            }

            public int getId() {
                return id;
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

            public String getCreated_at() {
                return created_at;
            }
        }

        /**
         * Overall counterpart of MonthDataStaticBean; its total field is separate from the
         * enclosing DataBean's total field, which holds this object.
         */
        public static class TotalBean {
            private int total;
            private double avg_time;
            private int sum_err_num;
            private int avg_score;

            public TotalBean(int total, double avg_time, int sum_err_num, int avg_score) {
                this.total = total;
                this.avg_time = avg_time;
                this.sum_err_num = sum_err_num;
                this.avg_score = avg_score;
            }

            public int getTotal() {
                return total;
            }

            public double getAvg_time() {
                return avg_time;
            }

            public int getSum_err_num() {
                return sum_err_num;
            }

            public int getAvg_score() {
                return avg_score;
            }
        }
    }
}
