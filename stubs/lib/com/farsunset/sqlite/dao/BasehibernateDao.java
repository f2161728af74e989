// Stand-in for the farsunset sqlite ORM (not served by any registry): written from this app's calls.
package com.farsunset.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.farsunset.sqlite.sql.Insert;
import com.farsunset.sqlite.table.TableInfo;
import com.farsunset.sqlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Row access for one annotated entity class; creates its table (CREATE TABLE IF NOT EXISTS) on construction. */
public class BasehibernateDao<T> {

    private final Class<T> clazz;
    private final SQLiteDatabase db;
    private final TableInfo info;

    public BasehibernateDao(Class clazz, SQLiteDatabase db) {
        this.clazz = clazz;
        this.db = db;
        this.info = new TableInfo(clazz);
        TableUtils.createTable(db, clazz);
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    /** Inserts the entity's non-null columns; returns the row id, or -1 on failure. */
    public long insert(Object entity) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> e : new Insert(entity).getInsertColumns().entrySet()) {
            if (e.getValue() != null) {
                values.put(e.getKey(), e.getValue());
            }
        }
        return db.insert(info.getTableName(), null, values);
    }

    /** The row whose @Id column equals id, or null. */
    public T get(Object id) {
        List<T> list = queryList("SELECT * FROM " + info.getTableName() + " WHERE " + info.getIdColumn() + " = ?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList() {
        return queryList("SELECT * FROM " + info.getTableName(), null);
    }

    /** Rows whose columns equal the given values (all of them). */
    public List<T> queryList(Map<String, String> where) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(info.getTableName());
        String[] args = new String[where.size()];
        int i = 0;
        for (Map.Entry<String, String> e : where.entrySet()) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(e.getKey()).append(" = ?");
            args[i++] = e.getValue();
        }
        return queryList(sql.toString(), args);
    }

    public List<T> queryList(String sql, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(info.readRow(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first column of the first row as an int (0 when there is no row). */
    public int count(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void execute(String sql, String[] args) {
        db.execSQL(sql, args == null ? new Object[0] : args);
    }

    /** Deletes every row of the table. */
    public void truncate() {
        db.execSQL("DELETE FROM " + info.getTableName());
    }
}
