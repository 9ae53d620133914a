/*
 * Creates the stepservice table in the SQLite file named by DB_MYDATEBASE at schema version 1;
 * DBManager reaches it through the synchronized getInstance singleton.
 */
package com.soldatro.changshaofficelaborunion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.soldatro.changshaofficelaborunion.config.Constant.DB_MYDATEBASE;

public class DatebaseHelper extends SQLiteOpenHelper {
    private static DatebaseHelper instance;

    /**
     * The columns after _id have no declared type, so SQLite stores each value as it is bound,
     * which here is the strings DBManager passes.
     */
    final String CREATE_TABLE_STEPSERVICE = "create table if not exists " +
            "stepservice(_id integer primary key autoincrement,allstep,sixstep,amninestep,fifteenstep,pmfivestep,isupload,whereday)";

    public DatebaseHelper(Context context) {
        super(context, DB_MYDATEBASE, null, 1);
    }

    public static synchronized DatebaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatebaseHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_STEPSERVICE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
