package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.getExamsHead.
 */
public class MyExamsHeadBean {

    /**
     * The best score and the number of real exams taken.
     */
    public static class DataBean {
        private int max;
        private int total;

        public DataBean(int max, int total) {
            this.max = max;
            this.total = total;
        }

        public int getMax() {
            return max;
        }

        public int getTotal() {
            return total;
        }
    }
}
