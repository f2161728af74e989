package com.admin.sole.raiskid.database;

import com.admin.sole.raiskid.bean.User;

import java.util.List;

/**
 * The logged-in chat user (account, password, name, icon) that the CIM auth and the message
 * parsers read.
 */
public class UserManager extends BaseDao<User> {

	static UserManager instance;

	private UserManager() {
		super(User.class);
	}

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * The table holds a single row: it is cleared first, so getUser returns this user.
	 */
	public void saveUser(User user) {
		dao.truncate();
		dao.insert(user);
	}

	public User getUser() {
		List<User> list = dao.queryList();
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
}
