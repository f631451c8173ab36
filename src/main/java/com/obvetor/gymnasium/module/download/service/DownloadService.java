/*
 * Runs downloads from a started service. An ACTION_START intent starts one Initthread per
 * FileInfo. Each thread checks the database and the local file, fetches the remote length, and
 * posts MSG_INIT to mHandler. The handler creates or reuses a DownloadTask kept in mDownLoaders
 * under its url and starts it unless it is already loading. An ACTION_STOP intent stops the task
 * for that url. A receiver registered in onCreate and removed in onDestroy shows a toast for each
 * ACTION_FINISH broadcast.
 */
package com.obvetor.gymnasium.module.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.obvetor.gymnasium.common.helper.util.FileUtil;
import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.common.helper.util.MD5;
import com.obvetor.gymnasium.common.helper.util.SystemHelper;
import com.obvetor.gymnasium.module.download.bean.FileInfo;
import com.obvetor.gymnasium.module.download.db.FinishedDAO;
import com.obvetor.gymnasium.module.download.db.ThreadDAOImpl;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载的服务
 */

public class DownloadService extends Service {

	/** 下载路径 */
	public final static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GymVideo/";

	// 开始下载命令
	public static final String ACTION_START = "ACTION_START";
	
	// 取消下载命令
	public static final String ACTION_STOP = "ACTION_STOP";
	
	// 更新进度命令
	public  static final String ACTION_UPDATE = "ACTION_UPDATE";
	
	// 完成下载命令
	public static final String ACTION_FINISH = "ACIONT_FINISH";

	// 更新进度开始
	public  static final int MSG_INIT = 0;
	
	// 更新进度中
	public  static final int MSG_DOWNLOADING = 1;
	
	// 更新进度结束
	public  static final int MSG_FINISHED = 2;

	private static final String TAG = DownloadService.class.getSimpleName();
	

	/** 创建一个下载任务的集合 */
	private Map<String,DownloadTask> mDownLoaders = new HashMap<String, DownloadTask>();
	
	private List<FileInfo> mFileInfos = new ArrayList<FileInfo>();

	private ThreadDAOImpl mDAO;
	private FinishedDAO mFinishedDAO;
	
	
	/** 过滤器 **/
	IntentFilter mFilter = new IntentFilter(ACTION_FINISH);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册广播
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消注册广播
		unregisterReceiver(mReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Both DAOs are fetched before any Initthread starts below, because the threads read these
		// fields.
		if (mDAO == null) {
			mDAO = ThreadDAOImpl.getInstance(this);
		}

		if (mFinishedDAO == null) {
			mFinishedDAO = FinishedDAO.getInstance(this);
		}

		// A sticky restart after the process was killed delivers no intent, so there is nothing to do.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// 判断什么动作
		if (ACTION_START.equals(intent.getAction())){
			//开始
			if(!SystemHelper.isExistSDCard()){
				Toast.makeText(this, "请检查是否安装了SD卡", Toast.LENGTH_SHORT).show();
				return super.onStartCommand(intent, flags, startId);
			} else {
				Logger.i(TAG, "SD卡已安装");
			}
			// 启动初始化线程
			ArrayList<FileInfo> filelist = (ArrayList<FileInfo>) intent.getSerializableExtra("filelist");
			// The filelist extra must be present. Each entry gets its own thread, so MSG_INIT
			// messages arrive in the order the network calls finish, not list order.
			for (FileInfo fileInfo : filelist) {
				Logger.i(TAG, "start:" + fileInfo.toString());
				new Initthread(fileInfo).start();
			}
		} else if (ACTION_STOP.equals(intent.getAction())) {
			// 停止
			FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
			// Tasks are keyed by url and are created only when MSG_INIT is handled; before that
			// there is nothing to stop.
			DownloadTask task = mDownLoaders.get(fileInfo.getUrl());
			if (task != null) {
				task.stopDownload();
			}
			Logger.i(TAG, "stop:" + fileInfo.toString());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 处理初始化线程发来的消息
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT:
				FileInfo fileInfo = (FileInfo) msg.obj;
				Logger.i(TAG , "Init:" + fileInfo.toString());
				// 启动下载任务
				
				DownloadTask task = mDownLoaders.get(fileInfo.getUrl());
				// Reusing the stored task keeps a single task per url across repeated starts.
				if(task == null){
					task = new DownloadTask(DownloadService.this.getApplicationContext(),fileInfo);
					mDownLoaders.put(fileInfo.getUrl(), task);
				}
				// If the same url is started again while it is downloading, the handler only logs.
				if (task.isLoading()) {
					Logger.w(TAG, fileInfo.getFilename()+"正在下载。。。");
				}else {
					task.download();
				}
				break;
			}
		}
	};

	/** 自定义的Initthread 获取文件长度 */
	class Initthread extends Thread {
		private FileInfo mFileInfo = null;
		private HttpURLConnection connec;

		public Initthread(FileInfo mFileInfo) {
			this.mFileInfo = mFileInfo;
		}

		@Override
		public void run() {
			super.run();
			String urlstr = mFileInfo.getUrl();
			// The local file name is the MD5 of the url, so the same url always maps to the same
			// file under DOWNLOAD_PATH.
			String videoname = MD5.getMD5(urlstr);

			Logger.w(TAG, "网络路径：" + urlstr +"---文件名字:" + videoname);
			boolean db = mFinishedDAO.isFinish(urlstr);
			boolean threaddb = mDAO.isExists(urlstr);
           
			boolean local = FileUtil.isExist(DOWNLOAD_PATH + videoname);
			// If the row is finished and the file exists, the thread stops. If the row is finished
			// but the file is missing, the row is deleted and the download restarts. If the row is
			// unfinished, thread records exist and the file is missing, the records are deleted so
			// it starts fresh. In all other cases the thread records are kept.
			if (db && local) {
				Logger.w(TAG, videoname + "已经下载完成");
				mHandler.obtainMessage(MSG_FINISHED, mFileInfo).sendToTarget();
				return;
			} else if (db && !local) {
				mFinishedDAO.deleteInfo(urlstr);
			}else if (threaddb == true && !local) {
				mDAO.deleteThread(urlstr);
			}
			try {
				// 连接网络文件
				URL httpurl = new URL(mFileInfo.getUrl());
				connec = (HttpURLConnection) httpurl.openConnection();
				connec.setConnectTimeout(3000);
				connec.setRequestMethod("GET");
				int length = -1;
				// Only a 200 response supplies a length; any other status leaves it at -1.
				if (connec.getResponseCode() == 200) {
					// 获取文件长度
					length = connec.getContentLength();
				}
				// A non-200 status or an unknown length (-1) ends the thread without posting
				// MSG_INIT, so no task is created.
				if (length <= 0) {
					return;
				}
				// 判断下载目录是否存在，没有则创建
				File dir = new File(DOWNLOAD_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// 设置文件长度
				mFileInfo.setLength(length);
				// The handler receives this same FileInfo object, with the fetched length already
				// set.
				mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return when length is invalid.
				try {
					connec.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

    /** 定义接收器 **/
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (ACTION_FINISH.equalsIgnoreCase(action)) {
                // 下载完成后获取intent传递过来的其它参数
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                // The toast is shown only when the broadcast carries a fileInfo extra.
                if (fileInfo != null) {
                    Toast.makeText(DownloadService.this, fileInfo.getFilename() + "下载完成", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
	

}
