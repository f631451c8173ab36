/*
 * Wraps a list of CoursesRows on top of BaseResponseBean, each describing one course with an int
 * type, a boolean flag and four text fields. The rows are plain holders. Nothing here checks type
 * values or that trainid is set.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 课程列表（全部 / 按分类）接口bean
 */
public class CoursesBean extends BaseResponseBean {
    /**
     * Null until setRows runs; an empty list is a different state from null.
     */
    private List<CoursesRows> rows;

    public List<CoursesRows> getRows() {
        return rows;
    }

    public void setRows(List<CoursesRows> rows) {
        this.rows = rows;
    }

    /**
     * A static nested class, so rows can be built without an outer CoursesBean.
     */
    public static class CoursesRows {
        /**
         * 1 快速训练，其它为周期课程
         */
        private int type;
        private String name;
        /**
         * Text id; compare with equals, not ==.
         */
        private String trainid;
        /**
         * 是否已开通（加入我的课程）
         */
        private boolean ishave;
        private String thumb;
        private String category;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTrainid() {
            return trainid;
        }

        public void setTrainid(String trainid) {
            this.trainid = trainid;
        }

        /**
         * Named isIshave by the JavaBean rule for a boolean field ishave; PeriodsBean.PeriodsRows
         * uses getIshave for its own ishave instead.
         */
        public boolean isIshave() {
            return ishave;
        }

        public void setIshave(boolean ishave) {
            this.ishave = ishave;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
