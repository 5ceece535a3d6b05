/*
 * Holds a WeChat user's profile as nine fields that the constructor sets once and getters read
 * back; there are no setters. Being Serializable with only String and int fields, the whole object
 * goes through default Java serialization, so it can travel inside an Intent extra or a Bundle.
 */
package com.belbelor.music.bean;

import java.io.Serializable;

/**
 * WeChat user profile (the sign-in API's answer, no code/data envelope). Passed on under the extra
 * "info".
 */
public class WeChatUserInfoBean implements Serializable {
    private String openid;
    private String nickname;
    /**
     * sex is kept as the int code it was given; this class does not map it to any label.
     */
    private int sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    /**
     * openid and unionid are kept as two separate strings; nothing here links them or checks
     * either for null or empty.
     */
    private String unionid;

    public WeChatUserInfoBean(String openid, String nickname, int sex, String language, String city,
            String province, String country, String headimgurl, String unionid) {
        this.openid = openid;
        this.nickname = nickname;
        this.sex = sex;
        this.language = language;
        this.city = city;
        this.province = province;
        this.country = country;
        this.headimgurl = headimgurl;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
