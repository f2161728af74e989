/*
 * Stores chat messages in T_ICHAT_MESSAGE and answers the chat screens' queries, limiting each
 * query and update to the logged-in user's username column. save stamps that username on insert,
 * and the other statements bind it through currentUsername. getRecentMessages builds the
 * conversation list: queryBySql maps grouped rows to Message objects, and each row is then
 * filtered, deduplicated by sender and receiver pair, and given display content through a
 * MessageParser or, for types without one, read straight from its JSON content.
 */
package com.admin.sole.raiskid.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.SystemMsg;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParser;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParserFactory;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDao extends BaseDao<Message> {

    static MessageDao instance;

    public String currentKeyword = "";

    private MessageDao() {
        super(Message.class);
        // Indexes sender and receiver, which most queries here filter on; "if not exists" lets
        // this run each time an instance is created.
        dao.execute("create index if not exists idxT2 on T_ICHAT_MESSAGE(sender,receiver)", new String[]{});
    }

    public static MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    /**
     * Read on every call, so queries follow whichever user is logged in at that moment.
     */
    private static String currentUsername() {
        return String.valueOf(LoginInfo.getInstance().UserName);
    }


    public void save(Message message) {

        // Action messages are dropped without storing. Other messages get the current username so
        // the per-user queries below can find them.
        if (message.isActionMessage()) {
            return;
        }
        message.username = LoginInfo.getInstance().UserName;
        Log.i("Orin","信息入库=========="+(dao.insert(message)));
    }


    /**
     * Returns one page of up to 20 messages exchanged with sender, newest first; pageIndex starts
     * at 1. Example: pageIndex 3 gives offset (3 - 1) * 20 = 40, which is rows 41 to 60. An empty
     * or null sender returns an empty list without querying.
     */
    public List<Message> queryPage(String sender, int pageIndex) {
        Log.i("Orin","发送者账号======"+sender);
        if (TextUtils.isEmpty(sender)) {
            return new ArrayList<>();
        }

        String sql = "SELECT * FROM T_ICHAT_MESSAGE where ( sender = ? or receiver = ?) and username = ? order by createTime desc LIMIT ?,? ";
        String[] selectionArgs = new String[]{sender, sender, currentUsername(), String.valueOf((pageIndex - 1) * 20), String.valueOf(20)};

        List<Message> result = dao.queryList(sql, selectionArgs);

        return result;
    }

    /**
     * Collects the gid of each message from sender whose status is "0", the value countUnread
     * treats as unread.
     */
    public List<String> getUnreadSenderIds(String sender) {

        List<String> senderIds = new ArrayList<String>();

        String sql = "SELECT * FROM T_ICHAT_MESSAGE where sender = ? and status = ? and username = ?";
        String[] selectionArgs = new String[]{sender, "0", currentUsername()};
        List<Message> list = dao.queryList(sql, selectionArgs);
        if (list != null && list.size() > 0) {
            for (Message entity : list) {
                senderIds.add(entity.gid);
            }
        }
        return senderIds;
    }

    /**
     * Changes status from "0" to "1" for messages sent by sender, the flag read by countUnread and
     * getUnreadSenderIds.
     */
    public void markRead(String sender) {

        String sql = "update T_ICHAT_MESSAGE set status = ? where sender = ? and status = ? and username = ?";
        dao.execute(sql, new String[]{"1", sender, "0", currentUsername()});

    }

    /**
     * Works on read_status instead of status and matches the receiver column, so it flags messages
     * sent to the given account.
     */
    public void markReadReceived(String sender) {

        String sql = "update T_ICHAT_MESSAGE set read_status = ? where receiver = ? and read_status = ? and username = ?";
        dao.execute(sql, new String[]{"1", sender, "0", currentUsername()});

    }

    public void updateStatus(String gid, String status) {
        String sql = "update T_ICHAT_MESSAGE set status = ? where gid = ? and username = ?";
        dao.execute(sql, new String[]{status, gid, currentUsername()});
    }

    /**
     * Returns one map per conversation, with the Message under "message" and, for types with a
     * parser, its decoded source under "SOURCE". The username argument is only logged; the query
     * binds currentUsername.
     */
    public List<HashMap<String, Object>> getRecentMessages(String username) {
        Log.i("Orin","执行getRecentMessage====="+username);
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        Set<String> filter = new HashSet<String>();
        // Grouping by sender, receiver and status makes count(gid), aliased number, the message
        // count per group, and queryBySql copies it into count.
        String sql = "SELECT count(gid) number, max(createTime) lastTime, * FROM t_ichat_message where username = ? group  by sender,receiver,status order by createtime desc";
        List<Message> messages = queryBySql(sql, new String[]{currentUsername()});

        if (messages.size() > 0) {

            for (Message message : messages) {


                if (message == null || message.sender == null || message.sender.equals("null") || message.receiver == null || message.receiver.equals("null")) {
                    continue;
                }

                String fileType = message.fileType;

                // Skips messages whose fileType is one of the listed codes, and messages where the
                // current user is neither sender nor receiver.
                if ((!MessageUtils.isBlank(fileType) && (fileType.equals("100") || fileType.equals("101") || fileType.equals("102") || fileType.equals("103") || fileType.equals("104") || fileType.equals("909"))
                ) || (!message.sender.equals(LoginInfo.getInstance().UserName)
                        && !message.receiver.equals(LoginInfo.getInstance().UserName)
                )) {
                    continue;
                }

                //过滤重复的发送者和接受者
                if (filter.contains(message.sender + message.receiver) || filter.contains(message.receiver + message.sender)
                        ) {
                    continue;
                }

                // Both orders of the pair are recorded so a conversation appears once whichever
                // side sent, and the first row seen in the query's createtime order is kept.
                // Example: sender "a" and receiver "b" add "ba" and "ab", so a later row from "b"
                // to "a" matches "ba" and is skipped.
                filter.add(message.receiver + message.sender);

                filter.add(message.sender + message.receiver);


                HashMap<String, Object> hashMap = new HashMap<String, Object>();

                // With no parser for the type, only types "4" and "6" are built from raw JSON.
                // Each such row ends at the continue below, without a SOURCE entry.
                MessageParser messageParser = MessageParserFactory.getFactory(context).getMessageParser(message.type);

                if (messageParser == null) {
                    if (message.type.equals("4")) {
                        try {
                            // Cuts from one character before the first "{" to one past the first
                            // "}", taking the brackets of an array that holds one object. Example:
                            // x[{"a":1}]y gives [{"a":1}].
                            String arrayJson = message.content.substring(message.content.indexOf("{") - 1, message.content.indexOf("}") + 2);
                            JSONArray ja = new JSONArray(arrayJson);

                            int l = ja.length();
                            for (int i = 0; i < l; i++) {
                                JSONObject jo = (JSONObject) ja.get(i);
                                message.content = jo.getString("YingXiaoInfoTitle");
                                message.usercustomerid = jo.getString("UserCustomerId");
                                message.receivercustomerid = jo.getString("AccountID");
                                message.headimg = jo.getString("HeadImg");
                                message.title = jo.getString("CompanyName");

                                message.niname = message.title + "(" + jo.getString("niName") + ")";
                                hashMap.put("message", message);
                                data.add(hashMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.type.equals("6")) {

                        try {

                            if (message.content != null) {


                                // Content is a JSON object whose InfoList field holds array text.
                                // Only the first element is read: Detail when MsgType is "text",
                                // Title otherwise. A missing key or an empty array throws
                                // JSONException, which drops the row.
                                JSONObject obj = new JSONObject(message.content);

                                String msgtype = obj.getString("MsgType");
                                String date = obj.getString("date");

                                String infoList = obj.getString("InfoList");

                                JSONArray array = new JSONArray(infoList);

                                JSONObject objT = (JSONObject) array.get(0);

                                if (msgtype.equals("text")) {
                                    message.content = objT.getString("Detail");
                                } else {
                                    message.content = objT.getString("Title");
                                }


                                hashMap.put("message", message);
                                data.add(hashMap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    continue;
                }
                if (message.type.equals("3")) {
                    // The user field is itself JSON text. Its name, or its account when name is
                    // empty or "null", becomes a "name:" prefix on the decoded content; with
                    // neither, the decoded content stands alone.
                    com.alibaba.fastjson.JSONObject jo = JSON.parseObject(message.content);

                    com.alibaba.fastjson.JSONObject jot = JSON.parseObject(jo.getString("user"));

                    String name = jot.getString("name");

                    if (name == null || name.equals("") || name.equals("null")) {
                        com.alibaba.fastjson.JSONObject jota = JSON.parseObject(jo.getString("user"));

                        name = jota.getString("account");

                        if (name == null || name.equals("") || name.equals("null")) {
                            message.content = messageParser.decodeContentToString(context, message);
                        } else {
                            message.content = name + ":" + messageParser.decodeContentToString(context, message);
                        }

                    } else {
                        message.content = name + ":" + messageParser.decodeContentToString(context, message);
                    }

                } else {
                    message.content = messageParser.decodeContentToString(context, message);
                }
                hashMap.put("message", message);
                MessageParser parser = MessageParserFactory.getFactory(context).getMessageParser(message.type);
                hashMap.put("SOURCE", parser.decodeMessageSource(message));

                data.add(hashMap);
            }

        }

        return data;
    }

    public List<Message> queryBySql(String sql) {
        return queryBySql(sql, null);
    }

    /**
     * Maps each cursor row to a Message by column name, so the query must return every column read
     * here, including one named number, which getRecentMessages supplies as count(gid).
     * selectionArgs is null when the public overload is used, for SQL without placeholders.
     */
    private List<Message> queryBySql(String sql, String[] selectionArgs) {


        List<Message> list = new ArrayList<Message>();

        Cursor cursor = database.rawQuery(sql, selectionArgs);


        while (cursor.moveToNext()) {
            Message msg = new Message();
            msg.gid = (cursor.getString(cursor.getColumnIndex("gid")));
            msg.sender = (cursor.getString(cursor.getColumnIndex("sender")));
            // Rows with a null sender are skipped and reading continues with the next row.
            if (msg.sender == null) {
                continue;
            }
            msg.receiver = (cursor.getString(cursor.getColumnIndex("receiver")));
            msg.file = (cursor.getString(cursor.getColumnIndex("file")));
            msg.fileType = (cursor.getString(cursor.getColumnIndex("fileType")));
            msg.title = (cursor.getString(cursor.getColumnIndex("title")));
            msg.content = (cursor.getString(cursor.getColumnIndex("content")));
            msg.type = (cursor.getString(cursor.getColumnIndex("type")));
            msg.status = (cursor.getString(cursor.getColumnIndex("status")));
            msg.createTime = (cursor.getString(cursor.getColumnIndex("createTime")));
            msg.niname = cursor.getString(cursor.getColumnIndex("niname"));
            msg.headimg = cursor.getString(cursor.getColumnIndex("headimg"));

            msg.usercustomerid = cursor.getString(cursor.getColumnIndex("usercustomerid"));
            msg.receivercustomerid = cursor.getString(cursor.getColumnIndex("receivercustomerid"));
            msg.receiver_headimg = cursor.getString(cursor.getColumnIndex("receiver_headimg"));
            msg.receiver_niname = cursor.getString(cursor.getColumnIndex("receiver_niname"));


            Log.i("Kalo", "==message.00000==>>" + msg.toString());
            msg.count = cursor.getString(cursor.getColumnIndex("number"));

            list.add(msg);
        }

        cursor.close();


        return list;
    }

    /**
     * Writes only content, for the row with msg's gid among the current user's rows.
     */
    public void updateContent(Message msg) {

        String sql = "update T_ICHAT_MESSAGE set content = ? where   gid = ? and  username = ?";
        dao.execute(sql, new String[]{msg.content, msg.gid, currentUsername()});

    }

    public void deleteByGid(String gid) {
        String sql = "delete from T_ICHAT_MESSAGE where   gid = ? and  username = ?";
        dao.execute(sql, new String[]{gid, currentUsername()});
    }

    /**
     * The argument is matched against both sender and receiver, so this removes the whole
     * conversation with that account for the current user.
     */
    public void deleteBySender(String gid) {

        String sql = "delete from T_ICHAT_MESSAGE where (sender = ?  or receiver = ?) and  username = ?";
        dao.execute(sql, new String[]{gid, gid, currentUsername()});

    }

    /**
     * Among all messages of the given type, each whose JSON content has a matching sourceAccount
     * and no HANDLE_RESULT gets RESULT_AGREE and is written back through updateContent. Messages
     * that already carry a result keep it.
     */
    public void updateHandleResult(String sourceAccount, String type) {
        HashMap<String, String> where = new HashMap<String, String>();
        where.put("type", type);
        List<Message> list = dao.queryList(where);
        for (Message message : list) {
            com.alibaba.fastjson.JSONObject content = JSON.parseObject(message.content);
            if (sourceAccount.equals(content.get("sourceAccount")) && content.get(SystemMsg.HANDLE_RESULT) == null) {
                content.put(SystemMsg.HANDLE_RESULT, SystemMsg.RESULT_AGREE);
                message.content = JSON.toJSONString(content);
                updateContent(message);
            }
        }
    }

    /**
     * Counts the current user's messages with status "0", the flag markRead sets to "1".
     */
    public int countUnread() {
        String sql = "SELECT count(gid)  FROM T_ICHAT_MESSAGE where status =? and  username = ?";
        return dao.count(sql, new String[]{"0", currentUsername()});
    }
}
