/*
 * Holds one exam result as plain values: a fractional total score next to six whole-number part
 * scores, all fixed at construction and read through getters, with no setters.
 */
package com.belbelor.music.bean.question;

/**
 * Response of UrlConfig.getRealScore.
 */
public class RealScoreBean {

    /**
     * The exam's score and the part scores; getYin() gives the JSON "ying".
     */
    public static class DataBean {
        private int chang;
        private int mo;
        private double score;
        private int shi;
        private int yue;
        private int base;
        private int ying;

        /**
         * The arguments are positional and every one but score is an int, so swapping two part
         * scores compiles and silently mislabels them; an int passed for score widens to double.
         */
        public DataBean(int chang, int mo, double score, int shi, int yue, int base, int ying) {
            this.chang = chang;
            this.mo = mo;
            this.score = score;
            this.shi = shi;
            this.yue = yue;
            this.base = base;
            this.ying = ying;
        }

        public int getChang() {
            return chang;
        }

        public int getMo() {
            return mo;
        }

        public double getScore() {
            return score;
        }

        public int getShi() {
            return shi;
        }

        public int getYue() {
            return yue;
        }

        public int getBase() {
            return base;
        }

        public int getYin() {
            return ying;
        }
    }
}
