/*
 * Holds one process-wide DaoSession over the network_directory.db file, created on the first
 * getInstance call and handed out through getDaoSession.
 */
package com.veltera.networkdirectory.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltera.networkdirectory.dao.generated.DaoMaster;
import com.veltera.networkdirectory.dao.generated.DaoSession;
import com.veltera.networkdirectory.dao.generated.DatabaseHelper;

public class DataBaseSingelton {

	private static DataBaseSingelton		instance;
	private final String					DATABASE_NAME	= "network_directory.db";
	private DaoSession						daoSession;

	private DataBaseSingelton(Context context) {
		this.initDataBaseSession(context);
	}

	/**
	 * The method is synchronized so two threads cannot both build an instance. Only the first
	 * caller's context is used; later contexts are ignored.
	 */
	public static synchronized DataBaseSingelton getInstance(Context context) {
		if (DataBaseSingelton.instance == null) {
			DataBaseSingelton.instance = new DataBaseSingelton(context);
			Log.d(DataBaseSingelton.class.getName(), "New DataBaseSingelton instance");
		}
		return DataBaseSingelton.instance;
	}

	private DaoSession initDataBaseSession(Context context) {
		// From the constructor daoSession is still null, so a session is created. If a session
		// already exists, its cached entities are cleared instead of opening the database again.
		boolean isSessionCreated = this.daoSession != null;

		if (!isSessionCreated) {
			this.createDatabaseSession(context);
		}
		else {
			this.clearAndStartSession();
		}

		return this.daoSession;
	}

	private void clearAndStartSession() {
		this.daoSession.clear();

	}

	private void createDatabaseSession(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, this.DATABASE_NAME, null);
		// The session and all of its DAOs share this one writable connection.
		SQLiteDatabase dataBase = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(dataBase);
		this.daoSession = daoMaster.newSession();
		Log.d(this.getClass().getName(), "Database initialised, file: " + this.daoSession.getDatabase().getPath());
	}

	public DaoSession getDaoSession() {
		return this.daoSession;
	}
}
