/*
 * Wraps the login response on top of BaseResponseBean: a LoginEntity holding token, userid, two
 * boolean flags and a nested UserInfo profile. UserInfo names the avatar headimg, while LoginInfo
 * names it headerimg. UserInfo has source but no phone, and LoginInfo has phone but no source, so
 * a copy between them must match fields by hand. UserInfoBean.UserInfoEntity has the same profile
 * fields as UserInfo except source, and adds phone and issign.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 登录接口bean
 */
public class LoginBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; check it before reading the token or profile.
     */
    private LoginEntity entity;

    public LoginEntity getEntity() {
        return entity;
    }

    public void setEntity(LoginEntity entity) {
        this.entity = entity;
    }

    public static class LoginEntity {
        /**
         * Text; LoginInfo holds a token of the same type, so it can be copied over unchanged.
         */
        private String token;
        private String userid;
        /**
         * 资料是否已完善
         */
        private boolean isperfect;
        /**
         * 今日是否已签到
         */
        private boolean todaysign;
        /**
         * A nested object that is null until set; read its fields only after a null check.
         */
        private UserInfo userinfo;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public boolean isIsperfect() {
            return isperfect;
        }

        public void setIsperfect(boolean isperfect) {
            this.isperfect = isperfect;
        }

        public boolean isTodaysign() {
            return todaysign;
        }

        public void setTodaysign(boolean todaysign) {
            this.todaysign = todaysign;
        }

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * A static nested class separate from UserInfoBean.UserInfoEntity, so a change to one profile
     * shape is not picked up by the other.
     */
    public static class UserInfo {
        private String headimg;
        private String nickname;
        /**
         * Kept as text; nothing here enforces a date format.
         */
        private String birth;
        private String city;
        private String address;
        /**
         * 登录来源 (wx / wb)
         */
        private String source;
        /**
         * Plain ints with no unit given here; a missing value reads as 0 and can't be told apart
         * from a real 0.
         */
        private int height;
        private int weight;
        /**
         * An int code whose values are not defined in this class.
         */
        private int sex;
        private int nowfun;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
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
    }
}
