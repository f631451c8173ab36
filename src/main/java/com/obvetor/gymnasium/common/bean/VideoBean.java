/*
 * Holds one video's details on top of BaseResponseBean as a VideoEntity of text fields, a boolean
 * iscollect and an int length. Five of the fields (videoid, part, thumb, url and length) also
 * appear in AllcollectBean.AllcollectRows with the same types. The holder has plain accessors and
 * no checks.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 单个视频详情接口bean
 */
public class VideoBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; check it before reading any field.
     */
    private VideoEntity entity;

    public VideoEntity getEntity() {
        return entity;
    }

    public void setEntity(VideoEntity entity) {
        this.entity = entity;
    }

    public static class VideoEntity {
        /**
         * Text id; compare with equals, not ==.
         */
        private String videoid;
        /**
         * 课程描述，也用作分享文字
         */
        private String memo;
        private String aim;
        private String recommend;
        /**
         * Held apart from videoid, so the two ids can differ.
         */
        private String shareid;
        private String thumb;
        /**
         * 标识是否收藏
         */
        private boolean iscollect;
        /**
         * The underscore carries into getPeriod_title and setPeriod_title, so renaming the field
         * means renaming both.
         */
        private String period_title;
        private String part;
        private String url;
        /**
         * 视频时长（秒）
         */
        private int length;

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getAim() {
            return aim;
        }

        public void setAim(String aim) {
            this.aim = aim;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getShareid() {
            return shareid;
        }

        public void setShareid(String shareid) {
            this.shareid = shareid;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public boolean isIscollect() {
            return iscollect;
        }

        public void setIscollect(boolean iscollect) {
            this.iscollect = iscollect;
        }

        public String getPeriod_title() {
            return period_title;
        }

        public void setPeriod_title(String period_title) {
            this.period_title = period_title;
        }

        public String getPart() {
            return part;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }
}
