/*
 * Opens the local SQLite file named by Constant.DB_MYDATEBASE at schema version 1 and creates the
 * stepservice table on first use. DBManager reaches it through the synchronized getInstance, which
 * caches one helper for the process.
 */
package com.soldatro.laborunion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldatro.laborunion.config.Constant;

public class DatebaseHelper extends SQLiteOpenHelper {

    private static DatebaseHelper instance;
    /**
     * Columns other than _id have no declared type, so SQLite stores each value with the type it
     * was given; DBManager binds and reads them as strings.
     */
    final String CREATE_TABLE_STEPSERVICE = "create table if not exists " +
            "stepservice(_id integer primary key autoincrement," +
            "allstep,sixstep,amninestep," +
            "fifteenstep,pmfivestep,isupload," +
            "whereday)";
    /**
     * 获取实例对象，Activity可传ApplicationContext
     * */
    public static synchronized DatebaseHelper getInstance(Context context) {
        if(null ==instance){
            instance = new DatebaseHelper(context);
        }
        return instance;
    }

    public DatebaseHelper(Context context) {
        super(context, Constant.DB_MYDATEBASE,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_STEPSERVICE);
    }

    /**
     * Empty, so raising the version in the constructor runs no schema change, and an existing
     * table keeps its old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
