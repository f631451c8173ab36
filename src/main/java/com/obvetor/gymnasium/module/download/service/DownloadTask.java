/*
 * Downloads one file over HTTP in parallel byte ranges and lets it be paused and resumed.
 * download() either reads the ranges saved for the URL or splits the length into mThreadCount new
 * ones, saves them, and starts one DownloadThread per range. Each thread writes its part at its
 * own offset in a shared local file and adds bytes to the shared mFinished counter. Each thread
 * also saves its progress and broadcasts a percentage at most every half second. It stops when
 * mState turns to PAUSE. The last thread to finish runs checkAllThreadFinished, which clears the
 * saved ranges, marks the file finished and broadcasts the finish intent.
 */
package com.obvetor.gymnasium.module.download.service;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obvetor.gymnasium.common.helper.util.DataUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.bean.ThreadInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAOImpl;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTask {
	private final static int INIT = 1;
	private final static int DOWNLOADING = 2;
	private final static int PAUSE = 3;
	private final static int FINISHED = 4;
	
	private final static String TAG = DownloadTask.class.getSimpleName();


	/**
	 * Public and static, so it is shared by every task; it only changes how new downloads are
	 * split, since saved ranges are reused as they are.
	 */
	public static int mThreadCount = 3; // 线程数

	private Context mContext = null;
	private FileInfo mFileInfo = null;

	private ThreadDAO mDao = null;
	private FinishedDAO mFinishDao = null;

	private AtomicInteger mFinished = new AtomicInteger();
	/**
	 * Volatile so that a PAUSE set by stopDownload or by a failing thread is seen by the other
	 * download threads on their next buffer.
	 */
	private volatile int mState = INIT;
	
	private List<DownloadThread> mThreadList = null;
	private long mStarttime = -1;

	public DownloadTask(Context context, FileInfo mFileinfo) {
		this.mContext = context;
		this.mFileInfo = mFileinfo;
		mDao = ThreadDAOImpl.getInstance(context);
		mFinishDao = FinishedDAO.getInstance(context);
	}

	public synchronized void download() {
		// Each thread adds its saved bytes back as it starts, so a resume counts them once.
		mFinished.set(0);
		// 读取数据库的线程信息

		List<ThreadInfo> threads = mDao.getThreads(mFileInfo.getUrl());
		// No saved ranges means a fresh download; otherwise the saved ranges resume from their own
		// finished counts.
		if (threads.size() == 0) {
			
			// 计算每个线程下载文件多少
			int len = mFileInfo.getLength() / mThreadCount;

			for (int i = 0; i < mThreadCount; i++) {

				// 创建线程信息

				ThreadInfo threadinfo = new ThreadInfo(i, mFileInfo.getUrl(), len * i, (i + 1) * len - 1, 0);
				if (i == mThreadCount - 1) {
					threadinfo.setEnd(mFileInfo.getLength());
				}
				threads.add(threadinfo);
				mDao.insertThread(threadinfo);
			}
			//向表中插入当前的的完成的
			if (mFinishDao.isExists(mFileInfo.getUrl())) {
				mFinishDao.deleteInfo(mFileInfo.getUrl());
				mFinishDao.insertInfo(mFileInfo);
			}else{
				mFinishDao.insertInfo(mFileInfo);
			}
		}

		// 更新状态，设置状态为下载
		mState = DOWNLOADING;
		mThreadList = new ArrayList<DownloadThread>();
		// 创建子线程进行下载
		// download() holds the task's lock, so checkAllThreadFinished reads the list once it is whole.

		for (ThreadInfo info : threads) {
			DownloadThread thread = new DownloadThread(info);
			thread.start();
			mThreadList.add(thread);
		}
		Toast.makeText(mContext, mFileInfo.getFilename()+"开始下载", Toast.LENGTH_SHORT).show();
		// Start time is read by checkAllThreadFinished to log how long the whole download took.
		mStarttime = System.currentTimeMillis();
	}

	private boolean allFinished;
	/**
	 * Shares the task's lock with download(), so threads finishing at the same moment check the
	 * list one at a time. Only when every thread has set isFinished does it clean up, so the
	 * finish broadcast comes from the last thread alone.
	 */
	private synchronized void checkAllThreadFinished() {

		for (DownloadThread thread : mThreadList) {
			if (!thread.isFinished) {
				allFinished = false;
				return;
			}
		}
		allFinished = true;

		if (allFinished) {

			mDao.deleteThread(mFileInfo.getUrl());

			Intent intent = new Intent(DownloadService.ACTION_FINISH);
			intent.putExtra("fileInfo", mFileInfo);
			//下载完成把finishfile里面的 state 改为true
			long endtime = System.currentTimeMillis();
			mFinishDao.finishedInfo(mFileInfo.getUrl(), true);
			mState = FINISHED;
			mFinished.set(0);
			mContext.sendBroadcast(intent);
			Logger.w(TAG, mFileInfo.getFilename()+"整个下载完成,下载时间为："+DataUtil.stringForTime((int)(endtime-mStarttime)));

		}

	}

	
	
	//停止下载
	public void stopDownload(){
		// Does not interrupt anything; each thread sees the new state after its next buffer write,
		// saves its progress and returns.
		mState = PAUSE;
	}
	

	/**
	 * 当前的状态是不是正在下载
	 */

    public boolean isLoading() {
		return (mState==DOWNLOADING)?true:false;
	}




	class DownloadThread extends Thread {
		private ThreadInfo mThreadInfo = null;
		private boolean isFinished;

		public DownloadThread(ThreadInfo info) {
			this.mThreadInfo = info;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream input = null;
			Logger.i(TAG, mFileInfo.getFilename()+"下载开始");

			try {
				URL url = new URL(mThreadInfo.getUrl());

				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				//开始的位置由文件的开始+偏移量
				int start = mThreadInfo.getStart() + mThreadInfo.getFinished();
				// The request asks only for the bytes this range still lacks, so a resumed range
				// picks up where it stopped.
				conn.setRequestProperty("Range", "bytes=" + start + "-" + mThreadInfo.getEnd());

				// 随机访问文件对象(当前文件，读写模式)
				File file = new File(DownloadService.DOWNLOAD_PATH, MD5.getMD5(mFileInfo.getUrl()));
				// In "rwd" mode, each write of file content reaches storage before the call
				// returns.
				raf = new RandomAccessFile(file, "rwd");
				// Every thread sets the full length, so its seek and writes land inside the file
				// whatever order the threads start in.
				raf.setLength(mFileInfo.getLength());
				Logger.i(TAG, "文件的长度："+ raf.length() + "-----文件的偏移量：" + raf.getFilePointer());
				raf.seek(start);// 这时间是写入文件时候的起点
				
				// 显示进度
				Intent intent = new Intent(DownloadService.ACTION_UPDATE);
				mFinished.addAndGet(mThreadInfo.getFinished());

				// A range that was already complete before a pause has nothing left to ask for.
				if (start > Math.min(mThreadInfo.getEnd(), mFileInfo.getLength() - 1)) {
					isFinished = true;
					checkAllThreadFinished();
				} else if (conn.getResponseCode() == 206) { // 获取返回码 206表示部分文件
					// 获取返回的流
					input = conn.getInputStream();
					
					byte[] buffer = new byte[1024 << 2];//1024*4
					int len = -1; //当前得到的文件的长度
					
					long time =	System.currentTimeMillis();
					while ((len = input.read(buffer)) > -1) {
						raf.write(buffer, 0, len);

						mFinished.addAndGet(len);
						mThreadInfo.setFinished((mThreadInfo.getFinished() + len));
						// Saving and broadcasting at most every 500 ms keeps database writes and
						// UI updates down.
						if (System.currentTimeMillis() - time > 500) {  // 设置更新时间防止卡顿
							time = System.currentTimeMillis();
							mDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getFinished(), mThreadInfo.getId());
							// Multiplying by 100L makes it long arithmetic; 30,000,000 bytes times
							// 100 would pass the int limit. For 500 of 1000 bytes this gives 50.
							// The same intent is reused, so each broadcast overwrites its extras.
							intent.putExtra("finished", (int) (mFinished.get() * 100L / mFileInfo.getLength()));
							intent.putExtra("id", mFileInfo.getId());
							Logger.w(TAG, mFileInfo.getFilename() + "--id:"+mThreadInfo.getId() + ":" +(mFinished.get() * 100L / mFileInfo.getLength())+"%");
							mContext.sendBroadcast(intent);
						}
						
						//在下载的过程中，如果用户强制停止就会跳出下载
						if (mState == PAUSE) {
							//把当前下载的数据存入数据库
							mDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getFinished(), mThreadInfo.getId());
							return;
						}
						
					}
					// 本线程下载完成
					mDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getFinished(), mThreadInfo.getId());
					Logger.i(TAG,mFileInfo.getFilename()+ "---id :" + mThreadInfo.getId()+ "--下载完成");
					isFinished = true;
					checkAllThreadFinished();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.w(TAG, "网络出现问题");
				// Saves this range's progress and pauses the task, so the next start resumes it.
				mDao.updateThread(mThreadInfo.getUrl(), mThreadInfo.getFinished(), mThreadInfo.getId());
				mState = PAUSE;
			} finally {
				try {
					if (conn != null) {
						conn.disconnect();
					}
					if (input != null) {
						input.close();
					}
					if (raf != null) {
						raf.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

}
