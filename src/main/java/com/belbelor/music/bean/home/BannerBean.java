package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.homeBanner.
 */
public class BannerBean {

    /**
     * One home banner: its image and the link it opens.
     */
    public static class DataBean {
        private String thumb;
        private String link_url;

        public DataBean(String thumb, String link_url) {
            this.thumb = thumb;
            this.link_url = link_url;
        }

        public String getThumb() {
            return thumb;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
