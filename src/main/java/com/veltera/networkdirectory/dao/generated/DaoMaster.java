/*
 * Registers the ten table DAOs of schema version 1 and creates or drops their tables in one fixed
 * sequence. The constructor builds one DaoConfig per registered class in the inherited
 * daoConfigMap. Each newSession hands that map to a DaoSession over the same database.
 * DatabaseHelper calls createAllTables on first open, and calls dropAllTables and then
 * createAllTables when the version changes.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster and used by DatabaseHelper as the SQLiteOpenHelper version;
     * raising it makes DatabaseHelper drop and recreate every table, so stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call runs its own CREATE TABLE; with ifNotExists false, one existing table makes
        // its statement throw, and the tables after it in this list are not created.
        SystemVersionsDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        PortDao.createTable(db, ifNotExists);
        PersonDao.createTable(db, ifNotExists);
        OfficeDao.createTable(db, ifNotExists);
        ServiceDao.createTable(db, ifNotExists);
        PortServiceOfficeDao.createTable(db, ifNotExists);
        OfficeServiceSpecialistDao.createTable(db, ifNotExists);
        CustomerServiceDao.createTable(db, ifNotExists);
        CustomerServiceCountryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws and the tables after it in
        // this list are not dropped.
        SystemVersionsDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        PortDao.dropTable(db, ifExists);
        PersonDao.dropTable(db, ifExists);
        OfficeDao.dropTable(db, ifExists);
        ServiceDao.dropTable(db, ifExists);
        PortServiceOfficeDao.dropTable(db, ifExists);
        OfficeServiceSpecialistDao.dropTable(db, ifExists);
        CustomerServiceDao.dropTable(db, ifExists);
        CustomerServiceCountryDao.dropTable(db, ifExists);
    }

    /**
     * A DAO class left out of this list gets no DaoConfig, so sessions created here cannot provide
     * it.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SystemVersionsDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(PortDao.class);
        registerDaoClass(PersonDao.class);
        registerDaoClass(OfficeDao.class);
        registerDaoClass(ServiceDao.class);
        registerDaoClass(PortServiceOfficeDao.class);
        registerDaoClass(OfficeServiceSpecialistDao.class);
        registerDaoClass(CustomerServiceDao.class);
        registerDaoClass(CustomerServiceCountryDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key for the session's life, so loading the same row
        // twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
