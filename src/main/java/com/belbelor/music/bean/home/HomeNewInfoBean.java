/*
 * Models one home-page news item as a DataBean of desc, id, thumb and title, fixed by the
 * constructor and read only through getters.
 */
package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.getHomeInfoV2.
 */
public class HomeNewInfoBean {

    /**
     * One news item on the home page.
     */
    public static class DataBean {
        private String desc;
        /**
         * id is a primitive int, so it has no null state; it reads back as exactly the value the
         * constructor was given.
         */
        private int id;
        private String thumb;
        private String title;

        public DataBean(String desc, int id, String thumb, String title) {
            this.desc = desc;
            this.id = id;
            this.thumb = thumb;
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }
    }
}
