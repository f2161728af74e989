/*
 * Parser for system notices: it shows them as plain text rows with a fixed system icon and builds
 * their preview from the shared fileType labels.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;

import java.util.HashMap;

public class SystemMessageParser extends MessageParser {

    @Override
    public HashMap<String, Object> decodeContentToDataSet(Message data) {
        // Returns null, overriding the base JSON decoding, so system messages yield no data set.
        return null;
    }

    @Override
    public void encodeContentToJson(HashMap<String, Object> data) {

    }

    @Override
    public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder holder, Message data) {
        // Only the content text is shown; the request, name, result and button views are hidden so
        // a reused row holder doesn't keep them visible.
        holder.content.setText(data.content);
        holder.content.setVisibility(View.VISIBLE);
        holder.requestMsg.setVisibility(View.GONE);
        holder.name.setVisibility(View.GONE);
        holder.result_show.setVisibility(View.GONE);
        holder.handleButton.setVisibility(View.GONE);
        holder.headImageView.setImageResource(R.drawable.icon_recent_sysmsg);
    }

    @Override
    public String decodeContentToString(Context context, Message message) {
        return MessageParserFactory.getPreviewText(message);
    }


}
