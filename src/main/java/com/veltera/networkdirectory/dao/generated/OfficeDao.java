/*
 * Persists Office rows and also loads an Office together with its Country and its overall
 * responsible Person in one joined query. getSelectDeep builds and caches a SELECT over OFFICE T
 * LEFT JOIN COUNTRY T0 and PERSON T1, loadDeep and queryDeep run it, and loadCurrentDeep splits
 * each row by column counts: Office first, then Country, then Person. The DaoSession kept by the
 * constructor supplies those two DAOs and is handed to every attached Office. Properties ordinals,
 * DDL order, bind indices and cursor offsets must stay aligned.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.Country;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.model.generated.Person;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table OFFICE.
*/
public class OfficeDao extends AbstractDao<Office, Long> {

    /**
     * Table name as used in the DDL and as the FROM target, alias T, of the joined select.
     */
    public static final String TABLENAME = "OFFICE";

    /**
     * Properties of entity Office.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "OFFICE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        /**
         * Holds a PERSON_ID; getSelectDeep joins PERSON on it and loadCurrentDeep stores the match
         * through setPerson.
         */
        public final static Property OveralresponsibleId = new Property(4, Long.class, "overalresponsibleId", false, "OVERALRESPONSIBLE_ID");
        /**
         * Holds a COUNTRY_ID; getSelectDeep joins COUNTRY on it and loadCurrentDeep stores the
         * match through setCountry.
         */
        public final static Property CountryId = new Property(5, Long.class, "countryId", false, "COUNTRY_ID");
        public final static Property OfficeHours = new Property(6, String.class, "officeHours", false, "OFFICE_HOURS");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Fax = new Property(8, String.class, "fax", false, "FAX");
        public final static Property PhoneAfterHours = new Property(9, String.class, "phoneAfterHours", false, "PHONE_AFTER_HOURS");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property VisitingAddress = new Property(11, String.class, "visitingAddress", false, "VISITING_ADDRESS");
        public final static Property PostalAddress = new Property(12, String.class, "postalAddress", false, "POSTAL_ADDRESS");
        public final static Property LegalEntity = new Property(13, String.class, "legalEntity", false, "LEGAL_ENTITY");
        public final static Property TimeZone = new Property(14, String.class, "timeZone", false, "TIME_ZONE");
    };

    /**
     * Used by the deep queries to reach CountryDao and PersonDao, and by attachEntity; it must be
     * the session this DAO belongs to.
     */
    private DaoSession daoSession;

    public OfficeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE throws when OFFICE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'OFFICE' (" + //
                "'OFFICE_ID' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'LONGITUDE' REAL," + // 2: longitude
                "'LATITUDE' REAL," + // 3: latitude
                "'OVERALRESPONSIBLE_ID' INTEGER," + // 4: overalresponsibleId
                "'COUNTRY_ID' INTEGER," + // 5: countryId
                "'OFFICE_HOURS' TEXT," + // 6: officeHours
                "'EMAIL' TEXT," + // 7: email
                "'FAX' TEXT," + // 8: fax
                "'PHONE_AFTER_HOURS' TEXT," + // 9: phoneAfterHours
                "'PHONE' TEXT," + // 10: phone
                "'VISITING_ADDRESS' TEXT," + // 11: visitingAddress
                "'POSTAL_ADDRESS' TEXT," + // 12: postalAddress
                "'LEGAL_ENTITY' TEXT," + // 13: legalEntity
                "'TIME_ZONE' TEXT);"); // 14: timeZone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Office entity) {
        // Clearing first leaves any field that is null as NULL instead of a value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Longitude is ordinal 2 and bound at 3, before latitude, which is the reverse of
        // CustomerServiceDao.
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Long overalresponsibleId = entity.getOveralresponsibleId();
        if (overalresponsibleId != null) {
            // The person reference is stored as a bare id; nothing here checks that a matching
            // PERSON row exists.
            stmt.bindLong(5, overalresponsibleId);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(6, countryId);
        }
 
        String officeHours = entity.getOfficeHours();
        if (officeHours != null) {
            stmt.bindString(7, officeHours);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(9, fax);
        }
 
        String phoneAfterHours = entity.getPhoneAfterHours();
        if (phoneAfterHours != null) {
            stmt.bindString(10, phoneAfterHours);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String visitingAddress = entity.getVisitingAddress();
        if (visitingAddress != null) {
            stmt.bindString(12, visitingAddress);
        }
 
        String postalAddress = entity.getPostalAddress();
        if (postalAddress != null) {
            stmt.bindString(13, postalAddress);
        }
 
        String legalEntity = entity.getLegalEntity();
        if (legalEntity != null) {
            stmt.bindString(14, legalEntity);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(15, timeZone);
        }
    }

    /**
     * The base class calls this when it attaches a loaded or inserted Office; besides the base
     * work it gives the entity this DAO's session.
     */
    @Override
    protected void attachEntity(Office entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is 0 for a plain OFFICE query and for loadCurrentDeep, whose Office columns come
        // first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Office readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL value becomes null rather than the
        // cursor's reading of NULL.
        Office entity = new Office( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // overalresponsibleId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // countryId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // officeHours
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phoneAfterHours
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // visitingAddress
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // postalAddress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // legalEntity
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // timeZone
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Office entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setOveralresponsibleId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCountryId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOfficeHours(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneAfterHours(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVisitingAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPostalAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLegalEntity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimeZone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Office entity, long rowId) {
        // Copies the SQLite row id into the entity so a row inserted with a null id gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Office entity) {
        // A null entity yields a null key rather than an exception.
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
     * Cached text of the joined SELECT; null until getSelectDeep first runs, then reused by every
     * deep query.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily on first use, because it needs the column lists of CountryDao and PersonDao
        // from the session.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed in the order Office, Country, Person; loadCurrentDeep reads the
            // row in that same order, so changing one means changing the other.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCountryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPersonDao().getAllColumns());
            builder.append(" FROM OFFICE T");
            // LEFT JOIN keeps an Office whose country or person id is NULL or matches no row; that
            // Office's T0 or T1 columns then come back NULL.
            builder.append(" LEFT JOIN COUNTRY T0 ON T.'COUNTRY_ID'=T0.'COUNTRY_ID'");
            builder.append(" LEFT JOIN PERSON T1 ON T.'OVERALRESPONSIBLE_ID'=T1.'PERSON_ID'");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Office loadCurrentDeep(Cursor cursor, boolean lock) {
        // Office's columns come first in the row, so it is read from offset 0.
        Office entity = loadCurrent(cursor, 0, lock);
        // Country's columns start right after Office's: with 15 Office columns, the country is
        // read from index 15.
        int offset = getAllColumns().length;

        Country country = loadCurrentOther(daoSession.getCountryDao(), cursor, offset);
        entity.setCountry(country);
        // Skipping Country's 2 columns puts Person at index 17, spanning 17 to 23 for its 7
        // columns.
        offset += daoSession.getCountryDao().getAllColumns().length;

        Person person = loadCurrentOther(daoSession.getPersonDao(), cursor, offset);
        entity.setPerson(person);

        return entity;    
    }

    /**
     * Loads one Office by primary key with its Country and Person set, or returns null when the
     * key is null or no row matches.
     */
    public Office loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column, since the WHERE clause
        // below compares one column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T's key column compared with a ? placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as text, so key 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row means no such office, so null is returned and the finally block still closes
            // the cursor.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a single key is reported as an error rather than one row
                // being picked.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true makes loadCurrent take the identity-scope lock itself, as no outer lock is
            // held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path out of the try, including the null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Office objects. */
    public List<Office> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes both the list and the identity scope's reservation before the loop.
        int count = cursor.getCount();
        List<Office> list = new ArrayList<Office>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why loadCurrentDeep is called
            // with lock false.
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
                    // unlock sits in finally so an exception while reading a row does not leave
                    // the scope locked.
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list, not null.
        return list;
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Office> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must carry its own
        // keyword, for example "WHERE T.'COUNTRY_ID'=?" with one selection argument; the aliases
        // T, T0 and T1 can be used in it.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
 
}
