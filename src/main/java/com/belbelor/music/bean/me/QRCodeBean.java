package com.belbelor.music.bean.me;

/**
 * Response of UrlConfig.getQRCode.
 */
public class QRCodeBean {

    /**
     * The teacher's invitation QR code image.
     */
    public static class DataBean {
        private String erweima;

        public DataBean(String erweima) {
            this.erweima = erweima;
        }

        public String getErweima() {
            return erweima;
        }
    }
}
