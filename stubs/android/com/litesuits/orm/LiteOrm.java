/*
 * A small stand-in for the LiteOrm library (com.litesuits.orm), written from this app's calls
 * (config.UnionApplication, pedometer.utils.DbUtils and the classes that use DbUtils.getLiteOrm()).
 * One instance is one SQLite database file, opened through SQLiteOpenHelper. Each entity class is
 * a table: its name comes from @Table (else the class name), one column per instance field (named
 * by @Column, else the field name; @PrimaryKey and @Unique add constraints). A table is created the
 * first time its class is used. Field types handled: String, int/Integer, long/Long,
 * boolean/Boolean (stored as 0/1), double/Double, float/Float. Fields are read and written by
 * reflection; values always reach SQLite as bound parameters.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, EntityTable> entityTables = new HashMap<>();
    /** Tables known to exist on the open connection; forgotten when the connection changes. */
    private final Set<String> createdTables = new HashSet<>();
    private SQLiteDatabase openedDb;
    private boolean debugged;

    protected LiteOrm(Context context, String dbName) {
        Context appContext = context.getApplicationContext();
        helper = new SQLiteOpenHelper(appContext != null ? appContext : context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each entity class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens (creating if needed) the database file dbName in the app's database folder. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** When on, each statement is logged at debug level. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * Inserts the entity, replacing any row with the same primary key or unique value. An
     * AUTO_INCREMENT key left 0/null gets the new row id, written back into the field.
     *
     * @return the row id, or -1 if SQLite refused the row
     */
    public synchronized long save(Object entity) {
        EntityTable table = tableOf(entity.getClass());
        SQLiteDatabase db = database(table);
        boolean assignKey = table.keyAssign == AssignType.AUTO_INCREMENT && table.isKeyUnset(entity);
        if (!assignKey && table.key.get(entity) == null) {
            throw new IllegalArgumentException(table.name + ": primary key " + table.key.column + " is null");
        }
        ContentValues values = table.toValues(entity, !assignKey);
        log("save " + table.name + " " + values);
        long rowId = db.insertWithOnConflict(quote(table.name), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && assignKey) {
            table.key.setRowId(entity, rowId);
        }
        return rowId;
    }

    /**
     * Writes every column of the row whose primary key equals the entity's key.
     *
     * @return the number of rows changed (0 if there is no such row), or -1 on an SQLite error
     */
    public synchronized int update(Object entity) {
        EntityTable table = tableOf(entity.getClass());
        SQLiteDatabase db = database(table);
        Object key = table.key.get(entity);
        if (key == null) {
            return 0;
        }
        ContentValues values = table.toValues(entity, false);
        log("update " + table.name + " " + values + " where " + table.key.column + "=" + key);
        try {
            return db.update(quote(table.name), values, quote(table.key.column) + "=?", new String[]{toArg(key)});
        } catch (SQLException e) {
            Log.e(TAG, "update " + table.name + " failed", e);
            return -1;
        }
    }

    /** Every row of the class's table. */
    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    /** The rows of the builder's class that match its WHERE clause (all rows without one). */
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = tableOf(builder.getQueryClass());
        SQLiteDatabase db = database(table);
        String sql = "SELECT * FROM " + quote(table.name);
        String[] args = null;
        if (builder.getWhere() != null && builder.getWhere().length() > 0) {
            sql += " WHERE " + builder.getWhere();
            Object[] whereArgs = builder.getWhereArgs();
            if (whereArgs != null && whereArgs.length > 0) {
                args = new String[whereArgs.length];
                for (int i = 0; i < whereArgs.length; i++) {
                    args[i] = toArg(whereArgs[i]);
                }
            }
        }
        log(sql);
        return read(table, db.rawQuery(sql, args));
    }

    /** The row whose primary key equals id, or null. */
    public synchronized <T> T queryById(String id, Class<T> claxx) {
        EntityTable table = tableOf(claxx);
        SQLiteDatabase db = database(table);
        String sql = "SELECT * FROM " + quote(table.name) + " WHERE " + quote(table.key.column) + "=? LIMIT 1";
        log(sql + " [" + id + "]");
        ArrayList<T> list = read(table, db.rawQuery(sql, new String[]{id}));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes every row of the class's table; returns how many. */
    public synchronized <T> int delete(Class<T> claxx) {
        EntityTable table = tableOf(claxx);
        SQLiteDatabase db = database(table);
        log("delete all from " + table.name);
        return db.delete(quote(table.name), null, null);
    }

    /** Same as delete(Class): deletes every row of the class's table. */
    public synchronized <T> int deleteAll(Class<T> claxx) {
        return delete(claxx);
    }

    /** Closes the connection; the next call opens it again. */
    public synchronized void close() {
        helper.close();
        openedDb = null;
        createdTables.clear();
    }

    private SQLiteDatabase database(EntityTable table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != openedDb) {
            openedDb = db;
            createdTables.clear();
        }
        if (!createdTables.contains(table.name)) {
            String sql = table.createSql();
            log(sql);
            db.execSQL(sql);
            createdTables.add(table.name);
        }
        return db;
    }

    private EntityTable tableOf(Class<?> claxx) {
        EntityTable table = entityTables.get(claxx);
        if (table == null) {
            table = new EntityTable(claxx);
            entityTables.put(claxx, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> read(EntityTable table, Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Object entity = table.newInstance();
                for (Property property : table.properties) {
                    int index = cursor.getColumnIndex(property.column);
                    if (index >= 0) {
                        property.read(entity, cursor, index);
                    }
                }
                list.add((T) entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** A value as a bind argument; booleans are stored as 1/0. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** One mapped field. */
    private static final class Property {
        final Field field;
        final String column;
        final String sqlType;
        final boolean unique;

        Property(Field field, String column, String sqlType, boolean unique) {
            this.field = field;
            this.column = column;
            this.sqlType = sqlType;
            this.unique = unique;
            field.setAccessible(true);
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void put(ContentValues values, Object entity) {
            Object value = get(entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, (Float) value);
            }
        }

        /** Sets the field from the cursor; a NULL leaves a primitive field at its default. */
        void read(Object entity, Cursor cursor, int index) {
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getFloat(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Writes a new row id into an AUTO_INCREMENT key field. */
        void setRowId(Object entity, long rowId) {
            try {
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, (int) rowId);
                } else {
                    field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The table of one entity class. */
    private static final class EntityTable {
        final Class<?> claxx;
        final String name;
        final List<Property> properties = new ArrayList<>();
        Property key;
        AssignType keyAssign;

        EntityTable(Class<?> claxx) {
            this.claxx = claxx;
            Table tableAnnotation = claxx.getAnnotation(Table.class);
            name = tableAnnotation != null ? tableAnnotation.value() : claxx.getName().replace('.', '_');
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    String type = sqlType(field.getType());
                    if (type == null) {
                        throw new IllegalArgumentException(claxx.getName() + "." + field.getName()
                                + ": type " + field.getType().getName() + " is not stored by this LiteOrm");
                    }
                    Column column = field.getAnnotation(Column.class);
                    Property property = new Property(field, column != null ? column.value() : field.getName(),
                            type, field.getAnnotation(Unique.class) != null);
                    properties.add(property);
                    PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                    if (primaryKey != null && key == null) {
                        key = property;
                        keyAssign = primaryKey.value();
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey field");
            }
            if (keyAssign == AssignType.AUTO_INCREMENT && !"INTEGER".equals(key.sqlType)) {
                throw new IllegalArgumentException(claxx.getName() + ": an AUTO_INCREMENT key must be an integer");
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < properties.size(); i++) {
                Property property = properties.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(property.column)).append(' ').append(property.sqlType);
                if (property == key) {
                    sql.append(keyAssign == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                if (property.unique) {
                    sql.append(" UNIQUE");
                }
            }
            return sql.append(')').toString();
        }

        boolean isKeyUnset(Object entity) {
            Object value = key.get(entity);
            return value == null || ((Number) value).longValue() == 0;
        }

        ContentValues toValues(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (Property property : properties) {
                if (property != key || withKey) {
                    property.put(values, entity);
                }
            }
            return values;
        }

        Object newInstance() {
            try {
                Constructor<?> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(claxx.getName() + " needs a constructor without arguments", e);
            }
        }
    }
}
