/*
 * Maps rows of the CUSTOM_FUNCTION table to CustomFunction objects for greenDAO's AbstractDao.
 * Each row holds an id and four nullable text columns, name, function, varNames and resultName,
 * which the DAO stores as given without parsing or checking them. bindValues and readEntity move
 * them in Properties order. updateKeyAfterInsert and getKey hand the base class the row id it
 * needs for update and delete.
 */
package com.rallara.supercaculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.CustomFunction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_FUNCTION": the user's own functions.
 */
public class CustomFunctionDao extends AbstractDao<CustomFunction, Long> {

    public static final String TABLENAME = "CUSTOM_FUNCTION";

    /**
     * Properties of entity CustomFunction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index and must agree with createTable,
         * bindValues (index plus one) and readEntity (offset plus index).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Function = new Property(2, String.class, "function", false, "FUNCTION");
        public final static Property VarNames = new Property(3, String.class, "varNames", false, "VAR_NAMES");
        public final static Property ResultName = new Property(4, String.class, "resultName", false, "RESULT_NAME");
    }

    public CustomFunctionDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted function.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_FUNCTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FUNCTION\" TEXT," + // 2: function
                "\"VAR_NAMES\" TEXT," + // 3: varNames
                "\"RESULT_NAME\" TEXT);"); // 4: resultName
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CustomFunction entity) {
        // Clearing before binding means every null field below stays unbound, which SQLite stores
        // as NULL, so no value carries over from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(3, function);
        }
        String varNames = entity.getVarNames();
        if (varNames != null) {
            stmt.bindString(4, varNames);
        }
        String resultName = entity.getResultName();
        if (resultName != null) {
            stmt.bindString(5, resultName);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected CustomFunction readEntity(Cursor cursor, int offset) {
        CustomFunction entity = new CustomFunction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CustomFunction entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, and each field is read at
        // offset plus its Properties index.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFunction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVarNames(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResultName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(CustomFunction entity, long rowId) {
        // Sets the assigned rowid on the entity so a later update targets its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CustomFunction entity) {
        // A null entity, or one never inserted, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
