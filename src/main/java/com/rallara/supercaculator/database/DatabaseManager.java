/*
 * Opens the app's single SQLite database and hands out one lazily built DAO or store per table,
 * each over the same writable connection. getInstance keeps one manager per application context,
 * building a new one whenever SuperCaculatorApplication.getContext returns a different object.
 * Tables are not made in onCreate: the open helper calls createTables on every open, each call
 * with greenDAO's if-not-exists flag, so a table added to createTables appears in an existing file
 * without a version change. Every getter is synchronized on the manager, so concurrent first calls
 * still build a single instance of each DAO.
 */
package com.rallara.supercaculator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.db.dao.SortDao;
import com.rallara.supercaculator.db.repository.SortRepositoryImpl;
import com.rallara.supercaculator.db.dao.BcResultDao;
import com.rallara.supercaculator.db.dao.FractionDao;
import com.rallara.supercaculator.db.dao.SciResultDao;
import com.rallara.supercaculator.db.repository.SciResultRepositoryImpl;
import com.rallara.supercaculator.database.dao.BillDao;
import com.rallara.supercaculator.database.dao.BillbookDao;
import com.rallara.supercaculator.database.dao.NoteDao;
import com.rallara.supercaculator.db.dao.OptionalRateDao;
import com.rallara.supercaculator.database.dao.DeductionDao;
import com.rallara.supercaculator.db.dao.CustomFunctionDao;

import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app's database (greenDAO 2.1.0 DAOs over one SQLite file). Each table's DAO creates its
 * table here and is handed out by its getter.
 */
public class DatabaseManager {

    private static final String NAME = "super_caculator.db";
    /**
     * Raising this would run the empty onUpgrade, after which onOpen still creates any missing
     * table while existing tables keep their columns.
     */
    private static final int VERSION = 1;

    private static DatabaseManager instance;

    private final Context context;
    private final SQLiteDatabase db;

    private DatabaseManager(Context context) {
        this.context = context;
        // Opening here, in the constructor, runs the helper's onOpen and thus createTables before
        // any DAO below is built; a failure to open throws from getInstance.
        db = new OpenHelper(context).getWritableDatabase();
    }

    /** The manager of this application's database (made anew when the application is new). */
    public static synchronized DatabaseManager getInstance() {
        // Compared by reference: a different application context object replaces the manager, and
        // the new one opens its own connection and builds fresh DAOs.
        if (instance == null || instance.context != SuperCaculatorApplication.getContext()) {
            instance = new DatabaseManager(SuperCaculatorApplication.getContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    private SortRepositoryImpl sortStore;

    /** The home grid's tools; getSortDao is the same store. */
    public synchronized SortRepositoryImpl getSortStore() {
        // Built on first use only; later calls get the same repository over the one SortDao.
        if (sortStore == null) {
            sortStore = new SortRepositoryImpl(new SortDao(new DaoConfig(db, SortDao.class)));
        }
        return sortStore;
    }

    /**
     * Returns the very same repository as getSortStore, not a separate DAO.
     */
    public SortRepositoryImpl getSortDao() {
        return getSortStore();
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
            // The field and getter hold the repository that wraps SciResultDao, so callers go
            // through SciResultRepository rather than the raw DAO.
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

    private BillDao billDao;

    public synchronized BillDao getBillDao() {
        if (billDao == null) {
            billDao = new BillDao(new DaoConfig(db, BillDao.class));
        }
        return billDao;
    }

    private BillbookDao billbookDao;

    public synchronized BillbookDao getBillbookDao() {
        if (billbookDao == null) {
            billbookDao = new BillbookDao(new DaoConfig(db, BillbookDao.class));
        }
        return billbookDao;
    }

    private NoteDao noteDao;

    public synchronized NoteDao getNoteDao() {
        if (noteDao == null) {
            noteDao = new NoteDao(new DaoConfig(db, NoteDao.class));
        }
        return noteDao;
    }

    private OptionalRateDao optionalRateDao;
    /**
     * Built lazily in getSession, at most once per manager.
     */
    private Session session;

    /** The chosen currencies of the currency converter. */
    public synchronized OptionalRateDao getOptionalRateDao() {
        if (optionalRateDao == null) {
            optionalRateDao = new OptionalRateDao(new DaoConfig(db, OptionalRateDao.class));
        }
        return optionalRateDao;
    }

    public synchronized Session getSession() {
        if (session == null) {
            // The session is given this manager, so it shares this manager's connection and DAOs.
            session = new Session(this);
        }
        return session;
    }

    private DeductionDao deductionDao;

    /**
     * The wages tab sums the checked rows of this DAO in its onResume.
     */
    public synchronized DeductionDao getDeductionDao() {
        if (deductionDao == null) {
            deductionDao = new DeductionDao(new DaoConfig(db, DeductionDao.class));
        }
        return deductionDao;
    }

    private CustomFunctionDao customFunctionDao;

    /** The user's own functions. */
    public synchronized CustomFunctionDao getCustomFunctionDao() {
        if (customFunctionDao == null) {
            customFunctionDao = new CustomFunctionDao(new DaoConfig(db, CustomFunctionDao.class));
        }
        return customFunctionDao;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // onOpen runs on every open, after onCreate when the file is new, so all tables exist
            // before getWritableDatabase returns.
            createTables(db);
        }

        /**
         * Left empty because onOpen creates the tables, including on a brand-new file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Creates each table that does not exist yet. */
    private static void createTables(SQLiteDatabase db) {
        SortDao.createTable(db, true);
        BcResultDao.createTable(db, true);
        SciResultDao.createTable(db, true);
        FractionDao.createTable(db, true);
        BillDao.createTable(db, true);
        BillbookDao.createTable(db, true);
        NoteDao.createTable(db, true);
        OptionalRateDao.createTable(db, true);
        DeductionDao.createTable(db, true);
        CustomFunctionDao.createTable(db, true);
    }
}
