/*
 * Wraps a list of MyCourseEntity items on top of BaseResponseBean; each item is four strings with
 * plain accessors and no checks.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 我的课程（已开通的周期课程）接口bean
 */
public class MyCourseBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; an empty list is a different state from null.
     */
    private List<MyCourseEntity> entity;

    public List<MyCourseEntity> getEntity() {
        return entity;
    }

    public void setEntity(List<MyCourseEntity> entity) {
        this.entity = entity;
    }

    public static class MyCourseEntity {
        /**
         * Called courseid here while CoursesBean.CoursesRows uses trainid; nothing in these
         * classes links the two.
         */
        private String courseid;
        private String name;
        private String thumb;
        /**
         * 进度，按原样显示
         */
        private String schedule;

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }
    }
}
