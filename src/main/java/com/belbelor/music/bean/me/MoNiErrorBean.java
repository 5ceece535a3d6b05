/*
 * Models the simulation answer statistics of a rank. DataBean combines the month's answered days
 * (MonthDataBean), the month totals (MonthDataStaticBean), the overall totals (TotalBean) and the
 * per-class errors (a list of MonthClassStaticBean). Every class here is Serializable, so a
 * DataBean with all its parts can be passed through an Intent or a Bundle. Two constructors cover
 * the two answer shapes, and the getters return what was stored.
 */
package com.belbelor.music.bean.me;

import java.io.Serializable;
import java.util.List;

/**
 * Response of UrlConfig.getMoniList (a list) and of UrlConfig.getMoNiSearch (one DataBean without
 * name and total): the simulation answer statistics of a rank.
 */
public class MoNiErrorBean {

    /**
     * Statistics of one rank: the month's days with answers, the month's and the overall totals and
     * the error rate per class.
     */
    public static class DataBean implements Serializable {
        private MonthDataBean month_data;
        private MonthDataStaticBean month_data_static;
        private String name;
        private int rank_id;
        private TotalBean total;
        /**
         * The element type is Serializable, but the field is declared as the List interface.
         * Serialization therefore also needs the List implementation passed in to be serializable;
         * ArrayList is.
         */
        private List<MonthClassStaticBean> month_class_static;

        public DataBean(MonthDataBean month_data, MonthDataStaticBean month_data_static,
                String name, int rank_id, TotalBean total,
                List<MonthClassStaticBean> month_class_static) {
            this.month_data = month_data;
            this.month_data_static = month_data_static;
            this.name = name;
            this.rank_id = rank_id;
            this.total = total;
            this.month_class_static = month_class_static;
        }

        /**
         * This constructor leaves name and total null, so code calling getName or getTotal on such
         * an object must handle null.
         */
        public DataBean(MonthDataBean month_data, MonthDataStaticBean month_data_static,
                int rank_id, List<MonthClassStaticBean> month_class_static) {
            this.month_data = month_data;
            this.month_data_static = month_data_static;
            this.rank_id = rank_id;
            this.month_class_static = month_class_static;
        }

        public MonthDataBean getMonth_data() {
            return month_data;
        }

        public MonthDataStaticBean getMonth_data_static() {
            return month_data_static;
        }

        public String getName() {
            return name;
        }

        public int getRank_id() {
            return rank_id;
        }

        public TotalBean getTotal() {
            return total;
        }

        public List<MonthClassStaticBean> getMonth_class_static() {
            return month_class_static;
        }

        /**
         * The month and its days with answers.
         */
        public static class MonthDataBean implements Serializable {
            /**
             * month is a String with no getter; only days is exposed.
             */
            private String month;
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
         * Totals of the month; rate is a decimal string.
         */
        public static class MonthDataStaticBean implements Serializable {
            /**
             * rate is text, so any arithmetic needs a parse such as Double.parseDouble. That call
             * throws NumberFormatException on an empty or non-numeric string and
             * NullPointerException on null.
             */
            private String rate;
            private int total_err_no;
            private int total_questions;
            /**
             * total_time is an int with no unit given in this class; TotalBean holds a field of
             * the same name and type for the overall figure.
             */
            private int total_time;

            public MonthDataStaticBean(String rate, int total_err_no, int total_questions,
                    int total_time) {
                this.rate = rate;
                this.total_err_no = total_err_no;
                this.total_questions = total_questions;
                this.total_time = total_time;
            }

            public String getRate() {
                return rate;
            }

            public int getTotal_err_no() {
                return total_err_no;
            }

            public int getTotal_questions() {
                return total_questions;
            }

            public int getTotal_time() {
                return total_time;
            }
        }

        /**
         * Overall totals; rate is a decimal string.
         */
        public static class TotalBean implements Serializable {
            /**
             * TotalBean has the same four fields as MonthDataStaticBean but is a separate type, so
             * code that formats both must read each type on its own.
             */
            private String rate;
            private int total_err_no;
            private int total_questions;
            private int total_time;

            public TotalBean(String rate, int total_err_no, int total_questions, int total_time) {
                this.rate = rate;
                this.total_err_no = total_err_no;
                this.total_questions = total_questions;
                this.total_time = total_time;
            }

            public String getRate() {
                return rate;
            }

            public int getTotal_err_no() {
                return total_err_no;
            }

            public int getTotal_questions() {
                return total_questions;
            }

            public int getTotal_time() {
                return total_time;
            }
        }

        /**
         * Errors of one question class in the month; rate is a decimal string.
         */
        public static class MonthClassStaticBean implements Serializable {
            private int class_id;
            private String name;
            private String rate;
            /**
             * err_no is this class's error count for the month and rate its share as text; nothing
             * here checks that rate agrees with err_no or with the month totals.
             */
            private int err_no;

            public MonthClassStaticBean(int class_id, String name, String rate, int err_no) {
                this.class_id = class_id;
                this.name = name;
                this.rate = rate;
                this.err_no = err_no;
            }

            public int getClass_id() {
                return class_id;
            }

            public String getName() {
                return name;
            }

            public String getRate() {
                return rate;
            }

            public int getErr_no() {
                return err_no;
            }
        }
    }
}
