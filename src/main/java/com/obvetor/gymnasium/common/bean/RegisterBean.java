/*
 * Wraps one RegisterEntity of phone, userid and token on top of BaseResponseBean.
 * CheckoutBean.CheckoutEntity extends RegisterEntity, so any change to these fields or accessors
 * also changes that type.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 注册接口bean
 */
public class RegisterBean extends BaseResponseBean {
    private RegisterEntity entity;

    public RegisterEntity getEntity() {
        return entity;
    }

    public void setEntity(RegisterEntity entity) {
        this.entity = entity;
    }

    /**
     * Not final and has the implicit no-argument constructor, which CheckoutEntity depends on by
     * extending it.
     */
    public static class RegisterEntity {
        private String phone;
        /**
         * Text; LoginInfo holds userid and token as Strings too, so they copy across unchanged.
         */
        private String userid;
        private String token;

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
