/*
 * Wraps one UploadEntity holding a single uri string on top of BaseResponseBean.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 上传头像接口bean
 */
public class UploadBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; check it before reading getUri().
     */
    private UploadEntity entity;

    public UploadEntity getEntity() {
        return entity;
    }

    public void setEntity(UploadEntity entity) {
        this.entity = entity;
    }

    public static class UploadEntity {
        /**
         * 上传后图片的地址
         */
        private String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
