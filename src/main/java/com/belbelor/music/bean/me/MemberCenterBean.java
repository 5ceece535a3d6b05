/*
 * Models one college of the member-centre answer as a DataBean with its name, thumb, college_id
 * and a list of GoodsBean plans. Each GoodsBean holds the plan's price and paid flag, a nested
 * CollegeBean with the college name and a RankBean with the rank's id and name. Getters return the
 * stored objects and lists as they are, so a caller walks from the college to its goods, then to
 * each good's rank.
 */
package com.belbelor.music.bean.me;

import java.util.List;

/**
 * Response of UrlConfig.getMemberCenter: the colleges with the plans on sale.
 */
public class MemberCenterBean {

    /**
     * One college and its plans (goods).
     */
    public static class DataBean {
        private String name;
        private String thumb;
        private int college_id;
        private List<GoodsBean> goods;

        public DataBean(String name, String thumb, int college_id, List<GoodsBean> goods) {
            this.name = name;
            this.thumb = thumb;
            this.college_id = college_id;
            this.goods = goods;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getCollege_id() {
            return college_id;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * One plan on sale and whether the user has paid for it.
         */
        public static class GoodsBean {
            private int id;
            private String name;
            private String thumb;
            private String app_thumb;
            private String desc;
            /**
             * The college is recorded three times: this int, the id inside the nested college
             * object and DataBean.college_id; nothing here keeps the three equal.
             */
            private int college_id;
            private CollegeBean college;
            /**
             * price is a double, so amounts are held in binary floating point; for example 0.1 +
             * 0.2 gives 0.30000000000000004. Round or format it before showing or comparing it as
             * money.
             */
            private double price;
            private boolean paid;
            private RankBean rank;

            public GoodsBean(int id, String name, String thumb, String app_thumb, String desc,
                    int college_id, CollegeBean college, double price, boolean paid,
                    RankBean rank) {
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
            }

            /**
             * This constructor sets only rank; every other field keeps its Java default (0, false
             * or null). On such an object getName, getDesc and getCollege return null, getPrice
             * returns 0.0 and isPaid returns false.
             */
            public GoodsBean(RankBean rank) {
                this.rank = rank;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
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

            /**
             * Only name has a getter; the id and the timestamps cannot be read through this class.
             */
            public static class CollegeBean {
                private int id;
                private String created_at;
                private String updated_at;
                private String name;

                public CollegeBean(int id, String created_at, String updated_at, String name) {
                    this.id = id;
                    this.created_at = created_at;
                    this.updated_at = updated_at;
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

                public String getName() {
                    return name;
                }
            }
        }
    }
}
