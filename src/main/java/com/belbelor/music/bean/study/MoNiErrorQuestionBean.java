package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.getErrorList (one page).
 */
public class MoNiErrorQuestionBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One wrong question of a practice and the option chosen.
         */
        public static class DataBean {
            private int id;
            private String title;
            private String err_selected;

            public DataBean(int id, String title, String err_selected) {
                this.id = id;
                this.title = title;
                this.err_selected = err_selected;
            }

            public int getId() {
                return id;
            }

            public String getErr_selected() {
                return err_selected;
            }
        }
    }
}
