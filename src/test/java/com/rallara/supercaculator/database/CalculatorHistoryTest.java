/*
 * Exercises three history stores and fraction arithmetic against the real database singleton.
 * Basic history rows are inserted and then read back newest first, in pages keyed by the last id
 * seen, with 0 meaning start from the top. Scientific rows are listed as those older than a given
 * id. Fraction results are calculated in place on the Fraction object, then stored and read back.
 */
package com.rallara.supercaculator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallara.supercaculator.db.dao.BcResultDao;
import com.rallara.supercaculator.db.model.BcResult;
import com.rallara.supercaculator.db.model.Fraction;
import com.rallara.supercaculator.db.model.SciResult;
import com.rallara.supercaculator.db.repository.SciResultRepositoryImpl;
import com.rallara.supercaculator.utils.fraction.FractionCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The calculators' history stores and the fraction arithmetic they keep. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorHistoryTest {

    @Test
    public void basicHistoryPagesNewestFirst() {
        BcResultDao dao = DatabaseManager.getInstance().getBcResultDao();
        // 55 rows, enough to fill one full page of 50 and leave 5 for the next.
        for (int i = 0; i < 55; i++) {
            dao.insert("2024年01月02日 10:00:00", i + "+1\n=" + (i + 1));
        }
        List<BcResult> first = dao.queryPageAfter(0L);
        assertEquals(50, first.size());
        // Newest first, so the first row is the last one inserted.
        assertEquals("54+1\n=55", first.get(0).getResult());
        // Passing the last id of the first page returns the rows older than it: the remaining 5,
        // starting with the fifth insert.
        List<BcResult> next = dao.queryPageAfter(first.get(49).getId());
        assertEquals(5, next.size());
        assertEquals("4+1\n=5", next.get(0).getResult());
        assertTrue(dao.updateRemark(dao.queryLatest().getId(), "房租"));
        assertEquals("房租", dao.queryById(dao.queryLatest().getId()).getRemark());
        // Updating a remark on an id that does not exist returns false instead of throwing.
        assertFalse(dao.updateRemark(999L, "x"));
    }

    @Test
    public void scientificHistoryKeepsRowsAndRemarks() {
        SciResultRepositoryImpl store = DatabaseManager.getInstance().getSciResultDao();
        store.insertResult("2024年01月02日 10:00:00", "角度制sin(30)\n=0.5");
        store.insertResult("2024年01月02日 10:01:00", "5!\n=120");
        SciResult latest = store.findLatest();
        assertEquals("5!\n=120", latest.getResult());
        // Listing from the latest id returns only the older row.
        List<SciResult> older = store.listResults(latest.getId());
        assertEquals(1, older.size());
        assertTrue(store.updateRemark(older.get(0).getId(), "作业"));
        assertEquals("作业", store.findById(older.get(0).getId()).getRemark());
        assertFalse(store.updateRemark(999L, "x"));
        store.delete(latest);
        // After the delete, a listing from the top has one row.
        assertEquals(1, store.listResults(0L).size());
    }

    @Test
    public void fractionsAreCalculatedReducedAndKept() {
        Fraction f = new Fraction();
        f.setFirstZ(1);
        f.setFirstM(4);
        f.setSecondZ(1);
        f.setSecondM(6);
        f.setType(1);
        // Type 1 gives 1/4 + 1/6 = 3/12 + 2/12 = 5/12.
        FractionCalculator.calculate(f);
        assertEquals(5, f.getResultZ());
        assertEquals(12, f.getResultM());
        // 1/2 - 3/4 = -1/4: a whole part of 0 keeps the sign in the minus flag
        f = new Fraction();
        f.setFirstZ(1);
        f.setFirstM(2);
        f.setSecondZ(3);
        f.setSecondM(4);
        f.setType(2);
        FractionCalculator.calculate(f);
        // Type 2 gives 1/2 - 3/4 = -1/4.
        assertTrue(f.getResultMinus());
        assertEquals(1, f.getResultZ());
        assertEquals(4, f.getResultM());
        // 2 1/2 ÷ 1/4 = 10, a whole result without a fraction part
        f = new Fraction();
        f.setFirstInt(2);
        f.setFirstZ(1);
        f.setFirstM(2);
        f.setSecondZ(1);
        f.setSecondM(4);
        f.setType(4);
        // Type 4 divides 2 1/2 = 5/2 by 1/4, giving 10. The result has only a whole part, and its
        // denominator is left at 0.
        FractionCalculator.calculate(f);
        assertEquals(10, f.getResultInt());
        assertEquals(0, f.getResultM());
        f.setTime("2024年01月02日 10:00:00");
        // A time is set before the insert, and the stored row keeps the computed parts.
        DatabaseManager.getInstance().getFractionDao().insert(f);
        Fraction kept = DatabaseManager.getInstance().getFractionDao().queryHistory(0L).get(0);
        assertEquals(10, kept.getResultInt());
        assertEquals(4, kept.getType());
        // The stored row's getResult is 10.0.
        assertEquals(10.0, kept.getResult(), 0);
    }
}
