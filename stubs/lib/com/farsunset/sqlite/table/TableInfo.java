// Stand-in for the farsunset sqlite ORM (not served by any registry): written from this app's calls.
package com.farsunset.sqlite.table;

import android.database.Cursor;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table layout of an entity class: @Table name (the class's simple name without one) and its @Id /
 * @Column fields, superclass fields first, each class's in declaration order. The @Id column is the
 * primary key: an insert of an existing id replaces that row.
 */
public class TableInfo {

    private final String tableName;
    private final Map<String, String> columns = new LinkedHashMap<String, String>();
    private final Map<String, Field> columnFields = new LinkedHashMap<String, Field>();
    private String idColumn;

    public TableInfo(Class clazz) {
        Table table = (Table) clazz.getAnnotation(Table.class);
        tableName = table != null ? table.name() : clazz.getSimpleName();
        List<Class> chain = new ArrayList<Class>();
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class c : chain) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = null;
                Id id = field.getAnnotation(Id.class);
                if (id != null) {
                    name = id.name();
                    idColumn = name;
                } else {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        name = column.name();
                    }
                }
                if (name == null || columnFields.containsKey(name)) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(field.getName(), name);
                columnFields.put(name, field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    /** Field name to column name. */
    public Map<String, String> getColumns() {
        return columns;
    }

    /** Column name to field. */
    public Map<String, Field> getColumnFields() {
        return columnFields;
    }

    /** The @Id column, or null. */
    public String getIdColumn() {
        return idColumn;
    }

    public String buildCreateSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columnFields.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
            if (e.getKey().equals(idColumn)) {
                sb.append(" PRIMARY KEY ON CONFLICT REPLACE");
            }
        }
        return sb.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** A field value as stored text; booleans as 1 / 0. */
    public static String toText(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /** Reads a new entity from the cursor's current row; columns the row lacks stay unset. */
    public <T> T readRow(Class<T> clazz, Cursor cursor) {
        T entity;
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        for (Map.Entry<String, Field> e : columnFields.entrySet()) {
            int index = cursor.getColumnIndex(e.getKey());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            try {
                setField(entity, e.getValue(), cursor.getString(index));
            } catch (Exception ex) {
                throw new IllegalStateException("cannot set " + e.getValue().getName(), ex);
            }
        }
        return entity;
    }

    private static void setField(Object entity, Field field, String text) throws IllegalAccessException {
        Class<?> t = field.getType();
        Object value;
        if (t == String.class || t == Object.class || t == CharSequence.class) {
            value = text;
        } else if (t == int.class || t == Integer.class) {
            value = (int) Double.parseDouble(text);
        } else if (t == long.class || t == Long.class) {
            value = (long) Double.parseDouble(text);
        } else if (t == short.class || t == Short.class) {
            value = (short) Double.parseDouble(text);
        } else if (t == byte.class || t == Byte.class) {
            value = (byte) Double.parseDouble(text);
        } else if (t == double.class || t == Double.class) {
            value = Double.parseDouble(text);
        } else if (t == float.class || t == Float.class) {
            value = Float.parseFloat(text);
        } else if (t == boolean.class || t == Boolean.class) {
            value = "1".equals(text) || "true".equalsIgnoreCase(text);
        } else {
            return;
        }
        field.set(entity, value);
    }
}
