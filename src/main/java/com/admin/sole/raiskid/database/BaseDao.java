/*
 * Base for the table-specific DAOs. Its constructor opens the writable database named by
 * getDatabaseName through DatabaseHelper, wraps it in a GenericDao for the entity class, and
 * registers that dao in the static daoMap under the entity's simple class name. Subclasses then
 * work through the dao and database fields.
 */
package com.admin.sole.raiskid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.admin.sole.raiskid.action.MChatApplication;
import com.farsunset.sqlite.dao.BasehibernateDao;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDao<T> {

    /**
     * Shared by every subclass; a later DAO for the same entity class replaces the earlier entry.
     */
    public static Map<String, BasehibernateDao<?>> daoMap = new HashMap<String, BasehibernateDao<?>>();
    public BasehibernateDao<T>                     dao;
    Context                                        context      = MChatApplication.getInstance();
    public SQLiteDatabase                          database;
    public DatabaseHelper                          helper;

    public BaseDao(Class<?> entity) {

        Log.i("Orin","参数==========="+context);

        helper = new DatabaseHelper(context,getDatabaseName());

        Log.i("Orin","创建数据库返回==========="+helper);

        database = helper.getWritableDatabase();
        dao = new GenericDao<T>(entity, database);
        daoMap.put(entity.getSimpleName(), dao);
    }

    /**
     * Closes the database and clears the fields, so the instance can't serve further calls
     * afterwards.
     */
    public void release() {
        context = null;
        helper = null;
        database.close();
        database = null;
        dao = null;
    }

    /**
     * 获取数据库名称
     */
    public String getDatabaseName() {
        return "raiskid.db";
    }

}
