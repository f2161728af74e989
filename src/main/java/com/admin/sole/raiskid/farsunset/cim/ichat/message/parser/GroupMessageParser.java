/*
 * Builds list previews for group chat messages and the JSON envelopes sent to a group.
 * decodeContentToString expects content like {"user":{"name":...},"content":...}. It prefixes the
 * sender name, labels media types and otherwise unwraps the inner content before calling
 * MessageParserFactory.getPreviewText. The encode methods wrap a payload with a user object built
 * from a User and LoginInfo, using quote for string fields.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;
import android.util.Log;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.RequestMessage;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.database.GroupDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class GroupMessageParser extends MessageParser {


    @Override
    public HashMap<String, Object> decodeContentToDataSet(Message message) {
        return null;
    }

    @Override
    public void encodeContentToJson(HashMap<String, Object> data) {

    }

    @Override
    public MessageItemSource decodeMessageSource(Message message) {
        // Type "1" reads the group id from receiver and any other type reads it from sender; e.g.
        // type "2" with sender "g7" looks up group g7.
        return "1".equals(message.type) ? GroupDao.getInstance().getGroup(message.receiver) : GroupDao.getInstance().getGroup(message.sender);
    }

    @Override
    public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder holder, Message data) {

    }

    @Override
    public  MessageItemSource decodeRequestMessageSource(RequestMessage message) {
        return "1".equals(message.type) ? GroupDao.getInstance().getGroup(message.receiver) : GroupDao.getInstance().getGroup(message.sender);
    }

    @Override
    public String decodeContentToString(Context context, Message message) {
        // Content is parsed for this log line first, so content that is not JSON throws before any
        // preview is built.
        Log.i("Rowan","消息列表message.content=============="+message.content+"======"+JSON.parseObject(message.content).getString("user"));
        // getString returns the user field as JSON text whether it is stored as an object or a
        // string, and that text is parsed again for name; user {"name":"Ann"} gives "Ann : ".
        String text = JSON.parseObject(JSON.parseObject(message.content).getString("user")).getString("name") + " : ";
        // Media types 1 to 6 return the name and a bracketed label without reading the inner
        // content.
        if ("1".equals(message.fileType)) {
            return text + "【" + context.getResources().getString(R.string.picture) + "】";
        }
        if ("3".equals(message.fileType)) {
            return text + "【" + context.getResources().getString(R.string.file) + "】";
        }
        if ("2".equals(message.fileType)) {
            return text + "【" + context.getResources().getString(R.string.video) + "】";
        }
        if ("4".equals(message.fileType)) {
            return text + "【" + context.getResources().getString(R.string.card) + "】";
        }
        if ("6".equals(message.fileType)) {
            return text + "【" + context.getResources().getString(R.string.micro_station) + "】";
        }
        if ("5".equals(message.fileType)) {
            return text + "【" + context.getResources().getString(R.string.map) + "】";
        }
        // Content is replaced by its inner content field only for messages received by the current
        // account or sent by the logged-in user name. The replacement also changes the caller's
        // Message object.
        if (message.receiver.equals(UserManager.getInstance().getUser().account) || message.sender.equals(LoginInfo.getInstance().UserName)) {
            try {
                message.content = JSON.parseObject(message.content).getString("content");

            } catch (Exception e) {
                // If the inner content can't be read, the send-error text is shown instead and the
                // stored messages with this gid are deleted.
                message.content = context.getResources().getString(R.string.send_error);
                MessageDao.getInstance().deleteByGid(message.gid);
            }
        }
        // For an empty fileType getPreviewText returns content as is, so inner content "hi" gives
        // "Ann : hi".
        text = text + MessageParserFactory.getPreviewText(message);

        return text;
    }

    /**
     * content is embedded raw for fileType 1, 3 to 11 and 14 to 17, and quoted for null or any
     * other value. For example, fileType "2" with hi gives "content":"hi", and fileType "5" with
     * {"x":1} gives "content":{"x":1}.
     */
    public String encodeGroupMessageContent(String content, User user, String infoType, String infoID, String fileType) {

        // Sender object: account, icon and name come from the User. Latitude, location and motto
        // are empty, online is "0", and UsercustomerId is the logged-in user name.
        HashMap<String, String> data = new HashMap<>();

        data.put("account", user.account);
        data.put("icon", user.icon);
        data.put("latitude", "");
        data.put("location", "");
        data.put("motto", "");
        data.put("name", user.name);
        data.put("online", "0");
        data.put("UsercustomerId", LoginInfo.getInstance().UserName);

        String jsonData = JSON.toJSONString(data);

        // For the listed file types the content is already JSON and is embedded unquoted
        if (fileType == null || (!fileType.equals("11") && !fileType.equals("10") && !fileType.equals("9") &&
                !fileType.equals("7") && !fileType.equals("8")) && !fileType.equals("5")
                && !fileType.equals("1") && !fileType.equals("3") && !fileType.equals("4")) {
            if (fileType == null || !fileType.equals("6")) {
                if (fileType == null || (!fileType.equals("15") && !fileType.equals("16")&&!fileType.equals("14")&&!fileType.equals("17"))) {

                    String json = "{\"infotype\":" + quote(infoType) + ",\"content\":" + quote(content) + ",\"infoID\":" + quote(infoID) + ",\"user\":" + jsonData + "}";
                    return json;
                }
            }

        }

        String json = "{\"infotype\":" + quote(infoType) + ",\"content\":" + content + ",\"infoID\":" + quote(infoID) + ",\"user\":" + jsonData + "}";

        return json;

    }

    /**
     * content is always embedded raw here, so it must already be valid JSON; infoID is written
     * before content.
     */
    public String encodeGroupMessageActivities(String content, User user, String infoType, String infoID) {
        // 发起群活动的时候
        HashMap<String, String> data = new HashMap<>();

        data.put("account", user.account);
        data.put("icon", user.icon);
        data.put("latitude", "");
        data.put("location", "");
        data.put("motto", "");
        data.put("name", user.name);
        data.put("online", "0");
        data.put("UsercustomerId", LoginInfo.getInstance().UserName);

        String jsonData = JSON.toJSONString(data);
        String json = "{\"infotype\":" + quote(infoType) + ",\"infoID\":" + quote(infoID) + ",\"content\":" + content + ",\"user\":" + jsonData + "}";

        return json;
    }

    /**
     * infoID is inserted unquoted, so it must already be a JSON value such as 42. UsercustomerId
     * uses LoginInfo.InfoID instead of UserName.
     */
    public String encodeGroupMessageInvestigation(String content, User user, String infoType, String infoID) {
        HashMap<String, String> data = new HashMap<>();

        data.put("account", user.account);
        data.put("icon", user.icon);
        data.put("latitude", "");
        data.put("location", "");
        data.put("motto", "");
        data.put("name", user.name);
        data.put("online", "0");
        data.put("UsercustomerId", LoginInfo.getInstance().InfoID);

        String jsonData = JSON.toJSONString(data);
        String json = "{\"infotype\":" + quote(infoType) + ",\"infoID\":" + infoID + ",\"content\":" + content + ",\"user\":" + jsonData + "}";

        return json;
    }

    /**
     * content is quoted but infoID is raw, and both maps follow the user as JSON objects; e.g.
     * localmap {a=1} becomes "localmap":{"a":"1"}.
     */
    public String encodeGroupMessageContentMove(String content, User user, String infoType,Map<String,String> localmap,Map<String,String> netmap, String infoID) {

        HashMap<String, String> data = new HashMap<>();

        data.put("account", user.account);
        data.put("icon", user.icon);
        data.put("latitude", "");
        data.put("location", "");
        data.put("motto", "");
        data.put("name", user.name);
        data.put("online", "0");
        data.put("UsercustomerId", LoginInfo.getInstance().UserName);

        String jsonData = JSON.toJSONString(data);
        String json = "{\"infotype\":" + quote(infoType) + ",\"infoID\":" + infoID + ",\"content\":" + quote(content) +",\"user\":" + jsonData +",\"localmap\":" + JSON.toJSONString(localmap) +",\"netmap\":" + JSON.toJSONString(netmap) + "}";

        return json;

    }

    /**
     * String.valueOf turns null into the text null, so a null argument is sent as the string
     * "null", not as JSON null.
     */
    private static String quote(String value) {
        return JSON.toJSONString(String.valueOf(value));
    }

}
