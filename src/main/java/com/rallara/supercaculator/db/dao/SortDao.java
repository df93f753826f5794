/*
 * Stores Sort entities (id, name and an integer sortid) in a SQLite table through greenDAO, with
 * createTable, bindValues, readKey and both readEntity methods following one column layout. Unlike
 * the other two DAOs in this package, readEntity builds the entity with the three-argument
 * constructor instead of setters, and readKey, readEntity and getKey are public.
 */
package com.rallara.supercaculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.Sort;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO of table SORT: the tools of the home grid. */
public class SortDao extends AbstractDao<Sort, Long> {

    public static final String TABLENAME = "SORT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sortid = new Property(2, Integer.class, "sortid", false, "SORTID");
    }

    public SortDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT: an id set on the entity is stored as
        // given, while a null one lets SQLite pick a row id, which may be that of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SORT\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"SORTID\" INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Sort entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // The Integer sortid is widened to long for bindLong; a null sortid stays unbound and
            // is stored as NULL.
            stmt.bindLong(3, sortid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Sort readEntity(Cursor cursor, int offset) {
        return new Sort(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Sort entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt reads the stored value as an int; a NULL SORTID becomes a null Integer, not 0.
        entity.setSortid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Sort entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sort entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
