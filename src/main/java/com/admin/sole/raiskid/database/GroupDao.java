/*
 * Stores group records through the shared DAO layer. save inserts a group, getGroup reads one by
 * primary key, and deleteGroup removes a group only for the logged-in customer.
 */
package com.admin.sole.raiskid.database;

import com.admin.sole.raiskid.bean.Group;
import com.admin.sole.raiskid.bean.LoginInfo;

public class GroupDao extends BaseDao<Group> {
    static GroupDao instance;

    private GroupDao() {
        super(Group.class);
    }

    public static GroupDao getInstance() {
        if (instance == null) {
            instance = new GroupDao();
        }
        return instance;
    }

    public void save(Group group) {
        dao.insert(group);
    }

    public void deleteGroup(String gid) {
        // The usercustomerid value comes from LoginInfo's InfoID, so other users' rows with the
        // same groupid are kept.
        dao.execute("DELETE FROM niudai_group where usercustomerid = ? and groupid = ?", new String[]{LoginInfo.getInstance().InfoID, gid});
    }

    public Group getGroup(String gid) {
        return dao.get(gid);
    }
}
