/*
 * Wraps one UserInfoEntity on top of BaseResponseBean. It has the same profile fields as
 * LoginBean.UserInfo except source, and adds phone and an issign flag. The avatar is named
 * headimg, as in LoginBean.UserInfo but not LoginInfo, which uses headerimg.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 个人信息接口bean
 */
public class UserInfoBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; check it before reading any profile field.
     */
    private UserInfoEntity entity;

    public UserInfoEntity getEntity() {
        return entity;
    }

    public void setEntity(UserInfoEntity entity) {
        this.entity = entity;
    }

    public static class UserInfoEntity {
        /**
         * Not present in LoginBean.UserInfo, so this response is one of the places phone can come
         * from.
         */
        private String phone;
        private String nickname;
        /**
         * Kept as text; nothing here enforces a date format.
         */
        private String birth;
        private String city;
        private String address;
        /**
         * Copying into LoginInfo means calling setHeaderimg, because the names differ.
         */
        private String headimg;
        /**
         * Ints with no unit given here; a missing value reads as 0 and can't be told apart from a
         * real 0.
         */
        private int height;
        private int weight;
        private int sex;
        private int nowfun;
        /**
         * 今日是否已签到
         */
        private boolean issign;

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

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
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

        public boolean isIssign() {
            return issign;
        }

        public void setIssign(boolean issign) {
            this.issign = issign;
        }
    }
}
