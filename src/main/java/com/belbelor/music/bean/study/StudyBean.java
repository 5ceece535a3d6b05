package com.belbelor.music.bean.study;

/**
 * One plan the user studies, taken from a paid VipListBean.DataBean: its title and image, the
 * college id and name, and the rank id.
 */
public class StudyBean {
    private String titleName;
    private String image;
    private int id;
    private String uName;
    private int rank_id;

    public StudyBean(String titleName, String image, int id, String uName, int rank_id) {
        this.titleName = titleName;
        this.image = image;
        this.id = id;
        this.uName = uName;
        this.rank_id = rank_id;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public String getuName() {
        return uName;
    }

    public int getRank_id() {
        return rank_id;
    }
}
