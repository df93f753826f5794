package com.rallara.supercaculator.data.repository;

import com.rallara.supercaculator.db.model.Sort;

import java.util.List;

/** The store of the home grid's tools. */
public interface SortRepository {

    /** Every tool in module order. */
    List<Sort> listSorts();

    /** Writes a tool, replacing the row of the same id. */
    void saveSort(Sort sort);

    /** Writes the tools in one transaction, replacing rows of the same ids. */
    void saveSorts(List<Sort> sorts);
}
