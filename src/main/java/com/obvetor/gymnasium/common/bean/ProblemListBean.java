package com.obvetor.gymnasium.common.bean;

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
     * Carried in an Intent to TextContentActivity; a title and content, as AboutInfoBean's clause.
     */
    public static class ProblemEntity extends AboutInfoBean.AboutClause {
        private static final long serialVersionUID = 1L;
    }
}
