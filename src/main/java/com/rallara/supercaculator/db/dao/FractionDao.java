/*
 * Stores the fraction calculator's history in the FRACTION table through greenDAO. Each row keeps
 * an int type and three number groups: first, second and result. Each group has an int part, Z and
 * M longs, and a minus flag, and the row also stores the result as a double and a time string.
 * bindValues and readEntity translate a Fraction to and from a statement or cursor in Properties
 * order. queryHistory reads the table a page at a time from the newest row back, using the id as
 * its position.
 */
package com.rallara.supercaculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.Fraction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "FRACTION": the fraction calculator's history.
 */
public class FractionDao extends AbstractDao<Fraction, Long> {

    public static final String TABLENAME = "FRACTION";

    /**
     * Properties of entity Fraction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 are the column positions: bindValues binds ordinal plus one and
         * readEntity reads offset plus ordinal, so adding a column means shifting all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property FirstInt = new Property(2, long.class, "firstInt", false, "FIRST_INT");
        public final static Property FirstZ = new Property(3, long.class, "firstZ", false, "FIRST_Z");
        public final static Property FirstM = new Property(4, long.class, "firstM", false, "FIRST_M");
        public final static Property FirstMinus = new Property(5, boolean.class, "firstMinus", false, "FIRST_MINUS");
        public final static Property SecondInt = new Property(6, long.class, "secondInt", false, "SECOND_INT");
        public final static Property SecondZ = new Property(7, long.class, "secondZ", false, "SECOND_Z");
        public final static Property SecondM = new Property(8, long.class, "secondM", false, "SECOND_M");
        public final static Property SecondMinus = new Property(9, boolean.class, "secondMinus", false, "SECOND_MINUS");
        public final static Property ResultInt = new Property(10, long.class, "resultInt", false, "RESULT_INT");
        public final static Property ResultZ = new Property(11, long.class, "resultZ", false, "RESULT_Z");
        public final static Property ResultM = new Property(12, long.class, "resultM", false, "RESULT_M");
        public final static Property ResultMinus = new Property(13, boolean.class, "resultMinus", false, "RESULT_MINUS");
        public final static Property Result = new Property(14, double.class, "result", false, "RESULT");
        public final static Property Time = new Property(15, String.class, "time", false, "TIME");
    }

    public FractionDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column but TIME is NOT NULL, matching the primitive fields bindValues always
        // binds; AUTOINCREMENT keeps ids growing, which queryHistory's paging depends on.
        db.execSQL("CREATE TABLE " + constraint + "\"FRACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL," + // 1: type
                "\"FIRST_INT\" INTEGER NOT NULL," + // 2: firstInt
                "\"FIRST_Z\" INTEGER NOT NULL," + // 3: firstZ
                "\"FIRST_M\" INTEGER NOT NULL," + // 4: firstM
                "\"FIRST_MINUS\" INTEGER NOT NULL," + // 5: firstMinus
                "\"SECOND_INT\" INTEGER NOT NULL," + // 6: secondInt
                "\"SECOND_Z\" INTEGER NOT NULL," + // 7: secondZ
                "\"SECOND_M\" INTEGER NOT NULL," + // 8: secondM
                "\"SECOND_MINUS\" INTEGER NOT NULL," + // 9: secondMinus
                "\"RESULT_INT\" INTEGER NOT NULL," + // 10: resultInt
                "\"RESULT_Z\" INTEGER NOT NULL," + // 11: resultZ
                "\"RESULT_M\" INTEGER NOT NULL," + // 12: resultM
                "\"RESULT_MINUS\" INTEGER NOT NULL," + // 13: resultMinus
                "\"RESULT\" REAL NOT NULL," + // 14: result
                "\"TIME\" TEXT);"); // 15: time
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Fraction entity) {
        // Only id and time can be null; clearing first leaves them unbound, stored as NULL, and a
        // null id makes SQLite assign the next key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getFirstInt());
        stmt.bindLong(4, entity.getFirstZ());
        stmt.bindLong(5, entity.getFirstM());
        // Each minus flag goes in as 1 or 0, and readEntity maps any non-zero value back to true.
        stmt.bindLong(6, entity.getFirstMinus() ? 1L : 0L);
        stmt.bindLong(7, entity.getSecondInt());
        stmt.bindLong(8, entity.getSecondZ());
        stmt.bindLong(9, entity.getSecondM());
        stmt.bindLong(10, entity.getSecondMinus() ? 1L : 0L);
        stmt.bindLong(11, entity.getResultInt());
        stmt.bindLong(12, entity.getResultZ());
        stmt.bindLong(13, entity.getResultM());
        stmt.bindLong(14, entity.getResultMinus() ? 1L : 0L);
        // result is written as a REAL, separate from the three long parts of the result group.
        stmt.bindDouble(15, entity.getResult());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Fraction readEntity(Cursor cursor, int offset) {
        Fraction entity = new Fraction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Fraction entity, int offset) {
        // Offsets follow the order of bindValues, one lower because cursor columns start at 0
        // while statement bindings start at 1.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setFirstInt(cursor.getLong(offset + 2));
        entity.setFirstZ(cursor.getLong(offset + 3));
        entity.setFirstM(cursor.getLong(offset + 4));
        entity.setFirstMinus(cursor.getShort(offset + 5) != 0);
        entity.setSecondInt(cursor.getLong(offset + 6));
        entity.setSecondZ(cursor.getLong(offset + 7));
        entity.setSecondM(cursor.getLong(offset + 8));
        entity.setSecondMinus(cursor.getShort(offset + 9) != 0);
        entity.setResultInt(cursor.getLong(offset + 10));
        entity.setResultZ(cursor.getLong(offset + 11));
        entity.setResultM(cursor.getLong(offset + 12));
        entity.setResultMinus(cursor.getShort(offset + 13) != 0);
        entity.setResult(cursor.getDouble(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(Fraction entity, long rowId) {
        // Puts the assigned id on the entity; queryHistory callers pass such ids back as lastId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Fraction entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Rows of one history page. */
    private static final int PAGE_SIZE = 50;

    /**
     * One page of the history, newest first: pass 0 for the first page, then the id of the last
     * row shown to get the older rows after it.
     */
    public List<Fraction> queryHistory(long lastId) {
        // Keyset paging: with lastId 0 the newest 50 rows come back, and if the last one shown has
        // id 120, passing 120 adds id < 120 and returns the next 50 older rows. Rows inserted
        // meanwhile get higher ids, so they never shift later pages the way an offset would.
        QueryBuilder<Fraction> builder = queryBuilder();
        // Any value of 0 or below means no bound and restarts at the newest row.
        if (lastId > 0) {
            builder.where(Properties.Id.lt(lastId));
        }
        // Ordering by id descending makes the bound work: each page ends at its smallest id, which
        // becomes the next lastId, and a page shorter than 50 means no older rows remain.
        return builder.orderDesc(Properties.Id).limit(PAGE_SIZE).list();
    }
}
