/*
 * Turns a list of Message objects into ListView rows built from the item_chat_sysmsg layout.
 * getView reuses recycled rows through a MessageViewHolder kept in each row's tag, so the child
 * views are looked up only when a row is first inflated. The adapter sets the type label and time
 * itself, then passes the holder to the parser chosen for the message type, which fills the rest
 * of the row. The list is held by reference, so the caller must call notifyDataSetChanged after
 * changing it or after setList for the list view to redraw.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.SystemMsg;
import com.admin.sole.raiskid.farsunset.cim.ichat.component.WebImageView;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParserFactory;
import com.admin.sole.raiskid.utils.DateTimeUtils;

import java.util.List;

public class SystemMsgListViewAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getItem, so its size and order define the rows.
     */
    protected List<Message> list;
    protected Context _context;

    /**
     *构造函数
     * @param mContext
     */
    public SystemMsgListViewAdapter(Context mContext, List<Message> list) {
        super();
        this._context = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Message getItem(int position) {
        return list.get(position);
    }



    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        View v = null;
        Message val = getItem(position);
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are cached in a holder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new MessageViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            v = LayoutInflater.from(_context).inflate(R.layout.item_chat_sysmsg, null);
            holder.textMsgType = (TextView) v.findViewById(R.id.textMsgType);
            holder.time = (TextView) v.findViewById(R.id.time);
            holder.headImageView = (WebImageView) v.findViewById(R.id.headImageView);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.requestMsg = (TextView) v.findViewById(R.id.requestMsg);
            holder.content = (TextView) v.findViewById(R.id.content);
            holder.result_show = (TextView) v.findViewById(R.id.result_show);
            holder.handleButton = (Button) v.findViewById(R.id.handleButton);

            v.setTag(holder);
        }else{
            holder = (MessageViewHolder)convertView.getTag();
            v = convertView;
        }

        holder.textMsgType.setText(SystemMsg.getTypeText(val.type));
        // createTime is a string parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        holder.time.setText(DateTimeUtils.formatTimestamp(Long.valueOf(val.createTime)));
        // The parser is chosen by message type and receives the whole holder, so any layout change
        // to the row affects every parser that writes to these fields.
        MessageParserFactory.getFactory(_context).getMessageParser(val.type).displayInItemView(_context, holder, val);

        return v;
    }

    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    /**
     * Cached child views of one row, reused as long as that row view is recycled.
     */
    public static class MessageViewHolder {
        public TextView textMsgType;
        public TextView time;
        public WebImageView headImageView;
        public TextView name;
        public TextView requestMsg;

        public TextView content;
        public TextView result_show;
        public Button handleButton;
    }
}
