/*
 * Maps CustomerService objects to the fifteen-column CUSTOMER_SERVICE table: an id, thirteen text
 * fields for a name, phone and fax numbers and an email, and two REAL coordinates. greenDAO's
 * AbstractDao calls bindValues to write a row, readKey and readEntity to read one back at a cursor
 * offset, and updateKeyAfterInsert to record the row id SQLite assigns. Unlike OfficeDao it keeps
 * no session and has no joined loads. For every field, the Properties ordinal, the CREATE TABLE
 * position, the bind index minus one and the cursor offset must match.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.CustomerService;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CUSTOMER_SERVICE.
*/
public class CustomerServiceDao extends AbstractDao<CustomerService, Long> {

    /**
     * Table name used by createTable and dropTable below.
     */
    public static final String TABLENAME = "CUSTOMER_SERVICE";

    /**
     * Properties of entity CustomerService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column CUSTOMER_SERVICE_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "CUSTOMER_SERVICE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        /**
         * Each ordinal here is the field's column position; for example PhoneExt, ordinal 3, is
         * bound at index 4 and read at offset + 3.
         */
        public final static Property PhoneExt = new Property(3, String.class, "phoneExt", false, "PHONE_EXT");
        public final static Property TollFreePhone = new Property(4, String.class, "tollFreePhone", false, "TOLL_FREE_PHONE");
        public final static Property Phone2 = new Property(5, String.class, "phone2", false, "PHONE2");
        public final static Property PhoneAfterHours = new Property(6, String.class, "phoneAfterHours", false, "PHONE_AFTER_HOURS");
        public final static Property PhoneAfterHours2 = new Property(7, String.class, "phoneAfterHours2", false, "PHONE_AFTER_HOURS2");
        public final static Property PhoneAfterHours3 = new Property(8, String.class, "phoneAfterHours3", false, "PHONE_AFTER_HOURS3");
        public final static Property Fax = new Property(9, String.class, "fax", false, "FAX");
        public final static Property TollFreeFax = new Property(10, String.class, "tollFreeFax", false, "TOLL_FREE_FAX");
        public final static Property Fax2 = new Property(11, String.class, "fax2", false, "FAX2");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        /**
         * Latitude is ordinal 13 and longitude 14, the reverse of OfficeDao's order, so index code
         * cannot be copied between the two classes.
         */
        public final static Property Latitude = new Property(13, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(14, Double.class, "longitude", false, "LONGITUDE");
    };

    public CustomerServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, CREATE throws when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Phone, fax and email fields are TEXT, so a value such as a leading + or leading zeros is
        // stored exactly as given; only the two coordinates are REAL.
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOMER_SERVICE' (" + //
                "'CUSTOMER_SERVICE_ID' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PHONE' TEXT," + // 2: phone
                "'PHONE_EXT' TEXT," + // 3: phoneExt
                "'TOLL_FREE_PHONE' TEXT," + // 4: tollFreePhone
                "'PHONE2' TEXT," + // 5: phone2
                "'PHONE_AFTER_HOURS' TEXT," + // 6: phoneAfterHours
                "'PHONE_AFTER_HOURS2' TEXT," + // 7: phoneAfterHours2
                "'PHONE_AFTER_HOURS3' TEXT," + // 8: phoneAfterHours3
                "'FAX' TEXT," + // 9: fax
                "'TOLL_FREE_FAX' TEXT," + // 10: tollFreeFax
                "'FAX2' TEXT," + // 11: fax2
                "'EMAIL' TEXT," + // 12: email
                "'LATITUDE' REAL," + // 13: latitude
                "'LONGITUDE' REAL);"); // 14: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOMER_SERVICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerService entity) {
        // The statement is reused, so clearing first lets each field that is null below go in as
        // NULL rather than keep an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are one-based: ordinal n binds at n+1, so id at 1 and longitude, ordinal
            // 14, at 15. A null id stays NULL so SQLite picks the row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Each optional text field is bound only when present; skipping it leaves that position
        // NULL after clearBindings.
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
 
        String phoneExt = entity.getPhoneExt();
        if (phoneExt != null) {
            stmt.bindString(4, phoneExt);
        }
 
        String tollFreePhone = entity.getTollFreePhone();
        if (tollFreePhone != null) {
            stmt.bindString(5, tollFreePhone);
        }
 
        String phone2 = entity.getPhone2();
        if (phone2 != null) {
            stmt.bindString(6, phone2);
        }
 
        String phoneAfterHours = entity.getPhoneAfterHours();
        if (phoneAfterHours != null) {
            stmt.bindString(7, phoneAfterHours);
        }
 
        String phoneAfterHours2 = entity.getPhoneAfterHours2();
        if (phoneAfterHours2 != null) {
            stmt.bindString(8, phoneAfterHours2);
        }
 
        String phoneAfterHours3 = entity.getPhoneAfterHours3();
        if (phoneAfterHours3 != null) {
            stmt.bindString(9, phoneAfterHours3);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(10, fax);
        }
 
        String tollFreeFax = entity.getTollFreeFax();
        if (tollFreeFax != null) {
            stmt.bindString(11, tollFreeFax);
        }
 
        String fax2 = entity.getFax2();
        if (fax2 != null) {
            stmt.bindString(12, fax2);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }
 
        // Coordinates are boxed Doubles, so a missing position is null and stored as NULL rather
        // than as 0.0.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(14, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Highest bind index, 15, equals the column count; a new column would need index 16
            // and a matching DDL entry.
            stmt.bindDouble(15, longitude);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a plain query over this
        // table passes 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerService readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which follows the column order; each isNull test
        // keeps a NULL column as null instead of the cursor's reading of NULL.
        CustomerService entity = new CustomerService( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneExt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tollFreePhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phoneAfterHours
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneAfterHours2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phoneAfterHours3
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fax
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tollFreeFax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fax2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // latitude
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14) // longitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerService entity, int offset) {
        // Refills an existing entity from the row, setting every one of its fields, so a column
        // that is NULL clears the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTollFreePhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneAfterHours(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhoneAfterHours2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneAfterHours3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTollFreeFax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFax2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Coordinates are read with getDouble from offsets 13 and 14, matching the REAL columns.
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CustomerService entity, long rowId) {
        // Copies the SQLite row id into the entity so an insert made with a null id leaves the
        // entity holding its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerService entity) {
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
    
}
