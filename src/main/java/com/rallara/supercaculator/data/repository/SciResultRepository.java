package com.rallara.supercaculator.data.repository;

import com.rallara.supercaculator.db.model.SciResult;

import java.util.List;

/**
 * The scientific calculator's history store.
 */
public interface SciResultRepository {

    /** Up to 50 results, newest first, older than endid; 0 gives the newest page. */
    List<SciResult> listResults(Long endid);

    /** The result with this id, or null. */
    SciResult findById(long resultid);

    /** The newest result, or null. */
    SciResult findLatest();

    /** Adds a result with its time. */
    void insertResult(String time, String result);

    /** Sets the remark of a result; false when there is no such row. */
    boolean updateRemark(Long resultid, String remark);
}
