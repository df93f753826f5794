/*
 * Maps rows of the BILLBOOK table to Billbook objects for greenDAO and adds a lookup by name.
 * bindValues and readEntity share the column order from Properties, and the boolean system flag is
 * kept as 1 or 0 in an INTEGER column. findByName runs a plain QueryBuilder query capped at one
 * row.
 */
package com.rallara.supercaculator.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.Billbook;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "BILLBOOK".
 */
public class BillbookDao extends AbstractDao<Billbook, Long> {

    public static final String TABLENAME = "BILLBOOK";

    /**
     * Properties of entity Billbook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These positions must agree with createTable, bindValues (position plus one) and
         * readEntity (offset plus position).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
        public final static Property System = new Property(3, boolean.class, "system", false, "SYSTEM");
    }

    public BillbookDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BILLBOOK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COUNT\" INTEGER NOT NULL ," + // 2: count
                "\"SYSTEM\" INTEGER NOT NULL );"); // 3: system
    }

    /** 名称完全相同的账本，没有时为 null。 */
    public Billbook findByName(String name) {
        // limit(1) without ordering means that when several books share the name, whichever row
        // SQLite returns first is given back; an empty result yields null.
        List<Billbook> books = queryBuilder().where(Properties.Name.eq(name)).limit(1).list();
        return books.isEmpty() ? null : books.get(0);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Billbook entity) {
        // Cleared first so a null id or name stays unbound and is written as SQL NULL instead of a
        // value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCount());
        // system is written as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getSystem() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Billbook readEntity(Cursor cursor, int offset) {
        Billbook entity = new Billbook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Billbook entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setSystem(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Billbook entity, long rowId) {
        // Stores the key SQLite assigned, so the same object can then be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Billbook entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
