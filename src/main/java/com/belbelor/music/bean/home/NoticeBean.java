/*
 * Models a home notice as a DataBean whose constructor sets its id, its two timestamp strings and
 * its title; the timestamps are kept as text rather than parsed dates.
 */
package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.homeNotice.
 */
public class NoticeBean {

    /**
     * One home notice.
     */
    public static class DataBean {
        private int id;
        private String created_at;
        private String updated_at;
        private String title;

        public DataBean(int id, String created_at, String updated_at, String title) {
            this.id = id;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.title = title;
        }
    }
}
