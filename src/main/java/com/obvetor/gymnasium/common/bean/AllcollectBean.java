/*
 * Carries a list of the user's favourites as AllcollectRows on top of BaseResponseBean. Each row
 * is a flat holder of strings plus an int length, with accessors named after the fields. The
 * underscore in course_title carries into getCourse_title and setCourse_title, so renaming the
 * field means renaming both accessors.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 我的收藏列表接口bean
 */
public class AllcollectBean extends BaseResponseBean {
    /**
     * Null until setRows runs; an empty list is a different state from null.
     */
    private List<AllcollectRows> rows;

    public List<AllcollectRows> getRows() {
        return rows;
    }

    public void setRows(List<AllcollectRows> rows) {
        this.rows = rows;
    }

    /**
     * A static nested class, so rows can be built without an outer AllcollectBean.
     */
    public static class AllcollectRows {
        /**
         * "快速训练" or "周期训练"
         */
        private String category;
        /**
         * Kept apart from name, so a row carries both the course title and its own name.
         */
        private String course_title;
        private String name;
        private String part;
        /**
         * Text rather than a number; compare ids with equals, not ==.
         */
        private String videoid;
        private String thumb;
        private String url;
        /**
         * 视频时长（秒）
         */
        private int length;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPart() {
            return part;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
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
