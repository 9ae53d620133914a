/*
 * Routes all pedometer table access through one LiteOrm instance chosen by getLiteOrm. The choice
 * depends on DB_NAME and on whether the application instance exists. When a different database
 * name is used, createDb must run before the other calls.
 */
package com.soldatro.changshaofficelaborunion.pedometer.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.pedometer.config.Constant;

import java.util.List;

/**
 * 计步数据库（LiteOrm）的静态封装。UnionApplication 已经打开了 "basepedo.db"，
 * 有它时共用它那一个实例；没有 UnionApplication（或库名不同）时由 createDb 自己打开。
 */
public class DbUtils {
    public static String DB_NAME;
    private static LiteOrm liteOrm;

    /**
     * 创建（打开）数据库
     */
    public static void createDb(Context context, String dbName) {
        DB_NAME = dbName;
        // When the application's instance applies, nothing is opened here. A later call with
        // another name does not reopen while liteOrm is set, although DB_NAME still changes.
        if (liteOrm == null && !useApplicationOrm()) {
            liteOrm = LiteOrm.newSingleInstance(context.getApplicationContext(), dbName);
            liteOrm.setDebugged(true);
        }
    }

    public static LiteOrm getLiteOrm() {
        return useApplicationOrm() ? UnionApplication.getLiteOrm() : liteOrm;
    }

    // UnionApplication 打开的库就是 basepedo.db
    private static boolean useApplicationOrm() {
        // A null DB_NAME, meaning createDb has not run yet, also picks the application instance.
        return UnionApplication.getInstance() != null && (DB_NAME == null || Constant.DB_NAME.equals(DB_NAME));
    }

    /**
     * 插入一条记录（主键或唯一列相同的记录会被替换）
     */
    public static <T> void insert(T t) {
        getLiteOrm().save(t);
    }

    /**
     * 按主键更新一条记录
     */
    public static <T> void update(T t) {
        getLiteOrm().update(t);
    }

    /**
     * 查询所有
     */
    public static <T> List<T> getQueryAll(Class<T> cla) {
        return getLiteOrm().query(cla);
    }

    /**
     * 查询 field 列的值等于 values 中任一个的记录
     */
    public static <T> List<T> getQueryByWhere(Class<T> cla, String field, String[] values) {
        // 列名不能作为参数绑定，以标识符形式引用；值作为参数
        StringBuilder where = new StringBuilder("\"").append(field.replace("\"", "\"\"")).append("\" IN (");
        // For field today and values {"a","b"} this builds "today" IN (?,?); an empty array gives
        // IN () with no placeholders.
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        return getLiteOrm().query(new QueryBuilder<T>(cla).where(where.toString(), (Object[]) values));
    }

    /**
     * 删除表中所有记录
     */
    public static <T> void deleteAll(Class<T> cla) {
        getLiteOrm().deleteAll(cla);
    }

    /**
     * 关闭数据库连接，下次使用时会重新打开
     */
    public static void closeDb() {
        LiteOrm orm = getLiteOrm();
        // Null when createDb never opened a database and the application instance is absent.
        if (orm != null) {
            orm.close();
        }
    }
}
