/*
 * Maps rows of the DEDUCTION_ITEM table to DeductionItem objects for greenDAO. bindValues writes
 * the four columns in Properties order. The two readEntity variants read them back, one building a
 * new DeductionItem through its four-argument constructor and one filling an existing object
 * through setters. money is an integer column and checked is stored as 1 or 0.
 */
package com.rallara.supercaculator.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.DeductionItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEDUCTION_ITEM".
 */
public class DeductionDao extends AbstractDao<DeductionItem, Long> {

    public static final String TABLENAME = "DEDUCTION_ITEM";

    /**
     * Properties of entity DeductionItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Money = new Property(2, int.class, "money", false, "MONEY");
        public final static Property Checked = new Property(3, boolean.class, "checked", false, "CHECKED");
    }

    public DeductionDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may give a new row the
        // id of a deleted row that held the largest id.
        db.execSQL("CREATE TABLE " + constraint + "\"DEDUCTION_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MONEY\" INTEGER NOT NULL ," + // 2: money
                "\"CHECKED\" INTEGER NOT NULL );"); // 3: checked
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeductionItem entity) {
        // Clearing leaves a null id or name unbound, stored as SQL NULL; a null id lets SQLite
        // choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getMoney());
        stmt.bindLong(4, entity.getChecked() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DeductionItem readEntity(Cursor cursor, int offset) {
        // Builds the object in one constructor call using the same column offsets as the
        // setter-based readEntity below; both must change together with Properties.
        return new DeductionItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2), // money
                cursor.getShort(offset + 3) != 0); // checked
    }

    @Override
    protected void readEntity(Cursor cursor, DeductionItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMoney(cursor.getInt(offset + 2));
        // checked becomes true for any non-zero stored value.
        entity.setChecked(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DeductionItem entity, long rowId) {
        // Puts the assigned rowid into the entity so update and delete can address the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DeductionItem entity) {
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
