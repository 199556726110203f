/*
 * Maps Port entities to the PORT table for greenDAO. It creates and drops the table, binds an
 * entity's fields to insert and update statements, and reads them back from cursor rows at a given
 * column offset. The Properties ordinals, the column order in createTable, the bind indices and
 * the cursor offsets all follow the order id, name, countryId, so changing one means changing all
 * of them. A deep query joins COUNTRY on COUNTRY_ID and fills each Port's country in the same
 * pass, using the CountryDao from the session held here.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.Country;
import com.veltera.networkdirectory.model.generated.Port;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table PORT.
*/
public class PortDao extends AbstractDao<Port, Long> {

    public static final String TABLENAME = "PORT";

    /**
     * Properties of entity Port.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to cursor offset 0 and bind index 1. The true flag marks
         * the primary key, stored in column PORT_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "PORT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * A plain integer column holding the country's key; the table declares no constraint for
         * it.
         */
        public final static Property CountryId = new Property(2, Long.class, "countryId", false, "COUNTRY_ID");
    };

    /**
     * Kept so that attachEntity can hand it to each Port, and so the deep query code can reach the
     * CountryDao.
     */
    private DaoSession daoSession;

    public PortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PORT_ID declared as INTEGER PRIMARY KEY is SQLite's rowid alias, which is why
        // updateKeyAfterInsert can take the insert's row id as the entity id.
        db.execSQL("CREATE TABLE " + constraint + "'PORT' (" + //
                "'PORT_ID' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'COUNTRY_ID' INTEGER);"); // 2: countryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Port entity) {
        // The statement is reused across entities, so it is cleared first; a null field then goes
        // in as NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based while property ordinals are 0-based: id goes to 1, name to
            // 2 and countryId to 3.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(3, countryId);
        }
    }

    @Override
    protected void attachEntity(Port entity) {
        super.attachEntity(entity);
        // Without this session, a Port loaded here could not resolve getCountry and would throw
        // the detached DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Port readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a missing value becomes null in the entity
        // instead of whatever getLong or getString gives for NULL.
        Port entity = new Port( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // countryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Port entity, int offset) {
        // Overwrites the fields of an existing entity in place, with the same offsets and NULL
        // handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Port entity, long rowId) {
        // The row id SQLite returns for the insert is the PORT_ID value, so it becomes both the
        // entity's id and the key returned to greenDAO.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Port entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built once on first use and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Port columns come first under alias T, then Country columns under alias T0;
            // loadCurrentDeep relies on this order when it splits the row by offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCountryDao().getAllColumns());
            builder.append(" FROM PORT T");
            // A LEFT JOIN keeps ports whose COUNTRY_ID matches no country row.
            builder.append(" LEFT JOIN COUNTRY T0 ON T.'COUNTRY_ID'=T0.'COUNTRY_ID'");
            // The trailing space lets a caller's clause be appended directly, as queryDeep does.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Port loadCurrentDeep(Cursor cursor, boolean lock) {
        // Port columns start at 0. Country columns start right after them, at 3 for the three Port
        // columns.
        Port entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Country country = loadCurrentOther(daoSession.getCountryDao(), cursor, offset);
        // setCountry also records the country as resolved, so a later getCountry does not query
        // again.
        entity.setCountry(country);

        return entity;    
    }

    /** Reads all available rows from the given cursor and returns a list of new Port objects. */
    public List<Port> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Port> list = new ArrayList<Port>(count);
        
        // An empty cursor returns the empty list without taking the identity scope lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope stays locked for the whole loop and room for all rows is reserved up
                // front; that is why each row is loaded with lock set to false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally frees the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Port> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the join unchanged. It must be a full clause such as
        // "WHERE T.NAME = ?" and refer to Port columns through alias T; selectionArg fills its ?
        // marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closed in finally once the list is built, whether or not loading fails.
            cursor.close();
        }
    }
 
}
