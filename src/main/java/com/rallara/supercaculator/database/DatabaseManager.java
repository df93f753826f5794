package com.rallara.supercaculator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.db.dao.BcResultDao;
import com.rallara.supercaculator.db.dao.FractionDao;
import com.rallara.supercaculator.db.dao.SciResultDao;
import com.rallara.supercaculator.db.repository.SciResultRepositoryImpl;
import com.rallara.supercaculator.database.dao.DeductionDao;

import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app's database (greenDAO 2.1.0 DAOs over one SQLite file). Each table's DAO creates its
 * table here and is handed out by its getter.
 */
public class DatabaseManager {

    private static final String NAME = "super_caculator.db";
    private static final int VERSION = 1;

    private static DatabaseManager instance;

    private final Context context;
    private final SQLiteDatabase db;

    private DatabaseManager(Context context) {
        this.context = context;
        db = new OpenHelper(context).getWritableDatabase();
    }

    /** The manager of this application's database (made anew when the application is new). */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null || instance.context != SuperCaculatorApplication.getContext()) {
            instance = new DatabaseManager(SuperCaculatorApplication.getContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    private BcResultDao bcResultDao;

    /** History of the basic calculator. */
    public synchronized BcResultDao getBcResultDao() {
        if (bcResultDao == null) {
            bcResultDao = new BcResultDao(new DaoConfig(db, BcResultDao.class));
        }
        return bcResultDao;
    }

    private SciResultRepositoryImpl sciResultDao;

    /** History of the scientific calculator. */
    public synchronized SciResultRepositoryImpl getSciResultDao() {
        if (sciResultDao == null) {
            sciResultDao = new SciResultRepositoryImpl(new SciResultDao(new DaoConfig(db, SciResultDao.class)));
        }
        return sciResultDao;
    }

    private FractionDao fractionDao;

    /** History of the fraction calculator. */
    public synchronized FractionDao getFractionDao() {
        if (fractionDao == null) {
            fractionDao = new FractionDao(new DaoConfig(db, FractionDao.class));
        }
        return fractionDao;
    }

    private DeductionDao deductionDao;

    public synchronized DeductionDao getDeductionDao() {
        if (deductionDao == null) {
            deductionDao = new DeductionDao(new DaoConfig(db, DeductionDao.class));
        }
        return deductionDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            createTables(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Creates each table that does not exist yet. */
    private static void createTables(SQLiteDatabase db) {
        BcResultDao.createTable(db, true);
        SciResultDao.createTable(db, true);
        FractionDao.createTable(db, true);
        DeductionDao.createTable(db, true);
    }
}
