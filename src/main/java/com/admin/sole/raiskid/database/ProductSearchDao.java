/*
 * Keeps a search history in t_raiskid_product_search_record. addRecord inserts a keyword with a
 * time-based id, and searchRecords returns up to ten matching keywords, newest first.
 * existsRecord, deleteRecord and clearAll check for a keyword, remove one keyword or empty the
 * table.
 */
package com.admin.sole.raiskid.database;

import com.admin.sole.raiskid.bean.ProductSearchRecords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSearchDao extends BaseDao<ProductSearchRecords>{
	
	static ProductSearchDao instance;

	private ProductSearchDao() {
		super(ProductSearchRecords.class);
		
	}

	public static ProductSearchDao getInstance() {
		if (instance == null) {
			instance = new ProductSearchDao();
		}
		return instance;
	}

	/**
	 * 查询值
	 */
	public List<Map<String, String>> searchRecords(String item) {
		// The item is wrapped as "%item%", so "tea" matches any keyword that contains tea.
		// Ordering by id desc puts the latest additions first, since ids are current-time
		// milliseconds. Each result becomes a map with the single key keyname.
		List<ProductSearchRecords> result = dao
				.queryList(
						"select * from t_raiskid_product_search_record where keyname like ? order by id desc limit 0,10"
								, new String[] {"%" + item + "%"});
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (result != null && result.size() > 0) {
			for (ProductSearchRecords record : result) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("keyname", record.keyname);
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * 添加一条历史记录
	 */
	public void addRecord(String keyString) {
		// Inserts without checking for an existing keyword; existsRecord is the separate check for
		// that.
		ProductSearchRecords records = new ProductSearchRecords();
		records.id = System.currentTimeMillis() + "";
		records.keyname = keyString;
		dao.insert(records);
	}
	
	/**
	 * 清空所有历史记录
	 */
	public void clearAll() {
		dao.truncate();
	}

	/**
	 * 删除一条历史记录
	 */
	public void deleteRecord(String keyString) {
		dao.execute(
				"delete from t_raiskid_product_search_record where keyname =?",
				new String[] {keyString});
	}

	/**
	 * 查看历史记录是否存在
	 */
	public boolean existsRecord(String keyString) {
		List<ProductSearchRecords> result = dao.queryList(
				"select * from t_raiskid_product_search_record where keyname =?",
				new String[] { keyString });
		if (result != null && result.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
