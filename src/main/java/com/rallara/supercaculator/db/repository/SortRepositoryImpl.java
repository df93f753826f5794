/*
 * Stores Sort records through the greenDAO DAO held by BaseDao, returning them in ascending Sortid
 * order and saving with insert-or-replace, so a record whose key already exists is overwritten.
 */
package com.rallara.supercaculator.db.repository;

import com.rallara.supercaculator.data.repository.SortRepository;
import com.rallara.supercaculator.db.dao.SortDao;
import com.rallara.supercaculator.db.model.Sort;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class SortRepositoryImpl extends BaseDao<Sort, Long> implements SortRepository {
    public SortRepositoryImpl(AbstractDao d) {
        super(d);
    }

    @Override
    public List<Sort> listSorts() {
        return queryBuilder().orderAsc(SortDao.Properties.Sortid).list();
    }

    /** The home grid and the module order editor show the tools in module order. */
    @Override
    public List<Sort> loadAll() {
        return listSorts();
    }

    @Override
    public void saveSort(Sort sort) {
        dao.insertOrReplace(sort);
    }

    @Override
    public void saveSorts(List<Sort> sorts) {
        // Writes the whole list in one transaction, so saving a reordered list replaces the
        // existing rows by key.
        dao.insertOrReplaceInTx(sorts);
    }
}
