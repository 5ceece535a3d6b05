package com.belbelor.music.bean.study;

/**
 * Response of UrlConfig.getExaminationErrorList (one page).
 */
public class ExaminationErrorListBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One wrong question of a real exam and the option chosen.
         */
        public static class DataBean {
            private int id;
            private String created_at;
            private String updated_at;
            private String title;
            private String err_selected;

            public DataBean(int id, String created_at, String updated_at, String title,
                    String err_selected) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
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
