/*
 * Builds an INSERT statement and its bind values from the insert columns that the library's Insert
 * collects for an object. Both methods skip entries with an empty value, so the n-th placeholder
 * of buildInsertSql lines up with the n-th element of getBindArgs. That pairing holds as long as
 * getInsertColumns yields the same entries in the same order on each call.
 */
package com.admin.sole.raiskid.database;

import com.farsunset.sqlite.sql.Insert;
import com.farsunset.sqlite.sql.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InsertSqlBuilder extends Insert{

	public InsertSqlBuilder(Object target) {
		super(target);
	}
	
	
	public Object[] getBindArgs(){
		
		Map<String, String> map = getInsertColumns();
		
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if(!StringUtils.isEmpty(entry.getValue())){
				list.add(entry.getValue()!=null?entry.getValue().toString():"");
			}
			
		}
		return list.toArray(new String[list.size()]);
	}
	
	
	public String buildInsertSql() {
		
		Map<String, String> map = getInsertColumns();
		
		String tableName = getTableName();
		
		StringBuilder sbColumns = new StringBuilder(256);
		
		StringBuilder sbSymbols = new StringBuilder(256);
		
		sbColumns.append("INSERT INTO ");
		
		sbColumns.append(tableName);
		
		sbColumns.append(" (");
		
		sbSymbols.append("(");
		
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			if(!StringUtils.isEmpty(entry.getValue())){
				sbColumns.append(entry.getKey());
				sbSymbols.append("?");
				if(it.hasNext()){
					sbColumns.append(",");
					sbSymbols.append(",");
				}
			}
			
		}
		
		// A comma is added whenever another entry follows, even one that is then skipped as empty,
		// so a trailing comma is trimmed here. Example: a=1, b=2, c="" give "a,b," and "(?,?,"
		// before the trim, and "INSERT INTO t (a,b) values (?,?)" after it.
		if(sbColumns.charAt(sbColumns.length()-1) ==','){
			sbColumns.deleteCharAt(sbColumns.length()-1);
		}
		
		if(sbSymbols.charAt(sbSymbols.length()-1) == ','){
			sbSymbols.deleteCharAt(sbSymbols.length()-1);
		}
		
		sbColumns.append(") values ").append(sbSymbols.append(")")); 
		
		
		return sbColumns.toString();
	}

}
