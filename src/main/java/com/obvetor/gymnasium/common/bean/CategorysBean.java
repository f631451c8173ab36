/*
 * Holds a two-level menu on top of BaseResponseBean: a list of CategorysEntity, each with a name
 * and a list of Children. Only the Children level carries a categoryid; the top level has just a
 * name.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 课程分类（一级菜单及其二级菜单）接口bean
 */
public class CategorysBean extends BaseResponseBean {
    /**
     * Null until setEntity runs; each entry's children list may also be null.
     */
    private List<CategorysEntity> entity;

    public List<CategorysEntity> getEntity() {
        return entity;
    }

    public void setEntity(List<CategorysEntity> entity) {
        this.entity = entity;
    }

    /**
     * Has a name but no id, so any request by category must use one of its Children's categoryid
     * values.
     */
    public static class CategorysEntity {
        private String name;
        private List<Children> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Children> getChildren() {
            return children;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }
    }

    /**
     * Top-level static nested class, not nested in CategorysEntity, so it can be built and
     * referred to on its own.
     */
    public static class Children {
        private String name;
        /**
         * Text, so compare with equals rather than ==.
         */
        private String categoryid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }
    }
}
