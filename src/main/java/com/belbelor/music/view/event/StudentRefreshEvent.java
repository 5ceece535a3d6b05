package com.belbelor.music.view.event;

/**
 * Filter chosen for the student detail pages: college id, college name and rank id, in the order
 * the poster passes them.
 */
public class StudentRefreshEvent {
    private String college_id;
    private String college_name;
    private String rank_id;

    public StudentRefreshEvent(String college_id, String college_name, String rank_id) {
        this.college_id = college_id;
        this.college_name = college_name;
        this.rank_id = rank_id;
    }

    public String getCollege_id() {
        return college_id;
    }

    public String getCollege_name() {
        return college_name;
    }

    public String getRank_id() {
        return rank_id;
    }
}
