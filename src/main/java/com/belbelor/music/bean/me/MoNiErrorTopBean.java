/*
 * Holds one question class's totals as a fixed value: the constructor sets all four fields once
 * and the getters only read them back, with no setters to change them later.
 */
package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getMoNiErrorDetailTop.
 */
public class MoNiErrorTopBean {

    /**
     * Totals of one question class; rate is a decimal string.
     */
    public static class DataBean {
        /**
         * Kept as the text received; the bean does no parsing, so a reader turning it into a
         * number must handle a malformed value itself.
         */
        private String rate;
        private int total_err_no;
        private int total_questions;
        private int total_time;

        public DataBean(String rate, int total_err_no, int total_questions, int total_time) {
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
}
