package com.admin.sole.raiskid.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.DraftMessageBean;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.database.DraftMessageDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DateTimeUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.ObjectUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.MyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.farsunset.cim.client.android.OnCIMMessageListener;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageListActivity extends BaseActivity implements OnCIMMessageListener {

    /**
     * Bound views are injected by Butter Knife, so they are null until binding has run; initViews
     * relies on that order.
     */
    @BindView(R.id.message_list_rv)
    RecyclerView mMessageListRV;
    @BindView(R.id.el_empty_layout)
    EmptyLayout mElEmpty;
    @BindView(R.id.ev_top_message)
    EditText evTopMessage;
    @BindView(R.id.tv_top_message)
    MyTextView tvTopMessage;
    @BindView(R.id.top_serch_layout)
    LinearLayout topSerchLayout;

    // session list
    private List<HashMap<String, Object>> dataList;
    private List<com.admin.sole.raiskid.bean.Message> messages = new ArrayList<>();
    private BaseQuickAdapter<com.admin.sole.raiskid.bean.Message, BaseViewHolder> adapter;
    private Map<String, String> extras = null;
    private IntentFilter refreshFilter;

    /**
     * Static so any class can ask for one reload on the next onResume; initData sets it so the
     * first resume reloads.
     */
    public static boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.message_list_activity_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.message;
    }

    @Override
    protected void initViews() {

        if ("release".equals("debug")) {
            topSerchLayout.setVisibility(View.VISIBLE);
        } else {
            // Only an IsKefu of exactly "true" shows the top search box; any other value,
            // including null, hides it.
            if("true".equals(LoginInfo.getInstance().IsKefu)){
                topSerchLayout.setVisibility(View.VISIBLE);
            }else{
                topSerchLayout.setVisibility(View.GONE);
            }
        }

        refreshFilter = new IntentFilter();
        refreshFilter.addAction("notice.send.loadmsg");
        mMessageListRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the messages list, so rows change only by editing that list and
        // notifying the adapter.
        adapter = new BaseQuickAdapter<com.admin.sole.raiskid.bean.Message, BaseViewHolder>(R.layout.message_list_item_layout, messages) {
            @Override
            protected void convert(BaseViewHolder helper, com.admin.sole.raiskid.bean.Message item) {
                bindMessageItem(helper, item);
            }
        };
        mMessageListRV.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(messages==null){
                    return;
                }
                if (messages.size() == 0) {
                    return;
                }
                Log.i("Corvin", "\u8df3\u8f6c\u5230\u804a\u5929\u9875\u9762=======" + position);

                Intent intent = new Intent(mActivity, ChatFriendMessageActivity.class);
                // The other party is the sender when the login user received the row, otherwise
                // the receiver.
                String receiver = messages.get(position).receiver;
                String sender = messages.get(position).sender;
                String othersId = receiver.equals(LoginInfo.getInstance().LoginName) ? sender : receiver;
                intent.putExtra("othersId", othersId);
                String type = messages.get(position).type;
                boolean type2 = type.equals("2");
                // Rows from "admin" or of type "2" open the chat as a system conversation, type
                // "2"; other rows pass their own type.
                boolean isSystem=messages.get(position).sender.equals("admin") | type2;
                if (isSystem)
                    intent.putExtra("type", "2");
                else {
                    intent.putExtra("type", type);
                }

                startActivity(intent);
            }
        });
        // Long Click Listener
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setMessage(getResources().getString(R.string.sure_del));

                dialog.setButtonsText(getResources().getString(R.string.cancel), getResources().getString(R.string.del));

                dialog.setOperationListener(new CustomDialog.OnOperationListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        // The database delete runs off the main thread; the list refresh is posted
                        // back to the handler as what 1000.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // position is the one captured at long-press time.
                                String othersId = messages.get(position).receiver.equals(LoginInfo.getInstance().LoginName) ? messages.get(position).sender : messages.get(position).receiver;
                                com.admin.sole.raiskid.database.MessageDao.getInstance().deleteBySender(othersId);
                                messages.remove(position);
                                handler.sendEmptyMessage(1000);
                            }
                        }.start();
                    }

                });
                dialog.show();
                return false;
            }
        });

        // The loading state stays visible until refreshMessageList swaps it for the list or the
        // no-data view.
        mElEmpty.setErrorImage(R.mipmap.message_empty);
        mElEmpty.setNoDataContent(getResources().getString(R.string.message_empty));
        mElEmpty.showLoading();

        evTopMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action opens a chat; other editor actions fall through
                // unhandled.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    openChatFromInput();
                }
                return false;
            }
        });

    }

    // fills one conversation row: name, unread badge, draft or last content, time and avatar
    private void bindMessageItem(BaseViewHolder holder, com.admin.sole.raiskid.bean.Message message) {
        String headimg;
        // The name and avatar come from whichever side is not the login user; support accounts see
        // nicknames, others a fixed label.
        if (message.receiver.equals(LoginInfo.getInstance().LoginName)) {
            if (message.type.equals("2")) {
                holder.setText(R.id.message_name_tv, getResources().getString(R.string.system_notification));
            } else if (LoginInfo.getInstance().IsKefu.equals("true")) {
                holder.setText(R.id.message_name_tv, MessageUtils.isBlank(message.niname) ? message.sender : message.niname);
            } else {
                holder.setText(R.id.message_name_tv, getResources().getString(R.string.custom_service_msg));
            }
            headimg = message.headimg;
        } else {
            if (LoginInfo.getInstance().IsKefu.equals("true")) {
                holder.setText(R.id.message_name_tv,
                        MessageUtils.isBlank(message.receiver_niname) ? message.receiver : message.receiver_niname);
            } else {
                holder.setText(R.id.message_name_tv, getResources().getString(R.string.custom_service_msg));
            }
            headimg = message.receiver_headimg;
        }
        // A non-blank count must be a decimal string, since parseInt throws otherwise. Example:
        // "150" shows "99", "7" shows "7", "0" or blank hides the badge.
        if (!MessageUtils.isBlank(message.count)) {
            int unread = Integer.parseInt(message.count);
            if (unread > 0) {
                if (unread > 99) {
                    holder.setText(R.id.read_dot, "99");
                } else {
                    holder.setText(R.id.read_dot, "" + unread);
                }
                holder.getView(R.id.read_dot).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.read_dot).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.read_dot).setVisibility(View.GONE);
        }
        DraftMessageBean bean;
        // Drafts are keyed by the other party and the login InfoID, so each account keeps its own
        // drafts per conversation.
        if (message.receiver.equals(LoginInfo.getInstance().LoginName)) {
            bean = DraftMessageDao.getInstance().getDraft(message.sender, LoginInfo.getInstance().InfoID);
        } else {
            bean = DraftMessageDao.getInstance().getDraft(message.receiver, LoginInfo.getInstance().InfoID);
        }
        Log.i("Corvin", "\u6709\u8349\u7a3f==========" + bean.getContent());
        // A non-empty draft outranks the last message and is shown after a coloured draft tag.
        if (bean != null && ObjectUtils.isNotEmpty(bean.getContent())) {
            String draftTag = "<font color=\"#BF4242\">[" + getString(R.string.draft) + "]</font>";
            holder.setText(R.id.message_content_tv, Html.fromHtml(draftTag + bean.getContent()));
        } else if (!TextUtils.isEmpty(message.fileType) && message.fileType.equals("14")) {
            holder.setText(R.id.message_content_tv, "[\u0422\u043e\u0432\u0430\u0440]");
        } else if (!TextUtils.isEmpty(message.fileType) && message.fileType.equals("1")) {
            holder.setText(R.id.message_content_tv, "[\u0418\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435]");
        } else if (!TextUtils.isEmpty(message.fileType) && message.fileType.equals("3")) {
            holder.setText(R.id.message_content_tv, "[\u0432\u0438\u0434\u0435\u043e]");
        } else {
            holder.setText(R.id.message_content_tv, message.content);
        }
        holder.setText(R.id.message_time_tv, message.createTime);
        ImageView avatarView = (ImageView) holder.getView(R.id.message_img_iv);
        boolean isSystemType = message.type.equals("2");
        // The system avatar is used for the same admin or type "2" rule as the item click.
        if (message.sender.equals("admin") | isSystemType) {
            ImageHelper.setSystemMessageImage(avatarView);
        } else {
            ImageHelper.displayUserAvatar(headimg, avatarView);
        }
    }

    @OnClick({R.id.tv_top_message})
    public void OnClick(View v) {
        if (v.getId() == R.id.tv_top_message) {
            openChatFromInput();
        }
    }

    /**
     * Blank input is ignored, so no chat opens with an empty id.
     */
    private void openChatFromInput(){
        Intent intent = new Intent(mActivity, ChatFriendMessageActivity.class);
        String othersId = evTopMessage.getText().toString();
        if(MessageUtils.isBlank(othersId))
            return;
        intent.putExtra("othersId", othersId);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // 注册监听事件.
        CIMConnectorManager.registerMessageListener(this, this);
        EventBus.getDefault().register(this);

        // Set before the first load so the first onResume reloads once more and then clears it.
        needRefresh = true;
        dataList = new ArrayList<>();
        reloadMessages();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the list clears every notification this app has posted.
        nm.cancelAll();
    }

    /**
     * Closes this screen whenever an event tagged "remoteLogin" is posted.
     */
    @Subscriber(tag = "remoteLogin")
    private void remoteLogin(String result) {
        finish();
    }

    // notice send loadmsg
    public void reloadMessages() {
        dataList.clear();
        dataList.addAll(MessageDao.getInstance().getRecentMessages(LoginInfo.getInstance().LoginName));
        Log.i("msg", ">>>>>>>>>>datalist===" + dataList);
        refreshMessageList();
        adapter.notifyDataSetChanged();
        MainActivity.unreadMessageCount = MessageDao.getInstance().countUnread();
        AppUtils.startSyncTask();

    }

    // 把database取过来的数据 放到实体级别 --call by reloadMessages
    public void refreshMessageList() {
        // Skips all view work once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        messages.clear();
        int count = dataList.size();
        if (count > 0) {
            mMessageListRV.setVisibility(View.VISIBLE);
            mElEmpty.dismiss();
            // 获取到数据库中的message类型的数据，进行展示   包括最新消息的人，最新消息时间.
            for (int i = 0; i < count; i++) {
                HashMap<String, Object> map = dataList.get(i);
                com.admin.sole.raiskid.bean.Message message = (com.admin.sole.raiskid.bean.Message) map.get("message");
                // createTime is replaced in place by formatted text, so each row must be freshly
                // loaded; Long.valueOf would throw on an already formatted value.
                message.createTime = DateTimeUtils.formatRelativeTime(mActivity, Long.valueOf(message.createTime));

                // Statuses "1", "-2", "2" and "-3" force the count to "0", which hides the unread
                // badge.
                if(message.status.equals("1")
                        || message.status.equals("-2")
                        || message.status.equals("2")
                        || message.status.equals("-3")){
                    // show a piece of data without unread tip
                    message.count = "0";
                }
                messages.add(message);
            }
        } else {
            mMessageListRV.setVisibility(View.GONE);
            mElEmpty.showNoData();
        }

    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().trim().equals("notice.send.loadmsg")) {
                // The flag is cleared because this reload already covers any pending request.
                needRefresh = false;
                reloadMessages();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so calls stay paired; unregistering a
        // receiver that is not registered throws.
        mActivity.registerReceiver(refreshReceiver, refreshFilter);
        Log.i("Corvin", "\u6d88\u606f\u5237\u65b0===========" + needRefresh);
        if (needRefresh) {
            reloadMessages();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivity.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onConnectionSucceed() {
    }

    @Override
    public void onConnectionFailed(Exception e) {

    }

    @Override
    public void onMessageReceived(final com.farsunset.cim.nio.mutual.Message message) {

        reloadMessages();
    }

    @Override
    public void onReplyReceived(ReplyBody reply) {
    }

    @Override
    public void onSentFailed(Exception exception, SentBody sent) {

    }

    @Override
    public void onSentSucceed(SentBody sent) {

    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {

    }

    @Override
    public void onConnectionClosed() {

    }

    @Override
    public void onUncaughtException(Throwable throwable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CIMConnectorManager.removeMessageListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on the main thread, so handleMessage runs there even when posted from the delete
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Chooses between the list and the no-data view from the list size after a delete.
                if(messages.size() > 0){
                    mMessageListRV.setVisibility(View.VISIBLE);
                    mElEmpty.dismiss();
                }else{
                    mMessageListRV.setVisibility(View.GONE);
                    mElEmpty.showNoData();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

}
