/*
 * Maps OfficeServiceSpecialist rows, each linking an office ID, a specialist ID and a service ID,
 * with no key column. Besides plain reads and writes, it offers deep loads, where a cached SELECT
 * joins each row to its SERVICE row. loadCurrentDeep splits one joined cursor row into the entity
 * and its Service. loadDeep, loadAllDeepFromCursor and queryDeep run that query for one key, for a
 * whole cursor or for a caller-supplied WHERE clause. The deep path reaches the service DAO
 * through the session, so it needs the constructor that takes a DaoSession.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.OfficeServiceSpecialist;
import com.veltera.networkdirectory.model.generated.Service;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table OFFICE_SERVICE_SPECIALIST.
*/
public class OfficeServiceSpecialistDao extends AbstractDao<OfficeServiceSpecialist, Void> {

    public static final String TABLENAME = "OFFICE_SERVICE_SPECIALIST";

    /**
     * Properties of entity OfficeServiceSpecialist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property OfficeId = new Property(0, Long.class, "officeId", false, "OFFICE_ID");
        public final static Property SpecialistId = new Property(1, Long.class, "specialistId", false, "SPECIALIST_ID");
        public final static Property ServiceId = new Property(2, Long.class, "serviceId", false, "SERVICE_ID");
    }

    /**
     * Only the two-argument constructor sets this; after the one-argument constructor it stays
     * null, so attachEntity passes a null session and the deep methods cannot reach the service
     * DAO.
     */
    private DaoSession daoSession;


    public OfficeServiceSpecialistDao(DaoConfig config) {
        super(config);
    }
    
    public OfficeServiceSpecialistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'OFFICE_SERVICE_SPECIALIST' (" + //
                "'OFFICE_ID' INTEGER," + // 0: officeId
                "'SPECIALIST_ID' INTEGER," + // 1: specialistId
                "'SERVICE_ID' INTEGER);"); // 2: serviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFICE_SERVICE_SPECIALIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OfficeServiceSpecialist entity) {
        // Resets every parameter to NULL before binding, so a null ID is stored as NULL rather
        // than as the value bound for the previous entity.
        stmt.clearBindings();
 
        Long officeId = entity.getOfficeId();
        if (officeId != null) {
            stmt.bindLong(1, officeId);
        }
 
        Long specialistId = entity.getSpecialistId();
        if (specialistId != null) {
            stmt.bindLong(2, specialistId);
        }
 
        Long serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindLong(3, serviceId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(OfficeServiceSpecialist entity) {
        super.attachEntity(entity);
        // This runs after the base attach, so each entity handed out by this DAO carries the
        // session it came from.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public OfficeServiceSpecialist readEntity(Cursor cursor, int offset) {
        // Columns follow the table order: offset+0 is the office, offset+1 the specialist and
        // offset+2 the service; in a deep row these are the first three columns, ahead of the
        // joined service columns.
        OfficeServiceSpecialist entity = new OfficeServiceSpecialist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // officeId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // specialistId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // serviceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OfficeServiceSpecialist entity, int offset) {
        entity.setOfficeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecialistId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServiceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(OfficeServiceSpecialist entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(OfficeServiceSpecialist entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built lazily on first use and then reused, because the column lists do not change for the
     * life of the DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getServiceDao().getAllColumns());
            builder.append(" FROM OFFICE_SERVICE_SPECIALIST T");
            // LEFT JOIN keeps specialist rows whose service ID matches no SERVICE row, and their
            // service columns come back NULL; the trailing space lets callers append a WHERE
            // clause directly.
            builder.append(" LEFT JOIN SERVICE T0 ON T.'SERVICE_ID'=T0.'SERVICE_ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected OfficeServiceSpecialist loadCurrentDeep(Cursor cursor, boolean lock) {
        OfficeServiceSpecialist entity = loadCurrent(cursor, 0, lock);
        // Entity columns come first in the deep row, so the service columns start right after
        // them; with this table's three columns, the service is read from index 3 onward.
        int offset = getAllColumns().length;

        Service service = loadCurrentOther(daoSession.getServiceDao(), cursor, offset);
        entity.setService(service);

        return entity;    
    }

    public OfficeServiceSpecialist loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row yields null, and more than one row raises IllegalStateException, so only a
            // result of exactly one row is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new OfficeServiceSpecialist objects. */
    public List<OfficeServiceSpecialist> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<OfficeServiceSpecialist> list = new ArrayList<OfficeServiceSpecialist>(count);
        
        // An empty cursor skips the block and returns the empty list without touching the identity
        // scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, with room reserved for count
                // entries, so each row loads with lock false; finally always unlocks, even if a
                // row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws, so queryDeep, which opens its own
     * cursor, leaves none open.
     */
    protected List<OfficeServiceSpecialist> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OfficeServiceSpecialist> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the select, which already ends in a space, so
        // it must include the WHERE keyword and use the aliases T and T0, for example "WHERE
        // T.'OFFICE_ID'=?" with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
