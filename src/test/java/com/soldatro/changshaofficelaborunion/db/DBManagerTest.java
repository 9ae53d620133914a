/*
 * Checks under Robolectric that step rows written through DBManager come back field by field, can
 * be updated by day, are listed with the first-inserted day first, and are removed by deleteTable.
 * It runs as one sequence, and each step reads the state the previous step left.
 */
package com.soldatro.changshaofficelaborunion.db;

import android.content.ContentValues;

import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The raw SQLite step table (mystepdate.db, table stepservice) through DBManager/DatebaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void stepRowsRoundTrip() {
        DBManager db = DBManager.getDbManager(RuntimeEnvironment.getApplication());
        // Clearing first makes the row counts below independent of any rows already present.
        db.deleteTable();
        // The arguments are the total, the four period counts, the upload flag and the day, all as
        // strings; 100 + 900 + 1500 + 700 = 3200, which matches the total.
        db.insertStepData("3200", "100", "900", "1500", "700", "false", "2024-05-01");
        db.insertStepData("800", "0", "800", "0", "0", "true", "2024-05-02");

        StepInfo first = db.getQueryByWhere("2024-05-01");
        assertEquals(3200, (int) first.getAllStep());
        assertEquals(100, (int) first.getSixStep());
        assertEquals(900, (int) first.getAmnineStep());
        assertEquals(1500, (int) first.getFifteenStep());
        assertEquals(700, (int) first.getPmfiveStep());
        assertEquals(false, first.isUpload());
        assertEquals("2024-05-01", first.getWhereday());
        // A day with no row gives null rather than an empty StepInfo.
        assertNull(db.getQueryByWhere("2024-05-03"));

        ContentValues values = new ContentValues();
        values.put("allstep", "3600");
        values.put("isupload", "true");
        // Only the listed columns of that day's row change; the 2024-05-02 row is read back below
        // with its inserted values.
        db.updateAnyDataForStepByWhereDay("2024-05-01", values);
        // The single-column getter returns the stored text, so the expected value is the string
        // "3600", not a number.
        assertEquals("3600", db.getAnyDataForStepByWhereDay("allstep", "2024-05-01"));

        List<StepInfo> all = db.getAllDataForStep();
        assertEquals(2, all.size());
        // The first-inserted day comes first, and its "true" text now reads back as a boolean
        // upload flag.
        assertEquals(3600, (int) all.get(0).getAllStep());
        assertTrue(all.get(0).isUpload());
        assertEquals("2024-05-02", all.get(1).getWhereday());
        assertEquals(800, (int) all.get(1).getAmnineStep());

        db.deleteTable();
        assertEquals(0, db.getAllDataForStep().size());
    }
}
