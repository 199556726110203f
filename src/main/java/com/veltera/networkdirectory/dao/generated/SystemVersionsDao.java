/*
 * Maps SystemVersions entities, which hold two nullable integer version numbers, to the keyless
 * SYSTEM_VERSIONS table through the greenDAO AbstractDao base. createTable and dropTable manage
 * the table. bindValues and readEntity convert between the two Integer fields and the columns in
 * Properties order. The key methods return null because the key type is Void.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.SystemVersions;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table SYSTEM_VERSIONS.
*/
public class SystemVersionsDao extends AbstractDao<SystemVersions, Void> {

    public static final String TABLENAME = "SYSTEM_VERSIONS";

    /**
     * Properties of entity SystemVersions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 give the column positions used by bindValues (ordinal+1) and readEntity
         * (offset+ordinal). Neither column is a primary key.
         */
        public final static Property DataBaseVersion = new Property(0, Integer.class, "dataBaseVersion", false, "DATA_BASE_VERSION");
        public final static Property SoftwareVersion = new Property(1, Integer.class, "softwareVersion", false, "SOFTWARE_VERSION");
    };


    public SystemVersionsDao(DaoConfig config) {
        super(config);
    }
    
    public SystemVersionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are plain nullable INTEGERs with no key or constraint, so the table accepts
        // any number of rows, duplicates included.
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_VERSIONS' (" + //
                "'DATA_BASE_VERSION' INTEGER," + // 0: dataBaseVersion
                "'SOFTWARE_VERSION' INTEGER);"); // 1: softwareVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_VERSIONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemVersions entity) {
        // Integer values are widened to long for bindLong. A null field leaves its parameter
        // unbound, which after clearBindings means NULL.
        stmt.clearBindings();
 
        Integer dataBaseVersion = entity.getDataBaseVersion();
        if (dataBaseVersion != null) {
            stmt.bindLong(1, dataBaseVersion);
        }
 
        Integer softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindLong(2, softwareVersion);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SystemVersions readEntity(Cursor cursor, int offset) {
        // getInt reads each column back as an int, and isNull keeps a stored NULL as a null
        // Integer rather than 0.
        SystemVersions entity = new SystemVersions( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // dataBaseVersion
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // softwareVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemVersions entity, int offset) {
        entity.setDataBaseVersion(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setSoftwareVersion(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(SystemVersions entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SystemVersions entity) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
