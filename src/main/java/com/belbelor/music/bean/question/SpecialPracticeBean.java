package com.belbelor.music.bean.question;

/**
 * Response of UrlConfig.getSpecialPractice; the JSON key "class" is held as classX.
 */
public class SpecialPracticeBean {

    /**
     * One special practice of a rank.
     */
    public static class DataBean {
        private int id;
        private String name;
        private int college_id;
        private String classX;

        public DataBean(int id, String name, int college_id, String classX) {
            this.id = id;
            this.name = name;
            this.college_id = college_id;
            this.classX = classX;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCollege_id() {
            return college_id;
        }
    }
}
