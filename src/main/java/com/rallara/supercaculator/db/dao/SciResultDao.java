/*
 * Persists SciResult entities in a four-column SQLite table via greenDAO. createTable builds the
 * schema, bindValues writes id, newtime, result and remark as parameters 1 to 4, and readKey and
 * the two readEntity methods read them back from a cursor starting at a given offset. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets
 * describe one layout and must change together. An insert whose id is null leaves _id unbound, so
 * SQLite assigns it, and updateKeyAfterInsert copies that row id onto the entity.
 */
package com.rallara.supercaculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.SciResult;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCI_RESULT": the scientific calculator's history (read and written through SciResultRepositoryImpl).
 */
public class SciResultDao extends AbstractDao<SciResult, Long> {

    public static final String TABLENAME = "SCI_RESULT";

    /**
     * Properties of entity SciResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Newtime = new Property(1, String.class, "newtime", false, "NEWTIME");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
    }

    public SciResultDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again, so each new
        // history line gets an id higher than any used before.
        db.execSQL("CREATE TABLE " + constraint + "\"SCI_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWTIME\" TEXT," + // 1: newtime
                "\"RESULT\" TEXT," + // 2: result
                "\"REMARK\" TEXT);"); // 3: remark
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SciResult entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String newtime = entity.getNewtime();
        if (newtime != null) {
            stmt.bindString(2, newtime);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so offset + 0 is _id; a
        // NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SciResult readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the
        // column-to-field mapping is written only once.
        SciResult entity = new SciResult();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SciResult entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewtime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SciResult entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SciResult entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
