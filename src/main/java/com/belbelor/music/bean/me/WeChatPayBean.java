/*
 * Holds the seven values of a WeChat pay request as returned by the server; the constructor sets
 * them once and the getters hand them back unchanged.
 */
package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.codePay / purchaseQuestion with pay_type 3.
 */
public class WeChatPayBean {

    /**
     * The WeChat pay request; the JSON key "package" is held as packageX.
     */
    public static class DataBean {
        private String appid;
        private String noncestr;
        private String packageX;
        private String partnerid;
        private String prepayid;
        /**
         * sign is carried as received and is neither computed nor checked by this class.
         */
        private String sign;
        /**
         * Every field, timestamp included, is a String, so values pass through without any number
         * parsing or formatting; changing a type here would change what the getters hand over.
         */
        private String timestamp;

        public DataBean(String appid, String noncestr, String packageX, String partnerid,
                String prepayid, String sign, String timestamp) {
            this.appid = appid;
            this.noncestr = noncestr;
            this.packageX = packageX;
            this.partnerid = partnerid;
            this.prepayid = prepayid;
            this.sign = sign;
            this.timestamp = timestamp;
        }

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
