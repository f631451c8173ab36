/*
 * Wraps one SignsEntity on top of BaseResponseBean, holding a list of Days for the month and
 * today's day number.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 本月签到情况接口bean
 */
public class SignsBean extends BaseResponseBean {
    /**
     * Null until setEntity runs.
     */
    private SignsEntity entity;

    public SignsEntity getEntity() {
        return entity;
    }

    public void setEntity(SignsEntity entity) {
        this.entity = entity;
    }

    public static class SignsEntity {
        /**
         * 本月每一天，第 n 项是 n + 1 号
         */
        private List<Days> days;
        /**
         * 今天是几号 (1-based)
         */
        private int now;

        public List<Days> getDays() {
            return days;
        }

        public void setDays(List<Days> days) {
            this.days = days;
        }

        public int getNow() {
            return now;
        }

        public void setNow(int now) {
            this.now = now;
        }
    }

    public static class Days {
        private int day;
        /**
         * A missing value reads as false, so that day shows as not signed.
         */
        private boolean issign;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public boolean isIssign() {
            return issign;
        }

        public void setIssign(boolean issign) {
            this.issign = issign;
        }
    }
}
