package com.veltera.networkdirectory.dao.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the directory database at DaoMaster's schema version: creates all tables, and on a schema
 * change drops and creates them again (the data is downloaded anew).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // onCreate runs only for a database with no version yet, so ifNotExists is false and a
        // leftover table fails loudly.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // IF EXISTS keeps the drop from failing when a table is absent. All rows are lost, then
        // recreated empty.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
