/*
 * Maps one row of the t_raiskid_product_search_record table through the sqlite annotations, with
 * id as the key column and keyname as a plain text column.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 *@描述:搜索在搜索记录中保值
 */
@Table(name = "t_raiskid_product_search_record")
public class ProductSearchRecords implements Serializable {
	/**
	 * Fixed at 1L, so serialized forms stay readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Id(name = "id")
	public String id;

	@Column(name = "keyname")
	public String keyname;
}
