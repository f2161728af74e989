/*
 * Manages the tb_shopping_cart table through one lazily created instance. Items can be counted,
 * removed by product_id or cleared, and a product's quantity can be rewritten.
 */
package com.admin.sole.raiskid.database;

import com.admin.sole.raiskid.bean.ShopcaitOrderListBean;

import java.util.List;

public class ShoppingCartDao extends BaseDao<ShopcaitOrderListBean> {

    static ShoppingCartDao instance;
    private static volatile ShoppingCartDao sharedInstance;

    private ShoppingCartDao() {
        super(ShopcaitOrderListBean.class);
    }

    public static ShoppingCartDao getInstance() {
        if (instance == null) {
            instance = new ShoppingCartDao();
        }
        return instance;
    }


    /**
     * 统计购物车条目
     */
    public int countItems(){

        // Loads every row to count them, so the result is the table's row count.
        List<ShopcaitOrderListBean> result = dao.queryList();


        return result.size();
    }

    /** 删除1条 */
    public void removeItem(String listid) {
        // Rows are matched on product_id, so the listid argument must be a product id.
        String sql = "delete from tb_shopping_cart where product_id = ?";
        String params[] = {listid};
        dao.execute(sql, params);
    }

    public void clearAll() {
        dao.truncate();
    }

    public void updateNum(String product_id, String num) {
        // Both values must be non-null and non-empty; otherwise nothing is written. num is bound
        // as text.
        if (product_id != null
                && !"".equals(product_id)
                && (num != null && !"".equals(num))) {
            String sql = "update tb_shopping_cart set num = ? where product_id = ? ";
            String params[] = {num, product_id};

            dao.execute(sql, params);

            return;
        } else
            return;
    }
}
