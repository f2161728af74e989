// Stand-in for the farsunset sqlite ORM (not served by any registry): written from this app's calls.
package com.farsunset.sqlite.sql;

import com.farsunset.sqlite.table.TableInfo;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** The values of one entity to insert, read from its @Id/@Column fields. */
public class Insert {

    private final Object target;
    private final TableInfo info;

    public Insert(Object target) {
        this.target = target;
        this.info = new TableInfo(target.getClass());
    }

    public String getTableName() {
        return info.getTableName();
    }

    /** Column name to the field value as text (null when the field is null), in the table's column order. */
    public Map<String, String> getInsertColumns() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Field> e : info.getColumnFields().entrySet()) {
            Object value;
            try {
                value = e.getValue().get(target);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
            map.put(e.getKey(), value == null ? null : TableInfo.toText(value));
        }
        return map;
    }
}
