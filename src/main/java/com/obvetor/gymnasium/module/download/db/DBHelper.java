/*
 * Creates the two tables of download.db the first time the database is opened.
 */
package com.obvetor.gymnasium.module.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库：每个下载线程的进度(thread_info)和已下载视频的信息(finished_info)
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "download.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves every table as it stands.
	 */
	private static final int VERSION = 1;

	/**
	 * _id is the table's own key and the thread's number goes in thread_id, so many rows may share
	 * one url.
	 */
	private static final String SQL_CREATE_THREAD = "create table thread_info(_id integer primary key autoincrement,"
			+ "thread_id integer, url text, start integer, end integer, finished integer)";
	/**
	 * iscollect and isfinished hold flags as integers and start at 0 when an insert leaves them
	 * out.
	 */
	private static final String SQL_CREATE_FINISHED = "create table finished_info(_id integer primary key autoincrement,"
			+ "videoid text, name text, thumb text, acount integer, length integer, url text, type integer,"
			+ "coursename text, periodname text, iscollect integer default 0, isfinished integer default 0)";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_THREAD);
		db.execSQL(SQL_CREATE_FINISHED);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
