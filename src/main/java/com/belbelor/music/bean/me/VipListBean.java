/*
 * Describes a VIP plan together with the user's purchase state. A DataBean carries the plan's
 * text, images and price, a nested CollegeBean and RankBean, and the paid flag with expire_at; all
 * values are set once by the constructor and read through getters.
 */
package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getVipList.
 */
public class VipListBean {

    /**
     * One VIP plan, whether the user has paid for it and until when.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String thumb;
        private String app_thumb;
        private String desc;
        private int college_id;
        /**
         * college and rank are nested objects stored as passed, so either may be null and a reader
         * calling getCollege().getName() or getRank().getId() should check first.
         */
        private CollegeBean college;
        /**
         * price is a double returned unrounded, so any rounding or currency formatting for display
         * is done by the caller.
         */
        private double price;
        private boolean paid;
        private RankBean rank;
        /**
         * expire_at is kept as received text; the bean neither parses it nor checks it against
         * paid.
         */
        private String expire_at;

        public DataBean(int id, String name, String thumb, String app_thumb, String desc,
                int college_id, CollegeBean college, double price, boolean paid, RankBean rank,
                String expire_at) {
            this.id = id;
            this.name = name;
            this.thumb = thumb;
            this.app_thumb = app_thumb;
            this.desc = desc;
            this.college_id = college_id;
            this.college = college;
            this.price = price;
            this.paid = paid;
            this.rank = rank;
            this.expire_at = expire_at;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getApp_thumb() {
            return app_thumb;
        }

        public String getDesc() {
            return desc;
        }

        public int getCollege_id() {
            return college_id;
        }

        public CollegeBean getCollege() {
            return college;
        }

        public double getPrice() {
            return price;
        }

        public boolean isPaid() {
            return paid;
        }

        public RankBean getRank() {
            return rank;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public static class CollegeBean {
            private String name;

            public CollegeBean(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }
        }

        public static class RankBean {
            private int id;
            private String name;

            public RankBean(int id, String name) {
                this.id = id;
                this.name = name;
            }

            public int getId() {
                return id;
            }
        }
    }
}
