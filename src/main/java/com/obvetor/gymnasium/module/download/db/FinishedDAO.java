/*
 * Keeps one row per video url in the finished_info table through a shared DBHelper, recording its
 * metadata and whether it has finished downloading. getInstance hands out a single lazily created
 * instance. insertInfo adds a row only when isExists finds no row with that url, and finishedInfo
 * sets the isfinished flag to 1 or 0. The query methods read rows back into FileInfo objects.
 * isFinish, getAllFinishedInfo and getAllUnFinishedInfo all depend on isfinished holding 1 or 0,
 * and insertInfo never writes isfinished or iscollect, so a new row's values for them depend on
 * the table definition.
 */
package com.obvetor.gymnasium.module.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvetor.gymnasium.common.helper.util.Logger;
import com.obvetor.gymnasium.module.download.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于保存已经下载完成的视频标记信息
 */
public class FinishedDAO {
	
	private static final String TAG = FinishedDAO.class.getSimpleName();
	
	/**
	 * Built from the context passed to the first getInstance call and used for every query after
	 * that.
	 */
	private DBHelper mDbHelper;
	private static FinishedDAO mInstance = null;

	private FinishedDAO(Context context) {
		mDbHelper = new DBHelper(context);
	}

	/**
	 * The first caller's context is kept for the life of the instance, and later contexts are
	 * ignored. The outer null check skips locking once the instance exists. The inner check stops
	 * two threads that both saw null from each creating one.
	 */
	public static FinishedDAO getInstance(Context context) {
		if (mInstance == null) {
			synchronized (FinishedDAO.class) {
				if (mInstance == null)
					mInstance = new FinishedDAO(context);
			}
		}
		return mInstance;
	}
	
