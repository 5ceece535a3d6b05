/*
 * Models the signed-in user's profile answer as one DataBean with eighteen fields, all set in a
 * single constructor. Nine of them have getters: the bind flag, nickname, avatar, gender,
 * birthday, role, agent flag, points and colleges. The colleges held come as a list of
 * CollegeBean.
 */
package com.belbelor.music.bean.home;

import java.util.List;

/**
 * Response of UrlConfig.getUserInfoV2.
 */
public class UserInfoBean {

    /**
     * The signed-in user's profile, points and the colleges they hold.
     */
    public static class DataBean {
        private int id;
        /**
         * bind_wxapp is a boolean while is_agent is an int flag; isBind_wxapp and getIs_agent
         * return them with these types unchanged.
         */
        private boolean bind_wxapp;
        private String created_at;
        private String updated_at;
        private String nickname;
        private String phone;
        private String avatar;
        /**
         * gender is an int code; no mapping to a label is done here.
         */
        private int gender;
        private String birthday;
        private String area;
        private String role;
        private int status;
        private String login_ip;
        private String login_at;
        private String organization;
        private int is_agent;
        private int points;
        private List<CollegeBean> college;

        /**
         * The constructor takes all eighteen values in declaration order. Because many
         * neighbouring parameters are Strings, swapping two of them still compiles, so match each
         * argument position to the field list when calling it.
         */
        public DataBean(int id, boolean bind_wxapp, String created_at, String updated_at,
                String nickname, String phone, String avatar, int gender, String birthday,
                String area, String role, int status, String login_ip, String login_at,
                String organization, int is_agent, int points, List<CollegeBean> college) {
            this.id = id;
            this.bind_wxapp = bind_wxapp;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.nickname = nickname;
            this.phone = phone;
            this.avatar = avatar;
            this.gender = gender;
            this.birthday = birthday;
            this.area = area;
            this.role = role;
            this.status = status;
            this.login_ip = login_ip;
            this.login_at = login_at;
            this.organization = organization;
            this.is_agent = is_agent;
            this.points = points;
            this.college = college;
        }

        public boolean isBind_wxapp() {
            return bind_wxapp;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getRole() {
            return role;
        }

        public int getIs_agent() {
            return is_agent;
        }

        public int getPoints() {
            return points;
        }

        public List<CollegeBean> getCollege() {
            return college;
        }

        /**
         * Keeps only college_id for each college held, so the user's colleges can be compared by
         * id, but this class carries no college name.
         */
        public static class CollegeBean {
            private int college_id;

            public CollegeBean(int college_id) {
                this.college_id = college_id;
            }

            public int getCollege_id() {
                return college_id;
            }
        }
    }
}
