/*
 * Maps PortServiceOffice entities to the keyless PORT_SERVICE_OFFICE table of three nullable
 * INTEGER columns through the greenDAO AbstractDao base, and adds deep loads that join each row to
 * its Service. bindValues and readEntity convert between entity fields and column positions, which
 * the Properties ordinals set. getSelectDeep caches one joined SELECT, which loadDeep and
 * queryDeep extend with a WHERE clause. loadCurrentDeep reads the row's own columns and then the
 * Service columns that follow them.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.PortServiceOffice;
import com.veltera.networkdirectory.model.generated.Service;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table PORT_SERVICE_OFFICE.
*/
public class PortServiceOfficeDao extends AbstractDao<PortServiceOffice, Void> {

    public static final String TABLENAME = "PORT_SERVICE_OFFICE";

    /**
     * Properties of entity PortServiceOffice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are column positions: bindValues binds ordinal+1 and readEntity reads
         * offset+ordinal, so they must match the CREATE TABLE order.
         */
        public final static Property PortId = new Property(0, Long.class, "portId", false, "PORT_ID");
        public final static Property OfficeId = new Property(1, Long.class, "officeId", false, "OFFICE_ID");
        public final static Property ServiceId = new Property(2, Long.class, "serviceId", false, "SERVICE_ID");
    };

    /**
     * Only the two-argument constructor sets this field. The deep-load methods need it because
     * they ask it for the ServiceDao.
     */
    private DaoSession daoSession;


    public PortServiceOfficeDao(DaoConfig config) {
        super(config);
    }
    
    public PortServiceOfficeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call do nothing on an existing table. No column is a primary
        // key.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PORT_SERVICE_OFFICE' (" + //
                "'PORT_ID' INTEGER," + // 0: portId
                "'OFFICE_ID' INTEGER," + // 1: officeId
                "'SERVICE_ID' INTEGER);"); // 2: serviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PORT_SERVICE_OFFICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PortServiceOffice entity) {
        // The statement is reused, so bindings are cleared first, and a field that is null is
        // simply not bound, leaving that parameter NULL. For portId 5, officeId null and serviceId
        // 7, parameters 1 and 3 get 5 and 7, and parameter 2 stays NULL.
        stmt.clearBindings();
 
        Long portId = entity.getPortId();
        if (portId != null) {
            stmt.bindLong(1, portId);
        }
 
        Long officeId = entity.getOfficeId();
        if (officeId != null) {
            stmt.bindLong(2, officeId);
        }
 
        Long serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindLong(3, serviceId);
        }
    }

    @Override
    protected void attachEntity(PortServiceOffice entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read; the key type is Void.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PortServiceOffice readEntity(Cursor cursor, int offset) {
        // Reading from offset lets this work on a joined cursor where these columns start later.
        // NULL columns give null fields, not 0.
        PortServiceOffice entity = new PortServiceOffice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // portId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // officeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // serviceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PortServiceOffice entity, int offset) {
        entity.setPortId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOfficeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServiceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(PortServiceOffice entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PortServiceOffice entity) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The SQL is built once and cached. Entity columns (T) come before Service columns
            // (T0), which is the order loadCurrentDeep relies on. LEFT JOIN keeps rows that have
            // no matching Service, and the trailing space lets a WHERE clause follow directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getServiceDao().getAllColumns());
            builder.append(" FROM PORT_SERVICE_OFFICE T");
            builder.append(" LEFT JOIN SERVICE T0 ON T.'SERVICE_ID'=T0.'SERVICE_ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PortServiceOffice loadCurrentDeep(Cursor cursor, boolean lock) {
        PortServiceOffice entity = loadCurrent(cursor, 0, lock);
        // Service columns start right after this entity's own three, so offset is 3.
        int offset = getAllColumns().length;

        Service service = loadCurrentOther(daoSession.getServiceDao(), cursor, offset);
        entity.setService(service);

        return entity;    
    }

    public PortServiceOffice loadDeep(Long key) {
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
            // No row gives null. More than one row throws with the row count, so a duplicate match
            // is an error rather than a first pick. The finally block always closes the cursor.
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
    
    /** Reads all available rows from the given cursor and returns a list of new PortServiceOffice objects. */
    public List<PortServiceOffice> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PortServiceOffice> list = new ArrayList<PortServiceOffice>(count);
        
        // An empty cursor returns the empty list without touching the identity scope. Otherwise
        // the scope is locked once for the whole loop, which is why each row loads with lock
        // false.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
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
    
    protected List<PortServiceOffice> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PortServiceOffice> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim, so it needs its own keyword and the T and T0 aliases, as in
        // queryDeep("WHERE T.PORT_ID=?", "4"). selectionArg fills the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
