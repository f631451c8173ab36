/*
 * Response holding the inherited result fields plus an entity whose only value is the codetoken
 * string; entity is null when the response has none.
 */
package com.obvetor.gymnasium.common.bean;

public class SmsBean extends BaseResponseBean {
    private SmsEntity entity;

    public SmsEntity getEntity() {
        return entity;
    }

    public void setEntity(SmsEntity entity) {
        this.entity = entity;
    }

    public static class SmsEntity {
        private String codetoken;

        public void setCodetoken(String codetoken) {
            this.codetoken = codetoken;
        }

        public String getCodetoken() {
            return codetoken;
        }
    }
}
