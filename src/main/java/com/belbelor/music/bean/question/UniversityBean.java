/*
 * Describes the colleges the filter dialog lists. Each DataBean carries a college's id, names,
 * chief and its CollegeFunctionsBean entries, plus a mutable select flag. Both nested types
 * implement Serializable, so a DataBean can be written with Java serialization along with its
 * functions.
 */
package com.belbelor.music.bean.question;

import java.io.Serializable;
import java.util.List;

/**
 * Response of UrlConfig.getUniversity.
 */
public class UniversityBean {

    /**
     * One college with its functions; select is the filter dialog's choice.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String chief;
        private String short_name;
        /**
         * For Java serialization of a DataBean to succeed, every element of this list and the list
         * implementation itself must be serializable; CollegeFunctionsBean implements Serializable
         * for this reason.
         */
        private List<CollegeFunctionsBean> college_functions;
        /**
         * It is not a constructor argument, so it starts false and changes through setSelect.
         */
        private boolean select;

        /**
         * Stores the functions list by reference, not a copy.
         */
        public DataBean(int id, String name, String chief, String short_name,
                List<CollegeFunctionsBean> college_functions) {
            this.id = id;
            this.name = name;
            this.chief = chief;
            this.short_name = short_name;
            this.college_functions = college_functions;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getChief() {
            return chief;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * One function (entry) of the college's page.
         */
        public static class CollegeFunctionsBean implements Serializable {
            private int id;
            private String name;
            private String thumb;

            public CollegeFunctionsBean(int id, String name, String thumb) {
                this.id = id;
                this.name = name;
                this.thumb = thumb;
            }

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
