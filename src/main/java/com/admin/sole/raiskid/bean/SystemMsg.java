/*
 * Represents the system-message entry as a MessageItemSource. The constructor stores a type code
 * and derives the display name from it once. The overrides supply a shared id, a fixed icon
 * resource and no web icon.
 */
package com.admin.sole.raiskid.bean;

import com.admin.sole.raiskid.R;

import java.io.Serializable;

public class SystemMsg  implements MessageItemSource, Serializable {
    String type;
    /**
     * Static and not final, so every instance shares this id, and reassigning it changes getId for
     * all of them.
     */
    public static String id = "system";
    public String name;
    public static final long serialVersionUID = 4733464888738356502L;
    //在系统消息中执行好友请求的结果，1为同意，2为拒绝，3,为已忽略
    public static String HANDLE_RESULT = "handleResult";
    public static String RESULT_AGREE = "1";
    public static String RESULT_REFUSE = "2";
    public static String RESULT_IGNORE ="3";
    /**
     * name is computed once here; later changes to type do not update it.
     */
    public SystemMsg(String type) {
        this.type=type;
        this.name= getTypeText(type);
    }

    /**
     * Matches only "2", "100", "102" and "105"; any other code, including null, falls back to the
     * same text as "2".
     */
    public static String getTypeText(String type){
        if ("2".equals(type))
            return "\u7eef\u8364\u7cba\u5a11\u581f\u4f05";
        if ("100".equals(type))
            return "\u6fc2\u85c9\u5f38\u9422\u5ba0\ue1ec";
        if ("102".equals(type))
            return "\u934f\u30e7\u5162\u9422\u5ba0\ue1ec";
        if ("105".equals(type))
            return "\u95ad\ufffd\ue1ec\u934f\u30e7\u5162";
        return "\u7eef\u8364\u7cba\u5a11\u581f\u4f05";
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public String getId() {
        return id;
    }
    @Override
    public int getDefaultIconRID() {
        // Returns a fixed resource constant, the same for every instance regardless of type.
        return R.drawable.icon_recent_sysmsg;
    }

    @Override
    public String getWebIcon() {
        // Always null for this source.
        return null;
    }
}
