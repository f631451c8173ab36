/*
 * Stores each download thread's range and progress in thread_info through one shared DBHelper,
 * keyed by url and thread_id. All reads go through query, which turns every matching row into a
 * ThreadInfo. The writes and query all lock the one instance, so only one database call runs at a
 * time.
 */
package com.obvetor.gymnasium.module.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvetor.gymnasium.module.download.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程信息的数据库实现；三个下载线程同时写入，所以写操作是同步的
 */
public class ThreadDAOImpl implements ThreadDAO {

	private DBHelper mDbHelper;
	/**
	 * Made on the first getInstance call with that call's context; contexts passed later are
	 * ignored.
	 */
	private static ThreadDAOImpl mInstance = null;

	private ThreadDAOImpl(Context context) {
		mDbHelper = new DBHelper(context);
	}

	public static synchronized ThreadDAOImpl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ThreadDAOImpl(context);
		}
		return mInstance;
	}

	@Override
	public synchronized void insertThread(ThreadInfo threadinfo) {
		mDbHelper.getWritableDatabase().execSQL(
				"insert into thread_info(thread_id,url,start,end,finished) values(?,?,?,?,?)",
				new Object[] { threadinfo.getId(), threadinfo.getUrl(), threadinfo.getStart(), threadinfo.getEnd(),
						threadinfo.getFinished() });
	}

	@Override
	public synchronized void deleteThread(String url) {
		// Removes every thread row of the url at once.
		mDbHelper.getWritableDatabase().execSQL("delete from thread_info where url = ?", new Object[] { url });
	}

	@Override
	public synchronized void updateThread(String url, int finished, int thread_id) {
		// Only the finished count changes; start and end stay as inserted.
		mDbHelper.getWritableDatabase().execSQL("update thread_info set finished = ? where url = ? and thread_id = ?",
				new Object[] { finished, url, thread_id });
	}

	@Override
	public List<ThreadInfo> getThreads(String urlstr) {
		return query("select * from thread_info where url = ?", urlstr);
	}

	@Override
	public boolean isExists(String url) {
		// Runs the full query and checks the list, so any row for the url counts.
		return !getThreads(url).isEmpty();
	}

	@Override
	public List<ThreadInfo> getAllThreads(int threadfinished) {
		// For example, threadfinished 0 returns every thread that has stored no downloaded bytes,
		// across all urls.
		return query("select * from thread_info where finished = ?", String.valueOf(threadfinished));
	}

	private synchronized List<ThreadInfo> query(String sql, String arg) {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { arg });
		while (cursor.moveToNext()) {
			// Columns are found by name, so the column order of select * does not matter; _id is
			// never read.
			list.add(new ThreadInfo(cursor.getInt(cursor.getColumnIndex("thread_id")),
					cursor.getString(cursor.getColumnIndex("url")), cursor.getInt(cursor.getColumnIndex("start")),
					cursor.getInt(cursor.getColumnIndex("end")), cursor.getInt(cursor.getColumnIndex("finished"))));
		}
		cursor.close();
		return list;
	}
}
