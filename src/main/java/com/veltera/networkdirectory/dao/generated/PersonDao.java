/*
 * Maps Person objects to the seven-column PERSON table through greenDAO's AbstractDao, which calls
 * bindValues to write rows and readKey and readEntity to read them back at a cursor offset.
 * Besides plain PERSON queries, OfficeDao reads Person columns through this class in its joined
 * select, where they start at offset 17. Properties ordinals, DDL order, bind indices and read
 * offsets must change together.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.Person;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PERSON.
*/
public class PersonDao extends AbstractDao<Person, Long> {

    /**
     * Table name used in the DDL; OfficeDao joins this table under the alias T1.
     */
    public static final String TABLENAME = "PERSON";

    /**
     * Properties of entity Person.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * PERSON_ID is the column OfficeDao joins OFFICE's OVERALRESPONSIBLE_ID against.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "PERSON_ID");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        /**
         * The field and column names SureName and SURE_NAME are used as written; renaming them
         * changes the table and the query property.
         */
        public final static Property SureName = new Property(2, String.class, "sureName", false, "SURE_NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property MobilePhone = new Property(5, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
    };

    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, CREATE throws when PERSON already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PERSON' (" + //
                "'PERSON_ID' INTEGER PRIMARY KEY," + // 0: id
                "'FIRST_NAME' TEXT," + // 1: firstName
                "'SURE_NAME' TEXT," + // 2: sureName
                "'EMAIL' TEXT," + // 3: email
                "'PHONE' TEXT," + // 4: phone
                "'MOBILE_PHONE' TEXT," + // 5: mobilePhone
                "'TITLE' TEXT);"); // 6: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Person entity) {
        // Clearing first makes any field that is null go in as NULL instead of a value left from
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions are one-based: ordinal n binds at n+1, from id at 1 to title at 7. A null
            // id stays NULL so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String sureName = entity.getSureName();
        if (sureName != null) {
            stmt.bindString(3, sureName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(6, mobilePhone);
        }
 
        // Title is the last column, bound at 7, the table's column count.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // In OfficeDao's joined select offset is 17, so the person key comes from cursor index 17.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Person readEntity(Cursor cursor, int offset) {
        // Each isNull test turns a NULL column into null; in the joined select a missing person
        // makes all of these columns NULL.
        Person entity = new Person( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sureName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobilePhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Overwrites every field of the given entity, so NULL columns reset fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSureName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobilePhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Person entity, long rowId) {
        // Copies the SQLite row id into the entity so a person inserted with a null id gets its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Person entity) {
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
