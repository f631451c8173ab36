/*
 * A Serializable bean for one downloaded video, holding what it is, where it comes from and how
 * far its download has got. It has only getters and setters, so nothing ties the byte counts or
 * the completion flag together.
 */
package com.obvetor.gymnasium.module.download.bean;

import java.io.Serializable;

/**
 * 下载的视频文件信息: carried in Intents to DownloadService and kept in finished_info.
 */
public class FileInfo implements Serializable {
    /**
     * Fixed explicitly, so the serialized class version does not depend on one the JVM would
     * compute from the class's members.
     */
    private static final long serialVersionUID = 1L;

    /**
     * videoid
     */
    private String id;
    private String filename;
    private String thumb;
    private String url;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private int acount;
    /**
     * 视频时长（秒）
     */
    private int videolen;
    /**
     * 文件字节数，由 DownloadService 从服务器取得
     */
    private int length;
    /**
     * 已下载的字节数
     */
    private int finished;
    /**
     * 是否已经下载完成
     */
    private boolean isfinished;
    /**
     * Kept apart from the download state; no other field or method depends on it.
     */
    private boolean iscollect;
    /**
     * 1 快速训练，2 周期训练
     */
    private int videotype;
    private String coursename;
    private String periodname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAcount() {
        return acount;
    }

    public void setAcount(int acount) {
        this.acount = acount;
    }

    public int getVideolen() {
        return videolen;
    }

    public void setVideolen(int videolen) {
        this.videolen = videolen;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFinished() {
        return finished;
    }

    /**
     * Sets the downloaded byte count. setFinished(boolean) below shares the name but sets the
     * completion flag; the argument type chooses which one runs.
     */
    public void setFinished(int finished) {
        this.finished = finished;
    }

    /**
     * Reads the completion flag, not the byte count, which getFinished returns.
     */
    public boolean isFinished() {
        return isfinished;
    }

    public void setFinished(boolean isfinished) {
        this.isfinished = isfinished;
    }

    public boolean isIscollect() {
        return iscollect;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getPeriodname() {
        return periodname;
    }

    public void setPeriodname(String periodname) {
        this.periodname = periodname;
    }

    @Override
    public String toString() {
        // Leaves out thumb, acount, videolen, iscollect, coursename and periodname.
        return "FileInfo [id=" + id + ", filename=" + filename + ", url=" + url + ", length=" + length
                + ", finished=" + finished + ", isfinished=" + isfinished + ", videotype=" + videotype + "]";
    }
}
