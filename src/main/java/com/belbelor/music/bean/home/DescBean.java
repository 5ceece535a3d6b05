package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.getDesc.
 */
public class DescBean {

    /**
     * A college's name and its chief (the description shown on the practice screens).
     */
    public static class DataBean {
        private int id;
        private String name;
        private String chief;

        public DataBean(int id, String name, String chief) {
            this.id = id;
            this.name = name;
            this.chief = chief;
        }

        public String getName() {
            return name;
        }

        public String getChief() {
            return chief;
        }
    }
}
