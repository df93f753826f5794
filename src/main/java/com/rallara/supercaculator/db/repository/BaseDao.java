package com.rallara.supercaculator.db.repository;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Base of the repositories: holds the greenDAO DAO of one table and passes the plain row
 * operations on to it.
 */
public class BaseDao<T, K> {

    protected final AbstractDao<T, K> dao;

    @SuppressWarnings("unchecked")
    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    /** Deletes the row of this entity. */
    public void delete(T entity) {
        dao.delete(entity);
    }

    /** Deletes every row of the table. */
    public void deleteAll() {
        dao.deleteAll();
    }

    /** Every row of the table. */
    public List<T> loadAll() {
        return dao.loadAll();
    }

    /** A query on the table. */
    protected QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }
}
