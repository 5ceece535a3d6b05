package com.belbelor.music.bean;

/**
 * Response of UrlConfig.getSystemConfig.
 */
public class SystemConfigBean {

    /**
     * The system settings; suit_price is the price of a question set, shown before buying.
     */
    public static class DataBean {
        private String suit_price;

        public DataBean(String suit_price) {
            this.suit_price = suit_price;
        }

        public String getSuit_price() {
            return suit_price;
        }
    }
}
