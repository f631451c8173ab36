/*
 * Built whole through the constructor; afterwards only end and finished can change. ThreadDAOImpl
 * stores id as thread_id and finds a row by its url together with that id.
 */
package com.obvetor.gymnasium.module.download.bean;

/**
 * 一个下载线程负责的字节区间 [start, end] 及其已下载的字节数。
 */
public class ThreadInfo {
    private int id;
    private String url;
    private int start;
    private int end;
    private int finished;

    public ThreadInfo(int id, String url, int start, int end, int finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    /**
     * Changes only this object; the stored row changes through ThreadDAOImpl.updateThread.
     */
    public void setFinished(int finished) {
        this.finished = finished;
    }
}
