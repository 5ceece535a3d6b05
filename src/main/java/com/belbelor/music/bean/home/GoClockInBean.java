/*
 * Models the answer to a clock-in action as one DataBean with five parts. These are the erweima
 * string, a SayingsBean with author and content, a SignDataBean with streak and total counts, a
 * UserBean with avatar and nickname, and a ShareBean with the text, picture and link to share.
 * Each nested class is static and is filled only by its constructor. Getters return the stored
 * references unchanged, so a part passed as null comes back as null.
 */
package com.belbelor.music.bean.home;

/**
 * Response of UrlConfig.goClockIn.
 */
public class GoClockInBean {

    /**
     * Result of today's clock-in: the QR code image, a saying, the sign totals, the user and what
     * to share.
     */
    public static class DataBean {
        /**
         * erweima is stored and returned as a plain string; turning it into something to display
         * is left to the caller.
         */
        private String erweima;
        private SayingsBean sayings;
        private SignDataBean sign_data;
        private UserBean user;
        private ShareBean share;

        public DataBean(String erweima, SayingsBean sayings, SignDataBean sign_data, UserBean user,
                ShareBean share) {
            this.erweima = erweima;
            this.sayings = sayings;
            this.sign_data = sign_data;
            this.user = user;
            this.share = share;
        }

        public String getErweima() {
            return erweima;
        }

        public SayingsBean getSayings() {
            return sayings;
        }

        public SignDataBean getSign_data() {
            return sign_data;
        }

        public UserBean getUser() {
            return user;
        }

        public ShareBean getShare() {
            return share;
        }

        /**
         * author and content both have getters and no default, so a saying built with a null
         * author yields null from getAuthor.
         */
        public static class SayingsBean {
            private String author;
            private String content;

            public SayingsBean(String author, String content) {
                this.author = author;
                this.content = content;
            }

            public String getAuthor() {
                return author;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * SignDataBean has the same shape as ClockInRecordBean.DataBean.SignBean but is a separate
         * class, so one cannot be assigned to the other. Only its two day counts have getters.
         */
        public static class SignDataBean {
            private int id;
            private String created_at;
            private String updated_at;
            private int user_id;
            private int continue_sign_days;
            private int total_sign_days;

            public SignDataBean(int id, String created_at, String updated_at, int user_id,
                    int continue_sign_days, int total_sign_days) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.user_id = user_id;
                this.continue_sign_days = continue_sign_days;
                this.total_sign_days = total_sign_days;
            }

            public int getContinue_sign_days() {
                return continue_sign_days;
            }

            public int getTotal_sign_days() {
                return total_sign_days;
            }
        }

        public static class UserBean {
            /**
             * age is stored but has no getter, so only avatar and nickname reach the reader.
             */
            private int age;
            private String avatar;
            private String nickname;

            public UserBean(int age, String avatar, String nickname) {
                this.age = age;
                this.avatar = avatar;
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }

        /**
         * ShareBean carries everything a share needs in one object: text (title and desc), a
         * picture address (thumb) and the target url. None of them is checked for null or empty
         * here.
         */
        public static class ShareBean {
            private String desc;
            private String thumb;
            private String title;
            private String url;

            public ShareBean(String desc, String thumb, String title, String url) {
                this.desc = desc;
                this.thumb = thumb;
                this.title = title;
                this.url = url;
            }

            public String getDesc() {
                return desc;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
