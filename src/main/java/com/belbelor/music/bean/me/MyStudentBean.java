package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getMyStudent (one page).
 */
public class MyStudentBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One student of the teacher.
         */
        public static class DataBean {
            private int id;
            private String nickname;
            private String avatar;

            public DataBean(int id, String nickname, String avatar) {
                this.id = id;
                this.nickname = nickname;
                this.avatar = avatar;
            }

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
