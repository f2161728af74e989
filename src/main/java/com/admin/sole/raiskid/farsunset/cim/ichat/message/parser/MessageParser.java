/*
 * Base type for per-message-type parsers that turn a stored Message into preview text, list-row
 * views, decoded data and a source entity. Subclasses must supply encoding, row display and
 * preview text. The remaining methods have defaults that subclasses override as needed.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.RequestMessage;
import com.admin.sole.raiskid.bean.SystemMsg;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;

abstract public class MessageParser {

    abstract public void encodeContentToJson(HashMap<String, Object> data);

    abstract public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder holder, Message data);

    abstract public String decodeContentToString(Context context, Message message);


    /**
     * Default decoding parses content into a fastjson JSONObject; invalid JSON throws.
     */
    public Object decodeContentToDataSet(Message message) {
        return JSON.parseObject(message.content);
    }

    public String decodeContentToRequestString(Context context, RequestMessage entity) {
        return "";
    }

    /**
     * Default source is a SystemMsg built from the message type.
     */
    public MessageItemSource decodeMessageSource(Message message) {
        return new SystemMsg(message.type);
    }

    public  MessageItemSource decodeRequestMessageSource(RequestMessage message) {
        return null;
    }
}
