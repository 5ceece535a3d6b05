/*
 * Holds a question class with its rank, plus a select flag. The server values come in through the
 * constructor, and select is the only field that can change afterwards.
 */
package com.belbelor.music.bean.question;

/**
 * Response of UrlConfig.getQuestion_class.
 */
public class QuestionClassBean {

    /**
     * One question class of a rank; select is the filter dialog's choice.
     */
    public static class DataBean {
        private int id;
        private String created_at;
        private String updated_at;
        private String name;
        private int rank_id;
        private int is_class_type;
        private int status;
        /**
         * rank is stored as passed and may be null.
         */
        private RankBean rank;
        /**
         * select is not a constructor parameter, so each new DataBean starts with false until
         * setSelect is called; nothing here clears other beans, so more than one in a list can be
         * true at once.
         */
        private boolean select;

        public DataBean(int id, String created_at, String updated_at, String name, int rank_id,
                int is_class_type, int status, RankBean rank) {
            this.id = id;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.name = name;
            this.rank_id = rank_id;
            this.is_class_type = is_class_type;
            this.status = status;
            this.rank = rank;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class RankBean {
            private int id;
            private String created_at;
            private String updated_at;
            private String name;

            public RankBean(int id, String created_at, String updated_at, String name) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.name = name;
            }
        }
    }
}
