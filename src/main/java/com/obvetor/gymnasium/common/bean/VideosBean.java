/*
 * Paged video list response. Besides the common result fields, it carries paging data (total,
 * lastPage, page, records) and rows. Each row groups the Videos of one period under its
 * period_name and period_title. The nested classes are static and use plain accessors, so each
 * JSON key binds by accessor name.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 文件描述：视频请求json：bean
 */
public class VideosBean extends BaseResponseBean {

    /**
     * total : 0
     * lastPage : false
     * page : 0
     * records : 0
     * rows : [{"period_name":"","videos":[{"acount":0,"memo":"","video_name":"","aim":"","period_name":"","length":0,"thumb":"","videoid":"","url":""}]}]
     */

    private int total;
    /**
     * lastPage and page give a caller what it needs to decide whether to request another page.
     */
    private boolean lastPage;
    private int page;
    private int records;
    /**
     * period_name :
     * videos : [{"acount":0,"memo":"","video_name":"","aim":"","period_name":"","length":0,"thumb":"","videoid":"","url":""}]
     */

    private List<VideoRows> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Uses the is prefix, so the bound property is lastPage.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    /**
     * Returns the list itself, or null when the response omits rows.
     */
    public List<VideoRows> getRows() {
        return rows;
    }

    public void setRows(List<VideoRows> rows) {
        this.rows = rows;
    }

    /**
     * One period group; period_title has an accessor pair even though it does not appear in the
     * sample keys above.
     */
    public static class VideoRows {
        private String period_name;
        private String period_title;

        public void setPeriod_title(String period_title) {
            this.period_title = period_title;
        }

        public String getPeriod_title() {
            return period_title;
        }

        /**
         * acount : 0
         * memo :
         * video_name :
         * aim :
         * period_name :
         * length : 0
         * thumb :
         * videoid :
         * url :
         */

        private List<Videos> videos;

        /**
         * Each Videos item also carries its own period_name, so both the row and every video hold
         * one.
         */
        public void setVideos(List<Videos> videos) {
            this.videos = videos;
        }

        public List<Videos> getVideos() {
            return videos;
        }

        public void setPeriod_name(String period_name) {
            this.period_name = period_name;
        }

        public String getPeriod_name() {
            return period_name;
        }

    }

    /**
     * Single video item; acount and length default to 0, and iscollect to false, when their keys
     * are absent.
     */
    public static class Videos {
        private int acount;
        private String memo;
        private String video_name;
        private String aim;
        private String period_name;
        private int length;
        private String thumb;
        private String videoid;
        private String url;
        private boolean iscollect;

        /**
         * Kept spelled acount; the accessor names set the JSON key, so renaming them changes which
         * key binds here.
         */
        public void setAcount(int acount) {
            this.acount = acount;
        }

        public int getAcount() {
            return acount;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMemo() {
            return memo;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setAim(String aim) {
            this.aim = aim;
        }

        public String getAim() {
            return aim;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public void setPeriod_name(String period_name) {
            this.period_name = period_name;
        }

        public String getPeriod_name() {
            return period_name;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb() {
            return thumb;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setIscollect(boolean iscollect) {
            this.iscollect = iscollect;
        }

        /**
         * Named getIscollect rather than isIscollect as in PeriodinfoBean.Video; both expose the
         * property iscollect.
         */
        public boolean getIscollect() {
            return iscollect;
        }

    }
}
