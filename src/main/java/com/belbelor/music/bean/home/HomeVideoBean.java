package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.getVideoV2.
 */
public class HomeVideoBean {

    /**
     * The address of the home video.
     */
    public static class DataBean {
        private String video;

        public DataBean(String video) {
            this.video = video;
        }

        public String getVideo() {
            return video;
        }
    }
}
