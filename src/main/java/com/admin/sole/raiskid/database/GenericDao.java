/*
 * Overrides the library insert. InsertSqlBuilder turns the entity into a parameterized INSERT,
 * which runs in its own transaction and returns 1 on success, or -1 after printing any exception.
 * endTransaction in finally rolls back whenever setTransactionSuccessful wasn't reached.
 */
package com.admin.sole.raiskid.database;

import android.database.sqlite.SQLiteDatabase;

import com.farsunset.sqlite.dao.BasehibernateDao;

public class GenericDao<T> extends BasehibernateDao<T> {

	public GenericDao(Class c, SQLiteDatabase db) {
		super(c, db);
	}

	/**
	 * 插入
	 */
	@Override
	public long insert(Object entity) {
		SQLiteDatabase db = getSQLiteDatabase();
		//打开事务  
		db.beginTransaction();
		try {
			
			InsertSqlBuilder builder =new InsertSqlBuilder(entity);
			
			db.execSQL(builder.buildInsertSql(), builder.getBindArgs());
			
			//设置事务的标志为True  
			db.setTransactionSuccessful();

		}catch (Exception e) {
			e.printStackTrace();
			return -1 ;
		}finally {
			//结束事务  
			db.endTransaction();
		}
		
		return 1 ;
	}
}
