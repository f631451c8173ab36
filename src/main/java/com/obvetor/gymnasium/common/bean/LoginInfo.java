/*
 * Holds the signed-in user's session and profile in one Serializable object: userid and token
 * beside profile fields like those in the login and user-info responses. Every field is a plain
 * String or int with no checks. toString lists the fields in declaration order.
 */
package com.obvetor.gymnasium.common.bean;

import java.io.Serializable;

/**
 * 登录信息: kept in GymnasiumApplication.mInfo and saved whole (ObjectSerializer) under
 * Constants.UserLoginBeanObj.
 */
public class LoginInfo implements Serializable {
    /**
     * Fixed at 1, so a stored object still reads back after adding a field. Changing a field's
     * type or removing a field breaks that.
     */
    private static final long serialVersionUID = 1L;

    private String userid;
    private String token;
    /**
     * LoginBean.UserInfo has no phone, while RegisterBean.RegisterEntity and
     * UserInfoBean.UserInfoEntity do.
     */
    private String phone;
    private String nickname;
    /**
     * Text, as in the response beans, so it can be copied without parsing.
     */
    private String birth;
    private String city;
    private String address;
    /**
     * Spelt headerimg here but headimg in LoginBean.UserInfo and UserInfoBean.UserInfoEntity, so
     * it has to be copied across by hand.
     */
    private String headerimg;
    /**
     * Ints default to 0, so a profile that was never filled in reads as 0 rather than null.
     */
    private int height;
    private int weight;
    private int sex;
    private int nowfun;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public void setHeaderimg(String headerimg) {
        this.headerimg = headerimg;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getNowfun() {
        return nowfun;
    }

    public void setNowfun(int nowfun) {
        this.nowfun = nowfun;
    }

    @Override
    public String toString() {
        // Builds a new string on each call; a null field prints as the word null.
        return "LoginInfo [userid=" + userid + ", token=" + token + ", phone=" + phone + ", nickname=" + nickname
                + ", birth=" + birth + ", city=" + city + ", address=" + address + ", headerimg=" + headerimg
                + ", height=" + height + ", weight=" + weight + ", sex=" + sex + ", nowfun=" + nowfun + "]";
    }
}
