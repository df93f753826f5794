/*
 * Maps rows of the BILL table to Bill objects for greenDAO's AbstractDao and adds queries scoped
 * to one book. createTable issues the DDL, while bindValues and the two readEntity methods move a
 * Bill to a statement or out of a cursor, all in the column order fixed by Properties, so the
 * three must change together. The added methods build QueryBuilder conditions on BOOKID and TIME,
 * and deleteByBillbookId removes a book's rows with a single SQL delete.
 */
package com.rallara.supercaculator.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rallara.supercaculator.db.model.Bill;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "BILL".
 */
public class BillDao extends AbstractDao<Bill, Long> {

    public static final String TABLENAME = "BILL";

    /**
     * Properties of entity Bill.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and must match createTable,
         * bindValues (position plus one) and readEntity (offset plus position); the last argument
         * is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Money = new Property(1, double.class, "money", false, "MONEY");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ImageId = new Property(3, int.class, "imageId", false, "IMAGE_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Remarks = new Property(6, String.class, "remarks", false, "REMARKS");
        public final static Property Bookid = new Property(7, int.class, "bookid", false, "BOOKID");
    }

    public BillDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS and does nothing on an existing
        // table; with false it fails when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BILL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MONEY\" REAL NOT NULL ," + // 1: money
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"IMAGE_ID\" INTEGER NOT NULL ," + // 3: imageId
                "\"NAME\" TEXT," + // 4: name
                "\"TIME\" TEXT," + // 5: time
                "\"REMARKS\" TEXT," + // 6: remarks
                "\"BOOKID\" INTEGER NOT NULL );"); // 7: bookid
    }

    /** 某账本某月（"yyyy-MM"）的账单，新的在前。 */
    public List<Bill> queryByMonth(String yearMonth, int bookId) {
        // TIME is matched with LIKE on the month text plus a dash and any rest, so yearMonth must
        // match how TIME strings begin. Ordering compares TIME as text, which is newest first only
        // while that text sorts in date order; rows with equal TIME put the larger id first.
        return queryBuilder()
                .where(Properties.Time.like(yearMonth + "-%"), Properties.Bookid.eq(bookId))
                .orderDesc(Properties.Time, Properties.Id)
                .list();
    }

    /** 某账本的全部账单，按日期新的在前，同一天的排在一起。 */
    public List<Bill> getBillsByBook(int bookId) {
        return queryBuilder()
                .where(Properties.Bookid.eq(bookId))
                .orderDesc(Properties.Time, Properties.Id)
                .list();
    }

    /** 某账本的账单数。 */
    public long countBills(Long bookId) {
        // Counts in SQL without loading any Bill.
        return queryBuilder().where(Properties.Bookid.eq(bookId)).count();
    }

    /** 删除某账本的全部账单。 */
    public void deleteByBillbookId(Long bookId) {
        // Deletes with one SQL DELETE; Bill objects already loaded are not detached from the DAO's
        // identity scope and keep their ids.
        queryBuilder().where(Properties.Bookid.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Bill entity) {
        // The statement is reused, so clearing first leaves a null name, time or remarks unbound,
        // which SQLite stores as NULL rather than the previous entity's value; a null id lets
        // SQLite assign the next key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getMoney());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getImageId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(7, remarks);
        }
        stmt.bindLong(8, entity.getBookid());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Bill readEntity(Cursor cursor, int offset) {
        Bill entity = new Bill();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Bill entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read without an isNull check, mirroring bindValues, which always
        // binds them.
        entity.setMoney(cursor.getDouble(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setImageId(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemarks(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBookid(cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Bill entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity so later update or delete calls
        // reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Bill entity) {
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
