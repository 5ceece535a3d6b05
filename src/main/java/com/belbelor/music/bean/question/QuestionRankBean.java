/*
 * Holds one rank's server values, set once by the constructor, plus a select flag that stays
 * changeable through setSelect.
 */
package com.belbelor.music.bean.question;

/**
 * Response of UrlConfig.getQuestion_rank.
 */
public class QuestionRankBean {

    /**
     * One rank (grade) of a college; select is the filter dialog's choice.
     */
    public static class DataBean {
        private int id;
        private String created_at;
        private String updated_at;
        private String name;
        private String desc;
        /**
         * college_id ties the rank to a college by id only; no college object is held.
         */
        private int college_id;
        private int sort;
        /**
         * Not part of the constructor, so it starts false on every new bean; setting one bean true
         * does not clear the others, so keeping a single choice is up to the caller.
         */
        private boolean select;

        public DataBean(int id, String created_at, String updated_at, String name, String desc,
                int college_id, int sort) {
            this.id = id;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.name = name;
            this.desc = desc;
            this.college_id = college_id;
            this.sort = sort;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCollege_id() {
            return college_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
