/*
 * Carries one page of points history entries; each entry is filled once through its constructor
 * and read back by getters, with no setters to change it afterwards.
 */
package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getMyPointList (one page).
 */
public class MyPointListBean {

    /**
     * The page; only its items are read.
     */
    public static class DataBeanX {

        /**
         * One points entry: incr tells a gain from a spend.
         */
        public static class DataBean {
            private String created_at;
            private int user_id;
            private boolean incr;
            /**
             * num is stored as given and the bean applies no sign from incr, so showing an amount
             * such as a spend of 5 as -5 means combining the two in the reader.
             */
            private int num;
            private int source;
            private String source_alias;

            public DataBean(String created_at, int user_id, boolean incr, int num, int source,
                    String source_alias) {
                this.created_at = created_at;
                this.user_id = user_id;
                this.incr = incr;
                this.num = num;
                this.source = source;
                this.source_alias = source_alias;
            }

            public String getCreated_at() {
                return created_at;
            }

            public boolean isIncr() {
                return incr;
            }

            public int getNum() {
                return num;
            }

            public String getSource_alias() {
                return source_alias;
            }
        }
    }
}
