package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.getErrorHead.
 */
public class ErrorQuestionHeadBean {

    /**
     * The number of wrong questions.
     */
    public static class DataBean {
        private int total;

        public DataBean(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }
    }
}
