/*
 * Course detail response: the inherited result fields plus one entity. The entity describes a
 * course's progress, its videos split into three lists, its period sequence and its share data.
 * The nested types are static, so they can be created without an enclosing instance, which a JSON
 * mapper needs. With no annotations, JSON keys bind through the bean accessors, so names such as
 * totle and period_size must match the keys exactly as spelled.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.List;

/**
 * 文件描述：课程详情bean
 */
public class PeriodinfoBean extends BaseResponseBean {
    /**
     * Stays null unless the response supplies an entity, so check it before use.
     */
    private PeriodinfoEntity entity;

    public PeriodinfoEntity getEntity() {
        return entity;
    }

    public void setEntity(PeriodinfoEntity entity) {
        this.entity = entity;
    }

    public static class PeriodinfoEntity {
        private int state;
        private int finish;

        /**
         * nosee, nowsee and see all hold Video items, so one Video type serves all three groups.
         */
        private List<Video> nosee;
        /**
         * Kept spelled totle; renaming the field or its accessors changes the JSON key it binds
         * to.
         */
        private int totle;

        private String aim;
        private int period_size;

        private List<Video> nowsee;
        private String course_name;
        /**
         * periodid :
         * isnow : false
         */

        private List<Period_seqs> period_seqs;

        private List<Video> see;
        /**
         * share_memo and shareid mirror the two fields of ShareInfoBean.ShareEntity.
         */
        private String share_memo;
        private String shareid;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * finish and totle are independent ints, and nothing here checks that finish stays within
         * totle.
         */
        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public List<Video> getNosee() {
            return nosee;
        }

        public void setNosee(List<Video> nosee) {
            this.nosee = nosee;
        }

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public String getAim() {
            return aim;
        }

        public void setAim(String aim) {
            this.aim = aim;
        }

        public int getPeriod_size() {
            return period_size;
        }

        public void setPeriod_size(int period_size) {
            this.period_size = period_size;
        }

        public List<Video> getNowsee() {
            return nowsee;
        }

        public void setNowsee(List<Video> nowsee) {
            this.nowsee = nowsee;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        /**
         * Each list getter returns the field itself, so changes made through it affect this
         * entity.
         */
        public List<Period_seqs> getPeriod_seqs() {
            return period_seqs;
        }

        public void setPeriod_seqs(List<Period_seqs> period_seqs) {
            this.period_seqs = period_seqs;
        }

        public List<Video> getSee() {
            return see;
        }

        public void setSee(List<Video> see) {
            this.see = see;
        }

        public String getShareid() {
            return shareid;
        }

        public void setShareid(String shareid) {
            this.shareid = shareid;
        }

        public String getShare_memo() {
            return share_memo;
        }

        public void setShare_memo(String share_memo) {
            this.share_memo = share_memo;
        }
    }

    /**
     * One video entry; the can, iscollect and islook flags default to false when their keys are
     * absent.
     */
    public static class Video {
        private int length;
        private String memo;
        private String name;
        private String thumb;
        private String part;
        private String url;
        private String videoid;
        private boolean can;
        /**
         * 标识是否收藏
         */
        private boolean iscollect;
        /**
         * 是否观看
         */
        private boolean islook;

        /**
         * The boolean getter is named getCan rather than isCan; bean naming accepts both, so the
         * property is still can.
         */
        public void setCan(boolean can) {
            this.can = can;
        }

        public boolean getCan() {
            return can;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMemo() {
            return memo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public String getPart() {
            return part;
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

        /**
         * Under bean naming, isIscollect and isIslook expose the properties iscollect and islook.
         */
        public boolean isIscollect() {
            return iscollect;
        }

        public void setIscollect(boolean iscollect) {
            this.iscollect = iscollect;
        }

        public boolean isIslook() {
            return islook;
        }

        public void setIslook(boolean islook) {
            this.islook = islook;
        }
    }

    /**
     * One entry of period_seqs: a period id together with its isnow and can flags, both false
     * unless supplied.
     */
    public static class Period_seqs {
        private boolean isnow;
        private boolean can;
        private String periodid;

        public void setIsnow(boolean isnow) {
            this.isnow = isnow;
        }

        public boolean getIsnow() {
            return isnow;
        }

        public void setCan(boolean can) {
            this.can = can;
        }

        public boolean getCan() {
            return can;
        }

        public void setPeriodid(String periodid) {
            this.periodid = periodid;
        }

        public String getPeriodid() {
            return periodid;
        }
    }
}
