/*
 * Response carrying one boolean, issign, inside an entity; issign reads false both when the JSON
 * says false and when the key is missing.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 功能描述:今日是否打卡
 */
public class TodayBean extends BaseResponseBean {
    private TodayEntity entity;

    public TodayEntity getEntity() {
        return entity;
    }

    public void setEntity(TodayEntity entity) {
        this.entity = entity;
    }

    public static class TodayEntity {
        private boolean issign;

        public void setIssign(boolean issign) {
            this.issign = issign;
        }

        public boolean getIssign() {
            return issign;
        }
    }
}
