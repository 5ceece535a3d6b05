/*
 * Models the clock-in ranking answer as nested static classes. DataBean holds the caller's own
 * rank and a list of ListBean entries. Each ListBean wraps a SignBean with the totals, and that
 * SignBean holds a UserBean with the display name and avatar. All values are fixed by constructors
 * and exposed only through getters, so a reader walks data.getList(), then
 * entry.getSign().getUser() for each row.
 */
package com.belbelor.music.bean.home;

import java.util.List;

/**
 * Response of UrlConfig.getClockInRank.
 */
public class ClockInRankBean {

    /**
     * The user's own rank and the ranking entries in server order.
     */
    public static class DataBean {
        private int rank;
        /**
         * getList returns this same list object, not a copy, so a change made through one caller's
         * reference shows in every later read.
         */
        private List<ListBean> list;

        public DataBean(int rank, List<ListBean> list) {
            this.rank = rank;
            this.list = list;
        }

        public int getRank() {
            return rank;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One ranking entry; is_me marks the current user's own entry.
         */
        public static class ListBean {
            private boolean is_me;
            /**
             * sign carries both the totals and, one level deeper, the user, so a null sign leaves
             * the entry with no name or avatar to read.
             */
            private SignBean sign;

            public ListBean(boolean is_me, SignBean sign) {
                this.is_me = is_me;
                this.sign = sign;
            }

            public boolean isIs_me() {
                return is_me;
            }

            public SignBean getSign() {
                return sign;
            }

            /**
             * Clock-in totals of the entry's user.
             */
            public static class SignBean {
                private int id;
                private int user_id;
                /**
                 * continue_sign_days and total_sign_days are both stored, but only the total has a
                 * getter, so a ranking row can show only the total count.
                 */
                private int continue_sign_days;
                private int total_sign_days;
                private UserBean user;

                public SignBean(int id, int user_id, int continue_sign_days, int total_sign_days,
                        UserBean user) {
                    this.id = id;
                    this.user_id = user_id;
                    this.continue_sign_days = continue_sign_days;
                    this.total_sign_days = total_sign_days;
                    this.user = user;
                }

                public int getTotal_sign_days() {
                    return total_sign_days;
                }

                public UserBean getUser() {
                    return user;
                }

                public static class UserBean {
                    private int id;
                    private String nickname;
                    private String avatar;

                    public UserBean(int id, String nickname, String avatar) {
                        this.id = id;
                        this.nickname = nickname;
                        this.avatar = avatar;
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
    }
}
