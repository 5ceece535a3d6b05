package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getMoNiErrorDetailBottom (one page).
 */
public class MoNiErrorBottomBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One practice session of the class: when, how long and how many errors.
         */
        public static class DataBean {
            private int id;
            private String created_at;
            private int time;
            private int err_num;

            public DataBean(int id, String created_at, int time, int err_num) {
                this.id = id;
                this.created_at = created_at;
                this.time = time;
                this.err_num = err_num;
            }

            public int getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getTime() {
                return time;
            }

            public int getErr_num() {
                return err_num;
            }
        }
    }
}
