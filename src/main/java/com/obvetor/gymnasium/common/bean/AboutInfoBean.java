/*
 * Holds the 关于我们 response on top of BaseResponseBean as a single AboutEntity, which holds a phone
 * number and three nested parts. Each class is a plain holder with getters and setters and no
 * checks, so any field may be null as received. AboutClause and AboutImg implement Serializable
 * with a fixed serialVersionUID, and Fun inherits both of AboutClause's fields. AboutEntity itself
 * is not marked Serializable.
 */
package com.obvetor.gymnasium.common.bean;

import java.io.Serializable;

/**
 * 关于我们接口bean
 */
public class AboutInfoBean extends BaseResponseBean {
    /**
     * Stays null until setEntity is called, so check getEntity() before reading tel or the nested
     * parts.
     */
    private AboutEntity entity;

    public AboutEntity getEntity() {
        return entity;
    }

    public void setEntity(AboutEntity entity) {
        this.entity = entity;
    }

    /**
     * Not Serializable itself; of its four fields, only clause, img and fun hold Serializable
     * types.
     */
    public static class AboutEntity {
        /**
         * Held as text, so a leading zero or any dash is kept exactly as received.
         */
        private String tel;
        private AboutClause clause;
        private AboutImg img;
        private Fun fun;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public AboutClause getClause() {
            return clause;
        }

        public void setClause(AboutClause clause) {
            this.clause = clause;
        }

        public AboutImg getImg() {
            return img;
        }

        public void setImg(AboutImg img) {
            this.img = img;
        }

        public Fun getFun() {
            return fun;
        }

        public void setFun(Fun fun) {
            this.fun = fun;
        }
    }

    /**
     * 服务条款, carried in an Intent to TermActivity.
     */
    public static class AboutClause implements Serializable {
        /**
         * Fixed at 1, so objects written by Java serialization still read back after compatible
         * changes, such as an added field; changing a field's type would break that.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Fun inherits this field and content, so renaming either also changes Fun's accessors.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 二维码图片地址, carried in an Intent to QRCodeActivity.
     */
    public static class AboutImg implements Serializable {
        private static final long serialVersionUID = 1L;

        private String activity;
        private String drink;

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getDrink() {
            return drink;
        }

        public void setDrink(String drink) {
            this.drink = drink;
        }
    }

    /**
     * FUN 说明 (a title and a content, like the clause), carried in an Intent to FunDecActivity.
     */
    public static class Fun extends AboutClause {
        /**
         * Fun adds no fields of its own; its separate serialVersionUID keeps its stream identity
         * fixed apart from AboutClause's.
         */
        private static final long serialVersionUID = 1L;
    }
}
