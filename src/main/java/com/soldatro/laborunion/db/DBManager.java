/*
 * Reads and writes the step table stepservice through the single DatebaseHelper. Rows are keyed by
 * whereday and hold a total, four time-of-day counts and an upload flag, all as strings. Each
 * method opens the writable database, runs one statement and closes it, so no connection stays
 * open between calls. The manager is a lazily built singleton, and the first Context passed is the
 * one the helper keeps.
 */
package com.soldatro.laborunion.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.soldatro.laborunion.pedometer.pojo.StepInfo;

import java.util.ArrayList;
import java.util.List;

public class DBManager
        {

private static DBManager sDbManager;
private DatebaseHelper mHelper;

private DBManager(Context context) {
        mHelper = DatebaseHelper.getInstance(context);
        }

/**
 * Later calls ignore their context and return the first instance.
 */
public static DBManager getDbManager(Context context) {
        if (null == sDbManager) {
        sDbManager = new DBManager(context);
        }
        return sDbManager;
        }


    /**
     * 向数据库中插入一条含有步数的记录
     * */
    public void insertStepData(String allstep,String sixstep,String ninestep,String fifstep,
                               String pmfivstep,String isupload,String whereday){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("insert into stepservice values(null,?,?,?,?,?,?,?)",
                new String[]{allstep,sixstep,ninestep,fifstep,pmfivstep,isupload,whereday});
        db.close();

    }

    /**
     * 向数据库中更新一条含有步数的记录
     * */
    public void updateAnyDataForStepByWhereDay(String whereday,ContentValues values){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if(TextUtils.isEmpty(whereday)||db == null||values == null){
            return;
        }
        try{
            // Updates every row whose whereday matches, and ContentValues keys must be column
            // names. If no row has that day nothing is written, so the day must first be added
            // with insertStepData.
            db.update("stepservice", values, "whereday=?", new String[]{whereday});
            db.close();
        } catch(Exception ex ){
            ex.printStackTrace();
        }
    }

    /**
     * 查询数据库中所有有步数的记录
     * */
    public List<StepInfo> getAllDataForStep(){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if(null ==db){
            return null;
        }
        // An empty table yields an empty list, not null.
        Cursor cursor = db.rawQuery("select * from stepservice",null);
        List<StepInfo> listStepInfo = new ArrayList<>();
        while(cursor.moveToNext()){
            StepInfo stepInfo = new StepInfo();
            stepInfo.allStep = cursor.getString(cursor.getColumnIndex("allstep"));
            stepInfo.sixStep = cursor.getString(cursor.getColumnIndex("sixstep"));
            stepInfo.amnineStep = cursor.getString(cursor.getColumnIndex("amninestep"));
            stepInfo.fifteenStep =cursor.getString(cursor.getColumnIndex("fifteenstep"));
            stepInfo.pmfiveStep = cursor.getString(cursor.getColumnIndex("pmfivestep"));
            stepInfo.isUpload = cursor.getString(cursor.getColumnIndex("isupload"));
            stepInfo.whereday=cursor.getString(cursor.getColumnIndex("whereday")) ;
            listStepInfo.add(stepInfo);
        }
        cursor.close();
        db.close();
        return listStepInfo;
    }

    /**
     * 通过日期查询数据库中任意时间的步数，包括每个时间段的，采集时间是之前的哪一天
     * @parame whereday 选择的日期
     * @parame anyData 查询的字段
     * */
    public String getAnyDataForStepByWhereDay(String anyData,String whereDay){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if(null ==db){
            return null;
        }
        // anyData is placed into the SQL text as a column name, so it must be one of the
        // stepservice columns, e.g. "allstep"; only whereDay is bound as a parameter. With no
        // matching row the result is the empty string. With several matching rows, the loop keeps
        // the last row's value.
        Cursor cursor = db.rawQuery("select "+anyData+ " from stepservice where whereday = ?", new String[]{whereDay});
        String sinDayStep="";
        while(cursor.moveToNext()){
            sinDayStep = cursor.getString(cursor.getColumnIndex(anyData));
        }
        cursor.close();
        db.close();
        return sinDayStep;
    }

    /**
     * 通过日期查询数据库查询返回对象
     * @parame whereday 选择的日期
     * */
    public StepInfo getQueryByWhere(String whereDay){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if(null ==db){
            return null;
        }
        Cursor cursor = db.rawQuery("select * from stepservice where whereday =? ", new String[]{whereDay});
        // Stays null when no row matches. With duplicate days each pass overwrites it, so the last
        // row read is returned.
        StepInfo stepInfo=null;
        while(cursor.moveToNext()){
            stepInfo = new StepInfo();
            stepInfo.allStep = cursor.getString(cursor.getColumnIndex("allstep"));
            stepInfo.sixStep = cursor.getString(cursor.getColumnIndex("sixstep"));
            stepInfo.amnineStep = cursor.getString(cursor.getColumnIndex("amninestep"));
            stepInfo.fifteenStep =cursor.getString(cursor.getColumnIndex("fifteenstep"));
            stepInfo.pmfiveStep = cursor.getString(cursor.getColumnIndex("pmfivestep"));
            stepInfo.isUpload = cursor.getString(cursor.getColumnIndex("isupload"));
            stepInfo.whereday=cursor.getString(cursor.getColumnIndex("whereday")) ;
        }
        cursor.close();
        db.close();
        return stepInfo;
    }

    /**
     * 清空步数表格
     * */
    public void deleteTable(){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if(null ==db){
            return;
        }
        // Removes all rows but keeps the table. Because _id is AUTOINCREMENT, SQLite keeps its
        // counter, so new rows continue from the highest id used.
        db.execSQL("DELETE FROM stepservice");
        db.close();
    }

}
