package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.questionCount.
 */
public class QuestionCountHeadBean {

    /**
     * Answer statistics as strings: rate and time may be "NaN".
     */
    public static class DataBean {
        private String rate;
        private String score;
        private String time;

        public DataBean(String rate, String score, String time) {
            this.rate = rate;
            this.score = score;
            this.time = time;
        }

        public String getRate() {
            return rate;
        }

        public String getTime() {
            return time;
        }
    }
}
