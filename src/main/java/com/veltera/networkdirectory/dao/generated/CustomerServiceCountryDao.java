/*
 * Maps CustomerServiceCountry objects to and from a two-column table that pairs a customer service
 * ID with a country ID and has no key column. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into an insert or update statement. The two readEntity
 * forms rebuild an entity from a cursor row, starting at a given column offset. Because the table
 * has no key, every key method returns null.
 */
package com.veltera.networkdirectory.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.veltera.networkdirectory.model.generated.CustomerServiceCountry;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table CUSTOMER_SERVICE_COUNTRY.
*/
public class CustomerServiceCountryDao extends AbstractDao<CustomerServiceCountry, Void> {

    public static final String TABLENAME = "CUSTOMER_SERVICE_COUNTRY";

    /**
     * Properties of entity CustomerServiceCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column's zero-based position in the row;
         * bindValues uses that position plus one, because statement parameters start at 1.
         */
        public final static Property CustomerServiceId = new Property(0, Long.class, "customerServiceId", false, "CUSTOMER_SERVICE_ID");
        public final static Property CountryId = new Property(1, Long.class, "countryId", false, "COUNTRY_ID");
    }


    public CustomerServiceCountryDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerServiceCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOMER_SERVICE_COUNTRY' (" + //
                "'CUSTOMER_SERVICE_ID' INTEGER," + // 0: customerServiceId
                "'COUNTRY_ID' INTEGER);"); // 1: countryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOMER_SERVICE_COUNTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerServiceCountry entity) {
        // The statement is reused across entities, and a null field skips its bind call, so
        // without this reset the parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long customerServiceId = entity.getCustomerServiceId();
        if (customerServiceId != null) {
            stmt.bindLong(1, customerServiceId);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(2, countryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CustomerServiceCountry readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 0 the service ID comes from column 0
        // and the country ID from column 1; a NULL column becomes a null Long rather than 0.
        CustomerServiceCountry entity = new CustomerServiceCountry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customerServiceId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // countryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerServiceCountry entity, int offset) {
        // Fills an existing object in place instead of allocating a new one, using the same column
        // positions as the constructor form above.
        entity.setCustomerServiceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CustomerServiceCountry entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CustomerServiceCountry entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
