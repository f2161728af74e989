/*
 * Shows system-notice messages as their raw content next to a fixed system icon, and takes the
 * preview text from MessageParserFactory.getPreviewText. Both source decoders return a new Friend
 * with no fields filled, the dataset decoder returns null, and encoding does nothing.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.RequestMessage;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;

import java.util.HashMap;

/**
 * 系统通知消息
 */
public class Type400MessageParser extends MessageParser{

    @Override
    public MessageItemSource decodeMessageSource(Message msg) {
        return new Friend();
    }

    @Override
    public HashMap<String, Object> decodeContentToDataSet(Message msg) {
        return null;
    }

    @Override
    public void displayInItemView(final Context context, SystemMsgListViewAdapter.MessageViewHolder holder, Message message) {
        // Content is shown verbatim, without being parsed as JSON.
        holder.content.setText(message.content);
        holder.headImageView.setImageResource(R.drawable.icon_recent_sysmsg);
    }
    @Override
    public String decodeContentToString(Context context, Message msg) {
        // Preview text comes from the shared factory helper rather than from logic in this class.
        return MessageParserFactory.getPreviewText(msg);
    }

    @Override
    public MessageItemSource decodeRequestMessageSource(RequestMessage msg) {
        return new Friend();
    }

    @Override
    public void encodeContentToJson(HashMap<String, Object> dataSet) {
        
    }
}
