/*
 * Models one page of the news list. The outer DataBeanX declares no fields of its own, and its
 * nested DataBean is one item with created_at, id, thumb and title, set by the constructor and
 * read through getters.
 */
package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.getNewInfoListV2 (one page).
 */
public class NewInfoListBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One news item of the list.
         */
        public static class DataBean {
            /**
             * created_at is kept as a string, not a parsed date, so any formatting or sorting by
             * time is left to the caller.
             */
            private String created_at;
            private int id;
            private String thumb;
            private String title;

            public DataBean(String created_at, int id, String thumb, String title) {
                this.created_at = created_at;
                this.id = id;
                this.thumb = thumb;
                this.title = title;
            }

            public String getCreated_at() {
                return created_at;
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
}
