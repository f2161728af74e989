/*
 * Sorts messages by their createTime, parsed as milliseconds, oldest first.
 */
package com.admin.sole.raiskid.utils;

import com.admin.sole.raiskid.bean.Message;

import java.util.Comparator;

/**
 * 按消息时间 createTime（毫秒数字符串）从小到大排序
 */
public class MessageTimeComparator implements Comparator<Message> {

    @Override
    public int compare(Message m1, Message m2) {
        // A null or non-numeric createTime throws NumberFormatException, which stops the whole
        // sort.
        long t1 = Long.parseLong(m1.createTime);
        long t2 = Long.parseLong(m2.createTime);
        // Compares instead of subtracting, so large time differences cannot overflow the int
        // result.
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
