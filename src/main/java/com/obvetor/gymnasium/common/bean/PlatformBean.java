/*
 * Pairs a share platform's display name and image resource id with the UMeng SHARE_MEDIA value it
 * corresponds to.
 */
package com.obvetor.gymnasium.common.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformBean {
    private String platformName;
    private int imgResId;
    private SHARE_MEDIA share_media;

    /**
     * Leaves platformName and share_media null and imgResId 0 until the setters run.
     */
    public PlatformBean() {
        super();
    }

    /**
     * imgResId is an int resource id, not a loaded image.
     */
    public PlatformBean(String platformName, int imgResId, SHARE_MEDIA share_media) {
        super();
        this.platformName = platformName;
        this.imgResId = imgResId;
        this.share_media = share_media;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }
}
