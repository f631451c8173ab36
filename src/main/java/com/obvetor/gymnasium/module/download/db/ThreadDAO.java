/*
 * Contract for storing per-url download thread records. DownloadService uses it through
 * ThreadDAOImpl to detect and delete stale records before a download restarts.
 */
package com.obvetor.gymnasium.module.download.db;

import com.obvetor.gymnasium.module.download.bean.ThreadInfo;

import java.util.List;

public interface ThreadDAO {
	public void insertThread(ThreadInfo threadinfo);
	public void deleteThread(String url);
	/**更新下载状态**/
	public void updateThread(String url,int finished,int thread_id);
	public List<ThreadInfo> getThreads(String urlstr);
	public boolean isExists(String url);
	/** 根据下载状态，获取所有下载任务**/
	public List<ThreadInfo> getAllThreads(int threadfinished);
    
}
