package com.obvetor.gymnasium.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 常见问题列表接口bean
 */
public class ProblemListBean extends BaseResponseBean {
    private List<ProblemEntity> entity;

    public List<ProblemEntity> getEntity() {
        return entity;
    }

    public void setEntity(List<ProblemEntity> entity) {
        this.entity = entity;
    }

    /**
     * Carried in an Intent to TextContentActivity.
     */
    public static class ProblemEntity implements Serializable {
        private static final long serialVersionUID = 1L;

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
}
