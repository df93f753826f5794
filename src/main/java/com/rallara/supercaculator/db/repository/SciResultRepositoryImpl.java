/*
 * Reads and writes rows of the SCI_RESULT table with hand-written SQL on the database that
 * DatabaseManager returns, taking every column name from SciResultDao.Properties. The three read
 * methods select the same four columns and copy each cursor row into a new SciResult by column
 * name. listResults pages through rows highest Id first, while findById and findLatest return a
 * single row. Writes use execSQL with bound values for the text. Every method swallows exceptions,
 * so callers see failure only as an empty list, null or false, and any cursor opened is closed in
 * a finally block.
 */
package com.rallara.supercaculator.db.repository;

import android.database.Cursor;

import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.data.repository.SciResultRepository;
import com.rallara.supercaculator.db.dao.SciResultDao;
import com.rallara.supercaculator.db.model.SciResult;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class SciResultRepositoryImpl extends BaseDao<SciResult, Integer> implements SciResultRepository {
    /**
     * Hands the DAO to BaseDao; the methods below do not use it and query the database directly.
     */
    public SciResultRepositoryImpl(AbstractDao d) {
        super(d);
    }

    /**
     * Returns at most 50 rows, highest Id first. An endid of 0 starts from the newest row; any
     * other value keeps only Ids below it, so passing the smallest Id of the previous page fetches
     * the next page, e.g. a page ending at Id 71 followed by endid 71 yields Ids 70 and down. A
     * null endid fails the unboxing comparison inside the try, so the result is an empty list.
     */
    @Override
    public List<SciResult> listResults(Long endid) {
        Cursor cursor = null;
        ArrayList<SciResult> sciResults = new ArrayList<SciResult>();
        try {
            if (endid == 0) {
                cursor = DatabaseManager.getInstance().getDatabase()
                        .rawQuery("select " + SciResultDao.Properties.Id.columnName + ","
                                + SciResultDao.Properties.Newtime.columnName + ","
                                + SciResultDao.Properties.Result.columnName + ","
                                + SciResultDao.Properties.Remark.columnName
                                +  " from SCI_RESULT"
                        +" order by "+ SciResultDao.Properties.Id.columnName +" desc limit 50",new String[]{});
            } else {
                cursor = DatabaseManager.getInstance().getDatabase()
                        .rawQuery("select " + SciResultDao.Properties.Id.columnName + ","
                                + SciResultDao.Properties.Newtime.columnName + ","
                                + SciResultDao.Properties.Result.columnName + ","
                                + SciResultDao.Properties.Remark.columnName
                                +  " from SCI_RESULT"
                                +" where "+ SciResultDao.Properties.Id.columnName+"<"+endid
                                +" order by "+ SciResultDao.Properties.Id.columnName +" desc limit 50",new String[]{});
            }
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The cursor starts before the first row, so moveToNext both advances and
                    // reports whether a row remains; rows keep the query's descending order.
                    while (cursor.moveToNext()) {
                        SciResult result = new SciResult();
                        // If a column is missing, getColumnIndex gives -1 and the read throws; the
                        // exception is swallowed and the rows added so far are still returned.
                        result.setId(cursor.getLong(cursor.getColumnIndex(SciResultDao.Properties.Id.columnName)));
                        result.setNewtime(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Newtime.columnName)));
                        result.setResult(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Result.columnName)));
                        result.setRemark(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Remark.columnName)));
                        sciResults.add(result);
                    }
                }
            }
        } catch (Exception e) {
            
        } finally {
            // Runs on success, failure and early return alike, so the cursor is released even when
            // an exception was swallowed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return sciResults;
    }

    /**
     * Returns the row whose Id equals resultid, or null when none matches or the query fails.
     */
    @Override
    public SciResult findById(long resultid) {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().getDatabase()
                    .rawQuery("select " + SciResultDao.Properties.Id.columnName + ","
                            + SciResultDao.Properties.Newtime.columnName + ","
                            + SciResultDao.Properties.Result.columnName + ","
                            + SciResultDao.Properties.Remark.columnName
                            +  " from SCI_RESULT"
                            +" where "+ SciResultDao.Properties.Id.columnName+" = "+resultid,new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        SciResult result = new SciResult();
                        result.setId(cursor.getLong(cursor.getColumnIndex(SciResultDao.Properties.Id.columnName)));
                        result.setNewtime(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Newtime.columnName)));
                        result.setResult(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Result.columnName)));
                        result.setRemark(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Remark.columnName)));
                        // Returning inside the try still runs the finally block, so the cursor is
                        // closed before the caller gets the result.
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Ordering by Id descending with limit 1 picks the row with the largest Id; an empty table
     * gives no row and null.
     */
    @Override
    public SciResult findLatest() {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().getDatabase()
                    .rawQuery("select " + SciResultDao.Properties.Id.columnName + ","
                            + SciResultDao.Properties.Newtime.columnName + ","
                            + SciResultDao.Properties.Result.columnName + ","
                            + SciResultDao.Properties.Remark.columnName
                            +  " from SCI_RESULT"
                            +" order by "+SciResultDao.Properties.Id.columnName+" desc limit 1",new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        SciResult result = new SciResult();
                        result.setId(cursor.getLong(cursor.getColumnIndex(SciResultDao.Properties.Id.columnName)));
                        result.setNewtime(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Newtime.columnName)));
                        result.setResult(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Result.columnName)));
                        result.setRemark(cursor.getString(cursor.getColumnIndex(SciResultDao.Properties.Remark.columnName)));
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inserts only the time and result columns, passed as bind arguments so their text needs no
     * escaping; Id and Remark get whatever the table definition supplies. A failed insert is
     * dropped and the caller cannot tell.
     */
    @Override
    public void insertResult(String time, String result) {
        try {
            DatabaseManager.getInstance().getDatabase()
                    .execSQL("insert into SCI_RESULT("+SciResultDao.Properties.Newtime.columnName+","+SciResultDao.Properties.Result.columnName+")"
                            +" values (?,?)", new Object[]{time, result});
        } catch (Exception e) {
            
        }
    }

    /**
     * Checks first that a row with this Id exists, because execSQL reports nothing about affected
     * rows; true means the row was found and the update ran without throwing, false means no such
     * row or an error.
     */
    @Override
    public boolean updateRemark(Long resultid, String remark) {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().getDatabase()
                    .rawQuery("select " + SciResultDao.Properties.Id.columnName
                            +  " from SCI_RESULT"
                            +" where "+ SciResultDao.Properties.Id.columnName+"="+resultid,new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The remark is bound as an argument, so text containing quotes is stored as
                    // given.
                    DatabaseManager.getInstance().getDatabase()
                            .execSQL("update SCI_RESULT set "+SciResultDao.Properties.Remark.columnName
                                    +" = ?"
                                    +" where "+SciResultDao.Properties.Id.columnName
                                    +" = "+resultid, new Object[]{remark});
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception leaves the method to return false below.
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
