// Stand-in for the farsunset sqlite ORM (not served by any registry): written from this app's calls.
package com.farsunset.sqlite.table;

import android.database.sqlite.SQLiteDatabase;

public class TableUtils {

    /** Creates the entity's table from its annotations unless it exists. */
    public static void createTable(SQLiteDatabase db, Class clazz) {
        db.execSQL(new TableInfo(clazz).buildCreateSql());
    }

    public static void dropTable(SQLiteDatabase db, Class clazz) {
        db.execSQL("DROP TABLE IF EXISTS " + new TableInfo(clazz).getTableName());
    }
}
