package com.belbelor.music.bean;

import java.io.Serializable;

/**
 * Extras of an opened push (JPush notificationExtras) or a web page to open: MyReceiver builds it
 * from the extras and hands it to the deeplink Activity under the Bundle key "params"; the other
 * callers fill only title and url for H5Activity.
 */
public class PushBean implements Serializable {
    private int mainIndex;
    private int college_id;
    private int rank_id;
    private String name;
    private String flag;
    private String title;
    private String url;

    public PushBean(int mainIndex, int college_id, int rank_id, String name, String flag,
            String title, String url) {
        this.mainIndex = mainIndex;
        this.college_id = college_id;
        this.rank_id = rank_id;
        this.name = name;
        this.flag = flag;
        this.title = title;
        this.url = url;
    }

    public PushBean() {
    }

    public int getMainIndex() {
        return mainIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
