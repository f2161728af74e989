/*
 * Supplies chat rows to a ListView from a list of Message objects. getItemViewType sorts each
 * message into one of six view kinds, and getView, which calls it first, inflates or reuses the
 * matching layout and binds the message, an optional time label and the delete listener. The
 * message field is shared between the two calls: getItemViewType stores the row's message and
 * getView reads it. Row views report deletions back through onDelete, which removes the message
 * from the database and the list and refreshes the rows.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.network.FileUploader;
import com.admin.sole.raiskid.utils.DateTimeUtils;
import com.admin.sole.raiskid.view.ChatListView;
import com.admin.sole.raiskid.view.MyChatItemView;
import com.admin.sole.raiskid.view.OthersChatItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ChatListViewAdapter extends BaseAdapter implements ChatListView.OnMessageDeleteListenter {
    protected Context context;
    protected List<Message> list;
    /**
     * Overwritten by every getItemViewType call; getView reads it straight after its own call for
     * the same position.
     */
    protected Message message;

    User self;
    Friend others;
    ChatBtnClickImpl chatBtnImpl;
    private FileUploader mUploadThread;
    private Handler handler;
    private DisplayImageOptions options;


    public ChatListViewAdapter(Context context, List<Message> list, String otherName, String otherIconURL, User self) {
        super();
        this.context = context;
        this.self = self;


        // others is still null at this point, so an empty Friend is always made, and it is what
        // every others-row receives.
        if (others == null) {
            others = new Friend();
        }
        mUploadThread = new FileUploader();
        // Kept by reference, so the removal in onDelete also shrinks the caller's list.
        this.list = list;
        init();
    }

    public void init() {
        // Loading, empty-URI and failed images all show the same my_user_icon, with caching in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.my_user_icon) // resource or drawable
                .showImageForEmptyUri(R.mipmap.my_user_icon) // resource or
                // drawable
                .showImageOnFail(R.mipmap.my_user_icon) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(false).build();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        if (mUploadThread != null) {
            mUploadThread.setHandler(handler);
        }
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
        // The position serves as the id, so ids shift when a message is deleted.
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result within 0 to 5; the method stays in that
        // range because higher message types in the first case fall back to 3.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        message = getItem(position);
        Log.i("Draco", "显示的message==================" + message);
        try {
            int type = Integer.parseInt(message.type);
            int viewType = 1;
            // Worked cases for types 0/5/14/400. From self to a friend gives 0, from a friend to
            // self gives 1, and between two other users gives the message type itself, or 3 when
            // that type is not below getViewTypeCount(). Type 2
            // gives 1, 4 gives 2, 6 gives 4, and everything else gives 3. An unparseable or null
            // type also gives 3 through the catch.
            switch (type) {
                case 0:
                case 5:
                case 14:
                case 400:
                    // 自己发出的消息为 0，发给自己的消息为 1，其余沿用消息类型
                    if (message.sender.equals(self.account)) {
                        type = 0;
                    }
                    if (!message.receiver.equals(self.account)) {
                        viewType = type < getViewTypeCount() ? type : 3;
                    }
                    break;
                case 2:
                    break;
                case 4:
                    viewType = 2;
                    break;
                case 6:
                    viewType = 4;
                    break;
                default:
                    viewType = 3;
                    break;
            }
            return viewType;
        } catch (Exception e) {
            return 3;

        }

    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        int chatType = getItemViewType(position);

        // ListView reuses a view only for a row of the same view type, so a recycled view here
        // came from this branch and its holder has chat_default_ll set; the inner layout is
        // hidden, leaving an empty row.
        if (chatType == 3) { // 该版本不支持的类型
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(
                        R.layout.chat_item_text_layout, null);
                holder = new ViewHolder();
                holder.chat_default_ll = (LinearLayout) contentView
                        .findViewById(R.id.chat_default_item_ll);

                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            holder.chat_default_ll.setVisibility(View.GONE);
            return contentView;
        }

        switch (chatType) {
            case 0: {
                // Under the same reuse rule, a recycled view in this case was inflated here, so
                // its holder already has myChatItemView and datetime.
                if (contentView == null) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.item_chat_my, null);
                    holder = new ViewHolder();
                    holder.myChatItemView = (MyChatItemView) contentView
                            .findViewById(R.id.mychatview);
                    holder.datetime = (TextView) contentView
                            .findViewById(R.id.datetime1);

                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }
                Log.i("msg", ">>>>>>>>>>>>>infomessage>>===" + message);
                holder.myChatItemView.initMessage(message);
                    holder.myChatItemView.setmList(list);
                    holder.myChatItemView
                            .setOnMessageDeleteListenter(this);

                    // createTime has to be a numeric string whenever isShowTime is set, since
                    // parseLong throws and getView does not catch it.
                    if (message.isShowTime) {
                        holder.datetime.setText(DateTimeUtils
                                .formatRelativeTime(context, Long
                                        .parseLong(message.createTime)));
                        holder.datetime.setVisibility(View.VISIBLE);
                    } else {
                        holder.datetime.setVisibility(View.GONE);
                    }
                break;
            }

            case 1: {
                if (contentView == null) {
                    contentView = LayoutInflater.from(context)
                            .inflate(R.layout.item_group_chat_others, null);
                    holder = new ViewHolder();
                    holder.othersChatItemView = (OthersChatItemView) contentView
                            .findViewById(R.id.otherchatview);
                    holder.datetime = (TextView) contentView
                            .findViewById(R.id.datetime2);

                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }
                // Set on every bind because the view may be recycled; chatBtnImpl is looked up at
                // tap time, so a listener registered after binding still fires.
                holder.othersChatItemView.others_headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (chatBtnImpl != null) {
                            chatBtnImpl.btnClick();
                        }
                    }
                });
                Log.i("msg", ">>>>>>>>>>>>=there=message===" + message);
                holder.othersChatItemView.setOnMessageDeleteListenter(this);
                holder.othersChatItemView.initMessage(context,
                        message, self, others, null);
                holder.othersChatItemView.setmList(list);
                if (message.isShowTime) {
                    holder.datetime.setText(DateTimeUtils
                            .formatRelativeTime(context, Long
                                    .parseLong(message.createTime)));
                    holder.datetime.setVisibility(View.VISIBLE);
                } else {
                    holder.datetime.setVisibility(View.GONE);
                }
                break;

            }


            // View types 2, 4 and 5 land here and show the app_version_is_too_low text.
            default: {
                if (contentView == null) {
                    contentView = LayoutInflater.from(context).inflate(
                            R.layout.chat_item_text_layout, null);
                    holder = new ViewHolder();
                    holder.chat_default_tv = (TextView) contentView
                            .findViewById(R.id.chat_default_item_tv);

                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }

                holder.chat_default_tv.setText(context.getString(R.string.app_version_is_too_low));
                break;

            }
        }
        return contentView;
    }


    public List<Message> getList() {
        return list;
    }

    /**
     * Swaps the list reference without notifyDataSetChanged, so the caller must call it for the
     * rows to change.
     */
    public void setList(List<Message> list) {
        this.list = list;
    }


    @Override
    public void onDelete(Message message) {
        // Database rows are deleted by the message's gid, while list.remove drops the first
        // element equal to the message object.
        MessageDao.getInstance().deleteByGid(message.gid);
        list.remove(message);
        notifyDataSetChanged();
    }

    /**
     * Each branch fills only the fields for its own layout, and the rest stay null.
     */
    private class ViewHolder {
        MyChatItemView myChatItemView;
        OthersChatItemView othersChatItemView;

        LinearLayout chat_default_ll;
        TextView chat_default_tv;
        TextView datetime;
    }

    /**
     * Called when the other party's avatar is tapped.
     */
    public interface ChatBtnClickImpl {
        void btnClick();
    }

    public void setOnBtnClickListener(ChatBtnClickImpl chatBtnImpl) {
        this.chatBtnImpl = chatBtnImpl;
    }
}