	public void insertInfo(FileInfo fileinfo) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// A url that is already stored is not inserted again, so url acts as the row key and an
		// existing row keeps its old fields.
		if(!isExists(fileinfo.getUrl())){
            db.execSQL(
                    "insert into finished_info(videoid,name,thumb,acount,length,url,type,coursename,periodname) values (?,?,?,?,?,?,?,?,?)",
                    new Object[] { fileinfo.getId(),fileinfo.getFilename(), fileinfo.getThumb(),
                            fileinfo.getAcount(), fileinfo.getVideolen(), fileinfo.getUrl(), fileinfo.getVideotype(),
                            fileinfo.getCoursename(), fileinfo.getPeriodname() });
        }
		Logger.w(TAG, "插入视频信息成功");
	}
	

	
	public void deleteInfo(String url) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.execSQL("delete from finished_info where url=?", new Object[] { url });
	}

	
	/**
	 * 更新下载状态
	 */
	public void finishedInfo(String url,boolean isfinished) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// The boolean is stored as 1 or 0, which matches the == 1 reads and the "1"/"0" filters
		// below. If no row has this url, nothing changes.
		db.execSQL("update finished_info set isfinished = ? where url=?", new Object[] {isfinished ? 1:0, url});
		Logger.w(TAG, "视频下载完成,更新数据库");
	}


	/**
	 * 通过web地址查询任务信息
	 */
	public List<FileInfo> getThreads(String urlstr) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		List<FileInfo> list = new ArrayList<FileInfo>();
		// Every row with this url is returned in order, and the list is empty when none match.
		Cursor cursor = db.rawQuery("select * from finished_info where url=?",
				new String[] { urlstr });
		while (cursor.moveToNext()) {
			FileInfo fileinfo = new FileInfo();
            fileinfo.setId(cursor.getString(cursor.getColumnIndex("videoid")));
			fileinfo.setFilename(cursor.getString(cursor.getColumnIndex("name")));
            fileinfo.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			fileinfo.setAcount(cursor.getInt(cursor.getColumnIndex("acount")));
			fileinfo.setVideolen(cursor.getInt(cursor.getColumnIndex("length")));
			fileinfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            // Any stored value other than 1 reads as false, for both iscollect and isfinished.
            fileinfo.setIscollect(cursor.getInt(cursor.getColumnIndex("iscollect")) == 1);
            fileinfo.setFinished(cursor.getInt(cursor.getColumnIndex("isfinished")) == 1);
            fileinfo.setVideotype(cursor.getInt(cursor.getColumnIndex("type")));
            fileinfo.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
            fileinfo.setPeriodname(cursor.getString(cursor.getColumnIndex("periodname")));
            list.add(fileinfo);
		}
		cursor.close();
		return list;
	}


	/**
	 * 查询下载任务的状态,是否已经下载完成
	 */
	public boolean isFinish(String urlstr) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from finished_info where url=?", new String[] { urlstr });
		// On an empty result moveToFirst finds no row, and the getCount check short-circuits
		// before getInt, so the result is false. Only the first matching row is read.
		cursor.moveToFirst();
		boolean flag = cursor.getCount() != 0 && cursor.getInt(cursor.getColumnIndex("isfinished")) == 1;
		cursor.close();
		return flag;
	}
	
	
	/**
	 * 查询所有已经下载完成的
	 */
	public List<FileInfo> getAllFinishedInfo() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		List<FileInfo> list = new ArrayList<FileInfo>();
		// A row whose isfinished is NULL matches neither this filter nor the "0" filter, so it
		// appears in neither list.
		Cursor cursor = db.rawQuery("select * from finished_info where isfinished=?", new String[] { "1" });
		while (cursor.moveToNext()) {
			FileInfo fileinfo = new FileInfo();
            fileinfo.setId(cursor.getString(cursor.getColumnIndex("videoid")));
			fileinfo.setFilename(cursor.getString(cursor.getColumnIndex("name")));
            fileinfo.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			fileinfo.setAcount(cursor.getInt(cursor.getColumnIndex("acount")));
			fileinfo.setVideolen(cursor.getInt(cursor.getColumnIndex("length")));
			fileinfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            fileinfo.setIscollect(cursor.getInt(cursor.getColumnIndex("iscollect")) == 1);
            fileinfo.setFinished(cursor.getInt(cursor.getColumnIndex("isfinished")) == 1);
            fileinfo.setVideotype(cursor.getInt(cursor.getColumnIndex("type")));
            fileinfo.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
            fileinfo.setPeriodname(cursor.getString(cursor.getColumnIndex("periodname")));
            list.add(fileinfo);
		}
        Logger.w(TAG, "获取已经下载完成的");
        cursor.close();
		return list;
	}


	/**
	 * 查询所有没有下载完成的
	 */
	public List<FileInfo> getAllUnFinishedInfo() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		List<FileInfo> list = new ArrayList<FileInfo>();
		// Lists rows explicitly marked 0 by finishedInfo. Rows never updated appear here only if
		// the table stores 0 for them by default.
		Cursor cursor = db.rawQuery("select * from finished_info where isfinished=?", new String[] { "0" });
		while (cursor.moveToNext()) {
			FileInfo fileinfo = new FileInfo();
            fileinfo.setId(cursor.getString(cursor.getColumnIndex("videoid")));
			fileinfo.setFilename(cursor.getString(cursor.getColumnIndex("name")));
            fileinfo.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
			fileinfo.setAcount(cursor.getInt(cursor.getColumnIndex("acount")));
			fileinfo.setVideolen(cursor.getInt(cursor.getColumnIndex("length")));
			fileinfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            fileinfo.setIscollect(cursor.getInt(cursor.getColumnIndex("iscollect")) == 1);
            fileinfo.setFinished(cursor.getInt(cursor.getColumnIndex("isfinished")) == 1);
            fileinfo.setVideotype(cursor.getInt(cursor.getColumnIndex("type")));
            fileinfo.setCoursename(cursor.getString(cursor.getColumnIndex("coursename")));
            fileinfo.setPeriodname(cursor.getString(cursor.getColumnIndex("periodname")));
            list.add(fileinfo);
		}
        cursor.close();
		return list;
	}

	/**
	 * 查询任务信息是否存在
	 */
	public boolean isExists(String url) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		List<FileInfo> list = new ArrayList<FileInfo>();
		Cursor cursor = db.rawQuery("select * from finished_info where url=?", new String[] { url });
		// On a fresh cursor moveToNext is true only if at least one row matches the url.
		boolean flag = cursor.moveToNext();
        cursor.close();
        return flag;
	}
	
}
