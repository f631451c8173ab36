package com.obvetor.gymnasium.common.bean;

/**
 * 验证码校验接口bean
 */
public class CheckoutBean extends BaseResponseBean {
    private CheckoutEntity entity;

    public CheckoutEntity getEntity() {
        return entity;
    }

    public void setEntity(CheckoutEntity entity) {
        this.entity = entity;
    }

    public static class CheckoutEntity {
        private String nickname;
        private String phone;
        private String userid;
        private String token;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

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
    }
}
