/*
 * Wraps one CheckoutEntity on top of BaseResponseBean; because that entity extends
 * RegisterBean.RegisterEntity, code written against RegisterEntity also accepts it.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 验证码校验接口bean
 */
public class CheckoutBean extends BaseResponseBean {
    /**
     * Null until setEntity runs.
     */
    private CheckoutEntity entity;

    public CheckoutEntity getEntity() {
        return entity;
    }

    public void setEntity(CheckoutEntity entity) {
        this.entity = entity;
    }

    /** The registration's phone, userid and token, with the nickname. */
    public static class CheckoutEntity extends RegisterBean.RegisterEntity {
        /**
         * The only field added to the three inherited from RegisterEntity.
         */
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
