/*
 * Opens the app database at schema version 22. Creation adds no tables here, while a version
 * change in either direction runs TableMigrator.migrateAll on the open database.
 */
package com.admin.sole.raiskid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.admin.sole.raiskid.utils.TableMigrator;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context,String databaseName) {
        super(context,databaseName, null, 22);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i("Orin","调用创建数据库===========");
        System.out.print("数据库创建了");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.print("升级:"+newVersion+" "+oldVersion);
        TableMigrator.migrateAll(db);
    }
    /**
     * Overridden because SQLiteOpenHelper's default onDowngrade throws, which would stop the
     * database from opening after a version decrease.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.print("降级:"+newVersion+" "+oldVersion);
        TableMigrator.migrateAll(db);
    }
}
