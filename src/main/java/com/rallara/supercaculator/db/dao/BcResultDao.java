package com.rallara.supercaculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.BcResult;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "BC_RESULT": the basic calculator's history.
 */
public class BcResultDao extends AbstractDao<BcResult, Long> {

    public static final String TABLENAME = "BC_RESULT";

    /**
     * Properties of entity BcResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Newtime = new Property(1, String.class, "newtime", false, "NEWTIME");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
    }

    public BcResultDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BC_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWTIME\" TEXT," + // 1: newtime
                "\"RESULT\" TEXT," + // 2: result
                "\"REMARK\" TEXT);"); // 3: remark
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BcResult entity) {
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected BcResult readEntity(Cursor cursor, int offset) {
        BcResult entity = new BcResult();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BcResult entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewtime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(BcResult entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(BcResult entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Rows of one history page. */
    private static final int PAGE_SIZE = 50;

    /** Stores a new history line with its time. */
    public void insert(String time, String result) {
        BcResult entity = new BcResult();
        entity.setNewtime(time);
        entity.setResult(result);
        insert(entity);
    }

    /**
     * One page of the history, newest first: pass 0 for the first page, then the id of the last
     * row shown to get the older rows after it.
     */
    public List<BcResult> queryPageAfter(long lastId) {
        QueryBuilder<BcResult> builder = queryBuilder();
        if (lastId > 0) {
            builder.where(Properties.Id.lt(lastId));
        }
        return builder.orderDesc(Properties.Id).limit(PAGE_SIZE).list();
    }

    /** The line with this id, or null. */
    public BcResult queryById(long id) {
        return load(id);
    }

    /** The newest line, or null on an empty history. */
    public BcResult queryLatest() {
        List<BcResult> rows = queryBuilder().orderDesc(Properties.Id).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Sets the remark of the line; false when no line has this id. */
    public boolean updateRemark(Long id, String remark) {
        BcResult entity = id == null ? null : load(id);
        if (entity == null) {
            return false;
        }
        entity.setRemark(remark);
        update(entity);
        return true;
    }
}
