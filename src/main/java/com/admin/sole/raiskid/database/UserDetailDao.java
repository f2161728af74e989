/*
 * Keeps only the user detail saved last: saveUser empties the table before inserting, and getUser
 * returns the first row or null. releaseInstance closes the database and drops the singleton, so
 * the next getInstance opens a new one.
 */
package com.admin.sole.raiskid.database;

import android.util.Log;

import com.admin.sole.raiskid.bean.UserDetail;

import java.util.List;

public class UserDetailDao extends BaseDao<UserDetail> {

	static UserDetailDao instance;

	private UserDetailDao() {
		super(UserDetail.class);
	}

	public static UserDetailDao getInstance() {
		if (instance == null) {
			instance = new UserDetailDao();
		}
		return instance;
	}

	public void saveUser(UserDetail detail) {

        clearTable();
		Log.i("Orin","插入数据库=========="+(dao.insert(detail)));
	}

	public UserDetail getUser(){

		List<UserDetail> list = dao.queryList();
		if(list != null && (!list.isEmpty())){
			return list.get(0);
		}

		return null;
	}

	public void clearTable(){

		dao.truncate();
	}


	public static void releaseInstance() {
		if (instance == null) {
			return;
		}
		instance.release();
		instance = null;
	}
}
