/*
 * Maps OptionalRate objects to rows of a three-column SQLite table through greenDAO: createTable
 * builds the schema, bindValues turns an entity into statement parameters for insert and update,
 * and readKey and the readEntity methods turn a cursor row back into an entity. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor
 * offsets all describe one layout, so a column added or moved must change all four together. After
 * an insert greenDAO hands the new row id to updateKeyAfterInsert, which stores it on the entity.
 */
package com.rallara.supercaculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.OptionalRate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OPTIONAL_RATE": the chosen currencies of the currency converter.
 */
public class OptionalRateDao extends AbstractDao<OptionalRate, Long> {

    public static final String TABLENAME = "OPTIONAL_RATE";

    /**
     * Properties of entity OptionalRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Price = new Property(2, String.class, "price", false, "PRICE");
    }

    public OptionalRateDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPTIONAL_RATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"PRICE\" TEXT);"); // 2: price
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OptionalRate entity) {
        // Clearing first matters because a prepared statement can be reused across entities: a
        // null field skips its bind, and without the clear it would keep the previous entity's
        // value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(3, price);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected OptionalRate readEntity(Cursor cursor, int offset) {
        OptionalRate entity = new OptionalRate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, OptionalRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(OptionalRate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(OptionalRate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
