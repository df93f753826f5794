package com.rallara.supercaculator.database;

import com.rallara.supercaculator.db.dao.OptionalRateDao;
import com.rallara.supercaculator.db.model.OptionalRate;

import java.util.List;

/**
 * The rows that several screens read together.
 */
public class Session {

    private final DatabaseManager manager;

    Session(DatabaseManager manager) {
        this.manager = manager;
    }

    /** The chosen currencies in the order they were added: the first is the base currency. */
    public List<OptionalRate> getOptionalRates() {
        return manager.getOptionalRateDao().queryBuilder()
                .orderAsc(OptionalRateDao.Properties.Id)
                .list();
    }
}
