/*
 * Wraps a list of AdvertisementEntity items on top of BaseResponseBean; each item is two strings
 * with plain accessors and no checks, so either may be null or empty as received.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 广告（引导页 / 我的页面轮播）接口bean
 */
public class AdvertisementsBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; a null list and an empty list are separate states and callers
     * must handle both.
     */
    private List<AdvertisementEntity> entity;

    public List<AdvertisementEntity> getEntity() {
        return entity;
    }

    public void setEntity(List<AdvertisementEntity> entity) {
        this.entity = entity;
    }

    public static class AdvertisementEntity {
        /**
         * 图片地址
         */
        private String imguri;
        /**
         * 点击后打开的地址
         */
        private String target;

        public String getImguri() {
            return imguri;
        }

        public void setImguri(String imguri) {
            this.imguri = imguri;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
