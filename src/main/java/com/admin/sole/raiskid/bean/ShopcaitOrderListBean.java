/*
 * Maps one row of tb_shopping_cart, keyed by product_id with a num column; both are Strings.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

@Table(name = "tb_shopping_cart")
public class ShopcaitOrderListBean {

    @Id(name = "product_id")
    public String product_id;
    @Column(name="num")
    public String num;

    @Override
    public String toString() {
        // Example output: ShopcaitOrderListBean{product_id='12', num='3'}. Unset fields print as
        // null.
        return "ShopcaitOrderListBean{" +
                "product_id='" + product_id + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
