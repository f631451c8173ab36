/*
 * Response of the share and unshare calls: the common result fields plus an entity carrying
 * shareid and share_memo.
 */
package com.obvetor.gymnasium.common.bean;

/**
 * 文件描述：分享（取消分享）接口bean
 */
public class ShareInfoBean extends BaseResponseBean {
    private ShareEntity entity;

    public ShareEntity getEntity() {
        return entity;
    }

    public void setEntity(ShareEntity entity) {
        this.entity = entity;
    }

    /**
     * Unlike the other entities, this is a non-static inner class, so each instance exists only
     * through an enclosing ShareInfoBean.
     */
    public class ShareEntity {

        /**
         * shareid : fferuyt
         * share_memo :
         */

        private String shareid;
        private String share_memo;

        public void setShareid(String shareid) {
            this.shareid = shareid;
        }

        public String getShareid() {
            return shareid;
        }

        public void setShare_memo(String share_memo) {
            this.share_memo = share_memo;
        }

        public String getShare_memo() {
            return share_memo;
        }
    }
}
