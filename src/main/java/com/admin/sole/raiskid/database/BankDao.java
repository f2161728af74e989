/*
 * Keeps the bank table as a local copy of a bank list. saveAll replaces every row with the given
 * list and queryAll reads them back, all through one lazily created instance that uses BaseDao's
 * writable database.
 */
package com.admin.sole.raiskid.database;

import com.admin.sole.raiskid.bean.BankBean;

import java.util.List;

public class BankDao extends BaseDao<BankBean> {

    static BankDao instance;

    private BankDao() {
        super(BankBean.class);
    }

    public static BankDao getInstance() {
        if (instance == null) {
            instance = new BankDao();
        }
        return instance;
    }

    public List<BankBean> queryAll() {
        return dao.queryList();
    }

    /**
     * Clears the table first so the list replaces the old rows. Each bean's BankID, BankName and
     * RN are then bound into one insert, all inside a single transaction, and endTransaction
     * commits only when setTransactionSuccessful was reached.
     */
    public void saveAll(List<BankBean> usersList) {
        clearTable();

        database.beginTransaction();
        try {
            for (int i = 0; i < usersList.size(); i++) {
                BankBean mUsersBean = usersList.get(i);
                dao.execute("INSERT INTO bank (BankID, BankName,RN) VALUES (?,?,?)",
                        new String[]{mUsersBean.getBankID(),mUsersBean.getBankName(), mUsersBean.getRN()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    public void clearTable() {
        dao.truncate();
    }

}
