package com.admin.sole.raiskid.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.admin.sole.raiskid.bean.AttributeBean;
import com.admin.sole.raiskid.bean.DongTanCashUtil;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Group;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.bean.UserDetail;
import com.farsunset.sqlite.table.TableInfo;
import com.farsunset.sqlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Map;

public class TableMigrator extends TableUtils {

    /**
     * Set at the start of migrateAll and read by every helper; it is not cleared afterwards.
     */
    private static SQLiteDatabase database;

    /**
     * 添加列
     * @param colName
     * @param clazz
     * @return
     */
    private static int addColumn(String colName,Class clazz){

        TableInfo info = new TableInfo(clazz);
        String sql = buildAddColumnSql(info,colName);
        // The column is added by name only, with no type or default, so existing rows hold null in
        // it.
        database.execSQL(sql);
        return 1;
    }


    /**
     * 获取字段
     * @param clazz
     * @return
     */
    private static ArrayList<String> queryColumnNames(Class clazz){

        TableInfo info = new TableInfo(clazz);
        ArrayList<String> colNames = new ArrayList<String>();
        String sql = "PRAGMA table_info(" + info.getTableName() + ")";
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor==null){
            return colNames;
        }
        while (cursor.moveToNext()) {
            // Column 1 of each table_info row is the column name.
            String name = cursor.getString(1).trim();
            colNames.add(name);
        }
        cursor.close();

        return colNames;


    }

    /**
     * 重新创建表
     * @param clazz
     * @param colName
     * @return
     */
    private static int recreateTable(Class clazz,String colName){

        // Copies the shared columns into temp_<table>, drops the original, makes the entity's
        // table again with its key and copies the rows back, which removes columns the entity no
        // longer has.
        TableInfo info = new TableInfo(clazz);

        String sql = buildTempTableSql(info,colName );
        database.execSQL(sql);

        TableUtils.dropTable(database,clazz);

        TableUtils.createTable(database,clazz);
        // Only the shared columns are copied back; entity-only columns hold null in the old rows.
        database.execSQL(" insert into " + info.getTableName() + " (" + colName + ") select " + colName + " from temp_" + info.getTableName());
        database.execSQL(" drop table temp_" + info.getTableName());



        return 1;
    }

    /**
     * 根据实体类检查并升级各表结构
     */
    public static void migrateAll(SQLiteDatabase db){
        database = db;
        ArrayList<Object> tables = new ArrayList<Object>();

        // Entity instances are listed only so that their classes can be read; a table is migrated
        // only if its entity appears here.
        tables.add(new Group());
        tables.add(new DongTanCashUtil());
        tables.add(new Friend());
        tables.add(new Message());
        tables.add(new User());
        tables.add(new UserDetail());
        tables.add(new AttributeBean());

        // The rebuild runs before columns are added. It makes the entity's whole table, added
        // columns included; without a rebuild, the added ones are appended.
        for (int i = 0; i < tables.size(); i++) {
            Object obj = tables.get(i);
            String table_info = getNewColumnsSql(obj);
            if(table_info != null){
                recreateTable(obj.getClass(),table_info);
            }

            // Computed again after any rebuild, so it compares against the rebuilt table.
            ArrayList<String> added = findAddedColumns(obj);
            if(added!=null){
                for (int j = 0; j < added.size(); j++) {
                    String colName = added.get(j);
                    addColumn(colName,obj.getClass());
                }
            }

        }
    }

    /**
     * 获取表字段列表
     * @param map
     * @return
     */
    private static ArrayList<String> getMapValues(Map<String, String> map) {
        ArrayList<String> newColumns = new ArrayList<String>();
        // Takes the map's values, trimmed, as column names, in the map's iteration order.
        for (Object key : map.keySet()) {
            String str = map.get(key).trim();
            newColumns.add(str);
        }
        return newColumns;
    }

    /**
     * 查找新增列
     * 1 新表字段列表和
     * 2 旧表字段列表
     * @param obj
     */
    private static ArrayList<String> findAddedColumns(Object obj){

        /** 参数取出来，每个字段放在List<String>中 **/
        TableInfo info = new TableInfo(obj.getClass());
        ArrayList<String> newColumns = getMapValues(info.getColumns());
        ArrayList<String> oldColumns = queryColumnNames(obj.getClass());

        // List equality also checks order, so the same names in a different order count as a
        // change.
        if(newColumns.equals( oldColumns)){

            return null ;
        }else{
            // An empty old list means the table has no columns to read, as when it does not exist,
            // so nothing is added.
            if(oldColumns.size()==0){
                return null ;
            }

            /** 11.1取出增加表的key **/
            ArrayList<String> newAdded = new ArrayList<>();
            // Example: table [id, age] and entity [id, phone] return [phone]; age is kept.
            for (int i = 0; i < newColumns.size(); i++) {
                String col = newColumns.get(i);
                if(!oldColumns.contains(col)){
                    newAdded.add(col);
                }
            }
            return newAdded;
        }

    }


    /**
     * 生成保留字段
     * 如果 新表的字段和旧表的字段相同就返回null,不相同就返回新旧表共有的字段
     * 1 新表字段列表和
     * 2 旧表字段列表
     * @param obj
     * @return
     */
    private static String getNewColumnsSql(Object obj){

        /** 11参数取出来，每个字段放在List<String>中 **/
        ArrayList<String> comList = new ArrayList<>() ;

        TableInfo info = new TableInfo(obj.getClass());

        ArrayList<String> newColumns = getMapValues(info.getColumns());

        ArrayList<String> oldColumns = queryColumnNames(obj.getClass());
        // comList starts as the old columns, so the shared columns keep the table's order.
        comList.addAll(oldColumns) ;

        if(newColumns.equals( oldColumns)){

            return null ;
        }else{

            if(oldColumns.size()==0){
                return null ;
            }
            System.out.println("新表:"+newColumns.toString());
            System.out.println("旧表:"+oldColumns.toString());
            /** 11.1取出新旧表共有的字段 **/
            oldColumns.removeAll(newColumns) ;
            comList.removeAll(oldColumns) ;

            /** 11 共有字段不足两个时返回null **/
            if(comList.size()-1 > 0){
                // Strips the list brackets, turning [id, name] into "id, name" for use as a select
                // column list.
                return comList.toString().trim().substring(1, comList.toString().length()-1) ;
            }else{
                return  null;
            }

        }
    }

    /**
     * 创建一张临时表
     * @param info
     * @param tempColumns
     * @return
     */
    private static String buildTempTableSql(TableInfo info,String tempColumns){

        StringBuilder sqlBuilder = new StringBuilder(256);
        // Builds "create table temp_<table> as select <columns> from <table>", copying the rows
        // with only those columns.
        sqlBuilder.append(" create table ").append("temp_"+info.getTableName()).append(" as select ").append(tempColumns).append(" from ").append(info.getTableName());
        return  sqlBuilder.toString();
    }

    /**
     * 添加列
     * @param info
     * @param colName
     * @return
     */
    private static String buildAddColumnSql(TableInfo info,String colName){

        StringBuilder sqlBuilder = new StringBuilder(256);
        sqlBuilder.append(" alter table ").append(info.getTableName()).append(" add ").append(colName);

        return  sqlBuilder.toString();
    }

    /**
     * 将临时表重命名为原表名
     * @param info
     * @return
     */
    static private String buildRenameSql(TableInfo info){
        StringBuilder sqlBuilder = new StringBuilder(256);
        sqlBuilder.append(" alter table ").append(" temp_"+info.getTableName()).append(" RENAME  to ").append(info.getTableName());
        return  sqlBuilder.toString();
    }


}
