// Stand-in for LitePal (not served by the registries here), with only the members this app calls.
// Real SQLite through android.database.sqlite: a table per model class, named after it, with an id key
// and a column per field (Date as milliseconds, the rest as text), @Column(nullable = false) as NOT NULL.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LitePal {
    private static final String NAME = "litepal.db";
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        if (database == null || !database.getPath().equals(context.getDatabasePath(NAME).getPath())) {
            database = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Returns null until initialize has run, whereas the library's getDatabase opens the database
     * itself.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions, null);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(new String[0], column);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database.delete(table(modelClass), selection(conditions), arguments(conditions));
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Runs create table on every call and stores each field except Date as text. The library
     * instead builds tables from the models listed in litepal.xml and gives numeric fields such as
     * Double numeric columns.
     */
    public static String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(field.getName()).append(field.getType() == Date.class ? " integer" : " text");
            if (column != null && !column.nullable()) {
                sql.append(" not null");
            }
        }
        database.execSQL(sql.append(")").toString());
        return name;
    }

    private static String selection(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static class FluentQuery {
        private final String[] conditions;
        private final String orderBy;

        FluentQuery(String[] conditions, String orderBy) {
            this.conditions = conditions;
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            Cursor cursor = database.query(table(modelClass), null, selection(conditions), arguments(conditions), null, null, orderBy);
            try {
                // the models have no constructor without arguments: fill the first one with nulls, then set each field
                Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
                while (cursor.moveToNext()) {
                    T model = modelClass.cast(constructor.newInstance(new Object[constructor.getParameterCount()]));
                    ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    for (Field field : columns(modelClass)) {
                        int index = cursor.getColumnIndexOrThrow(field.getName());
                        if (!cursor.isNull(index)) {
                            field.set(model, field.getType() == Date.class ? new Date(cursor.getLong(index)) : cursor.getString(index));
                        }
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return list;
        }
    }
}
