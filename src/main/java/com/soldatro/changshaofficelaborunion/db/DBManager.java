/*
 * Reads and writes the stepservice table, whose rows are keyed by whereday and hold step counts as
 * strings, through a process-wide singleton. Each data method opens the shared handle through
 * getWritableDatabase or getReadableDatabase, which raise a reference count, runs its SQL, then
 * calls closeDatabase, which lowers it. The handle is closed only when the count returns to zero.
 * Rows become StepInfo objects through readStepInfo and toInteger.
 */
package com.soldatro.changshaofficelaborunion.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {

    private static SQLiteOpenHelper mDatabaseHelper;
    private static DBManager sDbManager;
    /**
     * Both getters share this handle: the call that takes the count from 0 to 1 decides whether a
     * writable or readable handle opens, and later callers get that same handle.
     */
    private SQLiteDatabase mDatabase;
    //防止出现多处打开导致的异常
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private DBManager(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = DatebaseHelper.getInstance(context);
        }
    }

    public static synchronized DBManager getDbManager(Context context) {
        if (sDbManager == null) {
            sDbManager = new DBManager(context);
        }
        return sDbManager;
    }


    //获取可写的数据库
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Example: two callers take the count from 0 to 1, which opens the handle, then from 1 to
        // 2, which reuses it; their closeDatabase calls go from 2 to 1 and from 1 to 0, and only
        // the second call closes it.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    //获取可读的数据库
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    public void insertStepData(String allstep, String sixstep, String amninestep, String fiteenstep, String pmfivestep, String isupload, String whereday) {
        SQLiteDatabase db = getWritableDatabase();
        // Values bind by position, so their order must match the column order in DatebaseHelper;
        // passing null for _id lets AUTOINCREMENT assign the key, and the fiteenstep argument goes
        // into the fifteenstep column.
        db.execSQL("insert into stepservice values(null,?,?,?,?,?,?,?)",
                new String[]{allstep, sixstep, amninestep, fiteenstep, pmfivestep, isupload, whereday});
        closeDatabase();
    }

    /**
     * 根据whereday更新为任何你想要修改的数据
     */

    public void updateAnyDataForStepByWhereDay(String whereday, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        if (TextUtils.isEmpty(whereday) || db == null || values == null) {
            return;
        }
        try {
            // The ContentValues keys must be stepservice column names; whereday has no unique
            // constraint, so every row with that day is changed.
            db.update("stepservice", values, "whereday=?", new String[]{whereday});
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询所有对象
     */
    public List<StepInfo> getAllDataForStep() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) return null;

        List<StepInfo> mMyInfoList = null;
        Cursor cursor = null;
        try {
            // An empty table gives an empty list; if a row fails to parse, the rows read before it
            // are returned, and if the query itself throws, the result is null.
            cursor = db.rawQuery("select * from stepservice", null);
            mMyInfoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                StepInfo stepInfo = readStepInfo(cursor);
                mMyInfoList.add(stepInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            closeDatabase();
        }
        return mMyInfoList;
    }

    /**
     * 根据whereday查询任意一列的数据
     */

    public String getAnyDataForStepByWhereDay(String anyData, String whereDay) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return null;
        String any = "";
        // 列名不能作为参数绑定，以标识符形式引用
        String sql = "select \"" + anyData.replace("\"", "\"\"") + "\" from stepservice where whereday = ?";
        // The double quotes, with any inner quotes doubled, make SQLite read anyData as a column
        // name. When several rows share the day, the last row's value is returned; when none
        // match, the result is "".
        Cursor cursor = db.rawQuery(sql, new String[]{whereDay});
        while (cursor.moveToNext()) {
            any = cursor.getString(cursor.getColumnIndex(anyData));
        }
        cursor.close();
        closeDatabase();
        return any;
    }

    public StepInfo getQueryByWhere(String whereDay) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return null;
        StepInfo mMyInfo = null;
        String sql = "select * from stepservice where whereday =? ";
        Cursor cursor = db.rawQuery(sql, new String[]{whereDay});

        // Returns null when no row matches; when several rows match, the last one read wins.
        while (cursor.moveToNext()) {
            mMyInfo = readStepInfo(cursor);
        }
        cursor.close();
        closeDatabase();
        return mMyInfo;
    }

    /**
     * 把游标当前行填进 StepInfo：各步数列存的是字符串，转成 Integer；isupload 存的是 "true"/"false"
     */
    private static StepInfo readStepInfo(Cursor cursor) {
        StepInfo stepInfo = new StepInfo();
        stepInfo.allStep = toInteger(cursor.getString(cursor.getColumnIndex("allstep")));
        stepInfo.sixStep = toInteger(cursor.getString(cursor.getColumnIndex("sixstep")));
        stepInfo.amnineStep = toInteger(cursor.getString(cursor.getColumnIndex("amninestep")));
        stepInfo.fifteenStep = toInteger(cursor.getString(cursor.getColumnIndex("fifteenstep")));
        stepInfo.pmfiveStep = toInteger(cursor.getString(cursor.getColumnIndex("pmfivestep")));
        // Only the exact string "true" gives true; null, "false" and "TRUE" all give false.
        stepInfo.isUpload = "true".equals(cursor.getString(cursor.getColumnIndex("isupload")));
        stepInfo.whereday = cursor.getString(cursor.getColumnIndex("whereday"));
        return stepInfo;
    }

    /**
     * A null or empty string gives null; any other text goes to Integer.valueOf, so "1200" gives
     * 1200 and non-numeric text throws NumberFormatException.
     */
    private static Integer toInteger(String value) {
        return TextUtils.isEmpty(value) ? null : Integer.valueOf(value);
    }

    /**
     * 清除表的对象
     */
    public void deleteTable() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return;
        String sql = "DELETE FROM stepservice";
        // This removes the rows but keeps the table, and AUTOINCREMENT keeps its counter, so new
        // _id values continue past the highest one ever used.
        db.execSQL(sql);
        closeDatabase();
    }
}
