/*
 * Shows one chat conversation with the peer named by the othersId extra and keeps its message list
 * in step with the local database, the live message stream and the user's own sends. Pages of
 * history come from MessageDao through loadHistory, live messages arrive through
 * onMessageReceived, and outgoing text, photo, video, card and product messages are appended by
 * sendMessage, sendPhoto, sendVideoFile and sendProduct2. All of these write to the shared
 * messages list that ChatListViewAdapter renders, and they use pageIndex to track how far back the
 * history reaches. Media and product picks arrive through EventBus tags, permission checks,
 * onActivityResult and the static BitmapHolder selection read in onResume. The text being typed is
 * kept as a draft per peer while typing and when the screen is left.
 */
package com.admin.sole.raiskid.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.CIMMonitorFragmentActivity;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.MusicPlayer;
import com.admin.sole.raiskid.adapter.ChatListViewAdapter;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.DraftMessageBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Page;
import com.admin.sole.raiskid.bean.ProductListInfo;
import com.admin.sole.raiskid.bean.ReplyBean;
import com.admin.sole.raiskid.bean.RequestMessage;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.bean.VideoBean;
import com.admin.sole.raiskid.database.DraftMessageDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.network.MessageSender;
import com.admin.sole.raiskid.network.RequestCallback;
import com.admin.sole.raiskid.annotation.MethodCode;
import com.admin.sole.raiskid.annotation.PermissionHelper;
import com.admin.sole.raiskid.popupwindow.SentencePopupWindow;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.BitmapHolder;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageMapper;
import com.admin.sole.raiskid.utils.MessageTimeComparator;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.ProviderAuthority;
import com.admin.sole.raiskid.view.ChatListView;
import com.admin.sole.raiskid.view.CustomInputPanelView;
import com.admin.sole.raiskid.view.SimpleInputPanelView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.farsunset.cim.nio.constant.CIMConstant;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click, permission, HTTP-request, send-result, pull-to-load-older and input-panel
 * listener, so each of those components calls back into this one instance.
 */
@SuppressLint("ShowToast")
public class ChatFriendMessageActivity extends CIMMonitorFragmentActivity implements View.OnClickListener, PermissionHelper.PermissionCallbacks, RequestCallback, MessageSender.MessageSendCallback, ChatListView.OnPreviouListener, SimpleInputPanelView.OnOperationListener {

    private com.admin.sole.raiskid.network.HttpRequester networkHelper;
    /**
     * One-based number of the oldest history page loaded so far. onPreviou raises it, and
     * loadHistory lowers it again when that page is empty, so it can drop to 0 on an empty chat;
     * every append path then sets it back to 1 when the first message arrives.
     */
    public int pageIndex = 1;
    /**
     * The same list object is handed to ChatListViewAdapter, so any add, remove or sort here shows
     * on screen only after adapter.notifyDataSetChanged().
     */
    public ArrayList<com.admin.sole.raiskid.bean.Message> messages = null;
    public ChatListView listView;
    private TextView messageLine;
    private TextView titleText;

    /**
     * Source of the sender account and display name stamped on outgoing messages by sendMessage
     * and sendReplyNoOwn.
     */
    public User user;
    CustomInputPanelView inputPanel;
    ProductListInfo product;
    private DisplayImageOptions imageOptions;
    private com.admin.sole.raiskid.network.NetworkWorker chatNetwork;

    private TextView unreadCountView;
    Button voiceButton;
    SentencePopupWindow sentencePopup;
    private RequestMessage requestMessage;
    private DraftMessageBean draft;
    private String loginName;
    private EditText messageEdit;
    private List<String> quickReplies;
    /**
     * Peer nickname and avatar start empty and are overwritten from each incoming message of the
     * peer, so messages sent before the peer has written carry empty values.
     */
    public String otherNickname ="";
    public String otherId="";
    public String customerId="";
    public String otherHeadImg="";
    /**
     * Copied into the type field of every message built by sendMessage and sendProduct2.
     */
    public String messageType="0";
    /**
     * Reused across calls of getRequestParams, so keys put there once stay in the map.
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Alias of this activity, used as the Context for intents, permission checks and dialogs.
     */
    Context context2=this;
    MessageSender readNotifier;
    boolean pending=false;
    /**
     * Static so another screen can ask for a reload; onResume clears it and rebuilds the list from
     * page 1.
     */
    public static boolean needReload=false;
    /**
     * Guards selectProductInfo: the product picker is started only while this is false, and it is
     * set to true before starting, so repeated get_product_list events do not stack pickers.
     */
    public static boolean productListOpen=false;
    public ChatListViewAdapter adapter;
    private Map<String, String> extras = new HashMap<String, String>();
    /**
     * Value "2" hides the input panel; taken from the "type" extra in initData and reset to "0" by
     * onNewIntent.
     */
    private String chatType="0";
    /**
     * Incoming type "0" messages from senders other than the current peer are collected here while
     * this chat is open, and counted in unreadCount for the header shown by onNewIntent.
     */
    private ArrayList<com.admin.sole.raiskid.bean.Message> unreadMessages = null;
    private int unreadCount = 0;
    String tempContent = "";
    String tempTitle = "";
    /**
     * Main-thread handler shared with the adapter; message code 1000 closes both input panels,
     * clears the text box, refreshes the list and scrolls to the end, which is how sendMessage
     * finishes each send.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1000)
            {
                findViewById(R.id.emoticoPanelView).setVisibility(View.GONE);
                findViewById(R.id.panelAioTool).setVisibility(View.GONE);
                messageEdit.setText(null);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    };
    /**
     * resetPictureState runs before initData so a selection left in BitmapHolder by an earlier
     * screen is not sent by the first onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_activity_layout);
        resetPictureState();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); //must store the new intent unless getIntent() will return the old one
        // chatType and pageIndex are reset before initData reads the new intent, so a missing
        // "type" extra falls back to a normal chat and history starts again at page 1.
        chatType="0";
        pageIndex = 1;
        initData();
        // chatType now reflects the new intent; a chat of type "2" shows the unread counter text
        // instead of the input panel.
        if (chatType.equals("2"))
        {
            inputPanel.setVisibility(View.GONE);
            unreadCountView.setVisibility(View.VISIBLE);
            if (unreadCount > 0)
                unreadCountView.setText("(" + unreadCount + ")");
            else
                unreadCountView.setText("");
        }
        else
        {
            inputPanel.setVisibility(View.VISIBLE);
            unreadCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the intent, builds the views and adapter, wires the text box, sends a read receipt if
     * needed, loads the first history page, posts the intent product card and restores any draft.
     * initViews must run before the listeners below, because they use inputPanel and messageLine.
     */
    private void initData()
    {
        EventBus.getDefault().register(this);
        MessageListActivity.needRefresh=true;
        loginName = LoginInfo.getInstance().LoginName;
        networkHelper = new com.admin.sole.raiskid.network.HttpRequester(this);
        messageEdit=(EditText) findViewById(R.id.messageEditText);
        // When the extra is absent, customerId keeps its previous value, which matters on
        // onNewIntent.
        if(getIntent().getStringExtra("UserCustomerId")!=null)
        {
            customerId=getIntent().getStringExtra("UserCustomerId");
        }
        otherId = getIntent().getStringExtra("othersId");
        product = getIntent().getParcelableExtra("product_info");
        user = UserManager.getInstance().getUser();
        chatNetwork= new com.admin.sole.raiskid.network.NetworkWorker();
        // 初始化必要UI对象
        initViews();
        initImageOptions();
        // The handler ignores hasFocus, so both gaining and losing focus show the divider line and
        // the emoji button.
        messageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                messageLine.setVisibility(View.VISIBLE);
                findViewById(R.id.chat_emotion).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.messageEditText).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inputPanel.show();
                scrollToBottom();
            }
        });
        // Keeps the stored draft equal to the text box on every keystroke: empty text deletes the
        // draft, and a text of exactly "@" is neither saved nor deleted.
        messageEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String content=messageEdit.getText().toString();
                if (ApiUtils.isEmpty(content))
                {
                    DraftMessageDao.getInstance().deleteDraft(otherId, LoginInfo.getInstance().InfoID);
                }
                else
                {
                    DraftMessageBean draft=new DraftMessageBean();
                    if (!content.equals("@"))
                    {
                        draft.setContent(content);
                        draft.setUserid(otherId);
                        draft.setGroupid(LoginInfo.getInstance().InfoID);
                        draft.setType("1");
                        DraftMessageDao.getInstance().save(draft);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        onInitDone();
        Log.i("ChatLog","进入聊天界面======="+otherId);
        // chatType is read after initViews, so the panel visibility below is set on views that
        // already exist.
        if(getIntent().getStringExtra("type")!=null)
        {
            chatType=getIntent().getStringExtra("type");
        }
        Log.i("ChatLog","当前类型==========="+chatType);
        if (chatType.equals("2"))
        {
            inputPanel.setVisibility(View.GONE);
        }
        else
        {
            inputPanel.setVisibility(View.VISIBLE);
        }
        // The unread check must come before markRead, since markRead clears the state it reads. A
        // peer with unread messages gets a read receipt unless the current login is a service
        // account (IsKefu "true").
        List<?> unreads= MessageDao.getInstance().getUnreadSenderIds(otherId);
        Log.i("ChatLog","当然有未读消息================"+unreads.size());
        if(unreads!=null&&unreads.size()>0&&!LoginInfo.getInstance().IsKefu.equals("true"))
        {
            sendReplyNoOwn();
        }
        MessageDao.getInstance().markRead(otherId);
        // History is loaded before the product card, so the card is appended after the newest
        // stored message.
        loadHistory();
        if(product!=null)
        {
            // Product type "9998" makes sendProduct2 give the card status "1"; type "14" would
            // give "-1".
            sendProduct2(product,"9998");
        }
        // The draft is read now, but restoring it is posted to uiHandler so it runs after the
        // current setup finishes. setText there fires the TextWatcher, which saves the same
        // content back as the draft.
        final DraftMessageBean savedDraft=DraftMessageDao.getInstance().getDraft(otherId.trim(),LoginInfo.getInstance().InfoID);
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                draft=savedDraft;
                // Restores only a draft whose user id equals this peer and whose content is not
                // exactly "@".
                if(draft!=null&& ApiUtils.isNotEmpty(draft.getUserid())&&draft.getUserid().equals(otherId)&&!draft.getContent().equals("@"))
                {
                    messageEdit.setText(draft.getContent());
                    messageEdit.setFocusable(true);
                    messageEdit.setFocusableInTouchMode(true);
                    messageEdit.requestFocus();
                    messageEdit.setSelection(savedDraft.getContent().length());
                }
            }
        });
    }

    /**
     * Creates fresh message lists and a new adapter on every call, so onNewIntent starts from an
     * empty list. It also sets the title: service accounts see the peer id, other users a fixed
     * service label.
     */
    public void initViews()
    {
        titleText = (TextView) findViewById(R.id.title_text_tv);
        unreadCountView = (TextView) findViewById(R.id.tv_unread_count);
        if(LoginInfo.getInstance().IsKefu.equals("true"))
        {
            titleText.setText(otherId);
        }
        else
        {
            titleText.setText(getResources().getString(R.string.custom_service_msg));
        }
        AppUtils.reportOpenEventWithDefault(titleText.getText().toString(),"ChatFriendMessageActivity");
        findViewById(R.id.imageView_back).setOnClickListener(this);

        // Set true while this screen is shown; onPause sets it back to false.
        Constant.BuildIconUrl.isReading=true;
        messageLine = (TextView) findViewById(R.id.msg_line);
        // 初始化消息数据
        messages = new ArrayList<com.admin.sole.raiskid.bean.Message>();
        unreadMessages = new ArrayList<com.admin.sole.raiskid.bean.Message>();

        // 侦听滑动到顶端请求信息
        listView = (ChatListView) findViewById(R.id.chat_message_list);
        listView.setOnPreviouListener(this);
        inputPanel = (CustomInputPanelView) findViewById(R.id.customInputPanelView);
        inputPanel.setOnOperationListener(this);
        voiceButton = (Button) findViewById(R.id.voiceButton);

        // 初始化adapter
        adapter = new ChatListViewAdapter(context2, messages, otherId, customerId, user);

        adapter.setOnBtnClickListener(new ChatListViewAdapter.ChatBtnClickImpl(){
            @Override
            public void btnClick() {
            }
        });
        listView.setAdapter(adapter);
        adapter.setHandler(uiHandler);
        ImageView imageViewRight = (ImageView) findViewById(R.id.imageview_share);
        imageViewRight.setImageResource(R.mipmap.order_feedback);
        // The quick-reply button is shown, and the reply list fetched, only for service accounts.
        if(!LoginInfo.getInstance().IsKefu.equals("true"))
        {
            imageViewRight.setVisibility(View.INVISIBLE);
        }
        else
        {
            imageViewRight.setVisibility(View.VISIBLE);
            loadQuickReplies();
        }

        imageViewRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // quickReplies is filled asynchronously by loadQuickReplies, so the popup lists
                // whatever has arrived by the time of the click.
                sentencePopup=new SentencePopupWindow(ChatFriendMessageActivity.this,quickReplies,itemClickListener);
                sentencePopup.showAtLocation((View) findViewById(R.id.chatfrient_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Reloads from page 1 when needReload was set, then sends any images picked in the album
     * screen, which reports its choice through BitmapHolder.selectedPaths instead of an activity
     * result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(needReload)
        {
            needReload=false;
            pageIndex = 1;
            if(messages!=null)
            {
                messages.clear();
            }
            loadHistory();
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
        if(BitmapHolder.selectedPaths.size()>0)
        {
            Log.i("ChatLog","选择了图片返回============"+BitmapHolder.selectedPaths.size());
            // Each picked path gets its own new empty cache file named by a UUID; sendPhoto scales
            // the image into that file and then renames it with a "b_" prefix. Mirror 0 skips EXIF
            // rotation.
            for (int j = 0; j <BitmapHolder.selectedPaths.size(); j++)
            {
                try
                {
                    String imagePath = BitmapHolder.selectedPaths.get(j);
                    inputPanel.photoFile = new File(AppUtils.getCacheDir() + "/" + ApiUtils.generateUuid());
                    inputPanel.photoFile.createNewFile();
                    sendPhoto(imagePath,inputPanel.photoFile,0);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Cleared after sending so the same selection is not sent again on the next resume.
            BitmapHolder.selectedPaths.clear();
        }
    }

    /**
     * 加载历史消息
     */
    public void loadHistory()
    {
        List<com.admin.sole.raiskid.bean.Message> history = new ArrayList<com.admin.sole.raiskid.bean.Message>();
        try
        {
            history = MessageDao.getInstance().queryPage(otherId, pageIndex);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        Log.i("ChatLog","获取的聊天记录=========="+history.size());
        // Ends the list's loading-older state whatever the query returned, including after a
        // failed query.
        listView.previousComplete();
        // A page shorter than 20 rows is treated as the last one, so the list stops offering to
        // load older messages.
        if (history.size() < 20)
        {
            listView.setIsLoadOver(true);
        }
        if (history == null || history.isEmpty())
        {
            // Undoes the increment made by onPreviou; on an empty first page this leaves pageIndex
            // at 0, which the append paths later correct to 1.
            pageIndex--;
            return;
        }
        messages.addAll(history);

        // 把消息以时间从小到大排序
        Collections.sort(messages, new MessageTimeComparator());
        // The oldest message always shows its time and seeds lastActiveTime; createTime is parsed
        // as a long, so a non-numeric value throws NumberFormatException here.
        MChatApplication.getInstance().lastActiveTime =Long.parseLong(messages.get(0).createTime);
        messages.get(0).setShowTime(true);
        LogUtils.debug("msg", ">>>>>>>>>size====" +messages.size());
        // Walks in time order. Each message for which AppUtils.isTimeExpired returns true gets a
        // time header and becomes the new lastActiveTime, so later messages are measured against
        // it.
        for (int i = 0; i <messages.size(); i++)
        {
            if(AppUtils.isTimeExpired(Long.parseLong(messages.get(i).createTime)))
            {
                messages.get(i).setShowTime(true);
                MChatApplication.getInstance().lastActiveTime = Long.parseLong(messages.get(i).createTime);
            }
        }
        if (pageIndex == 1) // 第一页滚动到底部，否则定位到新加载的位置
        {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
        else
        {
            // For an older page the adapter is set again and the selection is moved to
            // history.size(). With 20 older rows added, position 20 is the row that was at the top
            // before, so the view does not jump.
            listView.setAdapter(adapter);
            listView.setSelection(history.size());
        }
    }

    /**
     * Handles every live message while this screen is open: a remote-logout notice for this login
     * closes the screen, the peer's messages update the list, and other senders' type "0" messages
     * are counted as unread.
     */
    @Override
    public void onMessageReceived(com.farsunset.cim.nio.mutual.Message msg)
    {
        Log.i("ChatLog","聊天界面消息进入============="+ msg.getReceiver()+"=======type========"+msg.getType().trim()+"======="+LoginInfo.getInstance().LoginName);
        // Type "999" addressed to the current login posts "remoteLogin" on EventBus and finishes
        // right away; the unread total below is not refreshed in that case.
        if (!TextUtils.isEmpty(msg.getReceiver())&& msg.getReceiver().equals(loginName)&&msg.getType().trim().equals("999"))
        {
            Log.i("ChatLog","聊天界面收到退出通知============");
            EventBus.getDefault().post("", "remoteLogin");
            finish();
            return;
        }
        // Type "100" is dropped before any list, database or unread-count handling.
        if (msg.getType().trim().equals("100"))
        {
            return;
        }
        // Used only for the checks below; the list entry at the add further down is a second
        // conversion of the same wire message.
        com.admin.sole.raiskid.bean.Message message =MessageMapper.toEntity(msg);
        try
        {
            if (message.sender.equals(otherId)) // 如果是当前接受者则放到消息列表并刷新
            {
                otherHeadImg = message.headimg;
                otherNickname= message.niname;
                // A type "300" message from the peer marks their copies as read in the database
                // and sets read_status "1" on every loaded message, including any not sent by the
                // current user.
                if (message.type.equals("300"))
                {
                    MessageDao.getInstance().markReadReceived(otherId);

                    for (int i = 0; i <messages.size(); i++)
                    {
                        messages.get(i).read_status="1";
                    }
                    adapter.notifyDataSetChanged();
                }
                // Only these four types are shown. Each one shown is answered with a read receipt
                // unless the current login is a service account, and is marked with status "1" in
                // the database.
                if (message.type.equals("4")||message.type.equals("0")||message.type.trim().equals("400")||message.type.equals("2"))
                {
                    if(!LoginInfo.getInstance().IsKefu.equals("true"))
                    {
                        sendReplyNoOwn();
                    }
                    messages.add(MessageMapper.toEntity(msg));
                    adapter.notifyDataSetChanged();
                    MessageDao.getInstance().updateStatus(message.gid, "1");
                    // Corrects the 0 left by loadHistory on an empty chat now that the list has
                    // its first row.
                    if (messages.size() == 1 && pageIndex == 0)
                    {
                        pageIndex = 1;
                    }
                    scrollToBottom();
                }
            }
            else if (message.type.equals("0")) // 不是当前会话则记为未读
            {
                unreadMessages.add(message);
                unreadCount++;
                Log.i("ChatLog","未读消息条数==========="+unreadCount);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Recounts unread messages from the database after each handled message, then starts the
        // sync task.
        MainActivity.unreadMessageCount=MessageDao.getInstance().countUnread();
        AppUtils.startSyncTask();
    }

    @Override
    public void onPreviou()
    {
        pageIndex++;
        loadHistory();
    }

    /**
     * Dispatches on request code: 1 camera, 2 gallery bitmap, 8888 video, 100 card, 300 product
     * map, 200 forwarded message, 5555 product picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        // 拍照返回
        if (requestCode == 1)
        {
            try
            {
                // The camera wrote into the photoFile chosen in openCamera. Its path is read
                // first, then photoFile is replaced by a new empty cache file that sendPhoto
                // writes into. Mirror 1 lets sendPhoto rotate by the EXIF angle.
                new Thread()
                {
                    public void run()
                    {
                        String imagePath = AppUtils.getCacheDir() + "/" + inputPanel.photoFile.getName();
                        Log.i("ChatLog","拍照返回路径=========="+imagePath);
                        inputPanel.photoFile = new File(AppUtils.getCacheDir() + "/" + ApiUtils.generateUuid());
                        try
                        {
                            inputPanel.photoFile.createNewFile();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        sendPhoto(imagePath,inputPanel.photoFile,1);
                    }
                }.start();
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (requestCode == 2)
        {
            try
            {
                // A failed decode throws IOException, which is only printed; a null result shows a
                // toast.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                inputPanel.photoFile = new File(AppUtils.getCacheDir() + "/" + ApiUtils.generateUuid());
                inputPanel.photoFile.createNewFile();
                if (bitmap == null)
                {
                    Toast.makeText(this, R.string.please_choose_pic, Toast.LENGTH_SHORT).show();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return;
        }
        if(requestCode==8888)
        {
            if(data.getSerializableExtra("videobean")!=null)
            {
                // The video picker returns a VideoBean under "videobean"; sendVideo turns it into
                // a type "3" file message.
                VideoBean videoBean=(VideoBean)data.getSerializableExtra("videobean");
                sendVideo(videoBean);
            }
        }
        if (requestCode == 100)
        {
            Map<String, String> map = (Map<String, String>) data.getSerializableExtra("card_map");
            // The card map is sent as JSON with fileType "4".
            sendMessage(JSON.toJSONString(map), null, "4","0");
            return;
        }
        if (requestCode == 300)
        {
            Map<String, String> map = (Map<String, String>) data.getSerializableExtra("product_map");
            // The product map is sent as JSON with fileType "14".
            sendMessage(JSON.toJSONString(map), null, "14","0");
        }
        if (requestCode == 200)
        {
            // Re-sends a forwarded message. Title "1" is used for type "3" messages and for type
            // "0" ones not sent by the current login; title "0" is used otherwise.
            com.admin.sole.raiskid.bean.Message msg = (com.admin.sole.raiskid.bean.Message) data.getSerializableExtra("message");
            if (!MessageUtils.isBlank(msg.type) && msg.type.equals("0"))
            {
                if (msg.sender.equals(LoginInfo.getInstance().LoginName))
                {
                    sendMessage(msg.content, msg.file, msg.fileType, "0");
                }
                else
                {
                    sendMessage(msg.content, msg.file, msg.fileType, "1");
                }
            }
            else
            {
                if (!MessageUtils.isBlank(msg.type) && (msg.type.equals("3") || msg.type.equals("1")))
                {
                    // Content holding both "infotype" and "user" is treated as JSON, and only its
                    // "content" field is sent again. For example, a type "1" message whose content
                    // is {"infotype":…,"user":…,"content":"hi"} becomes sendMessage("hi", file,
                    // fileType, "0").
                    if (msg.content.contains("infotype") && msg.content.contains("user"))
                    {
                        if (msg.type.equals("3"))
                        {
                            sendMessage(JSONObject.parseObject(msg.content).getString("content"), msg.file, msg.fileType, "1");
                        }
                        else if (msg.type.equals("1"))
                        {
                            sendMessage(JSONObject.parseObject(msg.content).getString("content"), msg.file, msg.fileType, "0");
                        }
                    }
                    else
                    {
                        if (msg.type.equals("3"))
                        {
                            sendMessage(msg.content, msg.file, msg.fileType, "1");
                        }
                        else
                        {
                            sendMessage(msg.content, msg.file, msg.fileType, "0");
                        }
                    }
                }
            }
            return;
        }
        if(requestCode==5555)
        {
            Log.i("ChatLog","获取产品返回=============");
            if(data!=null)
            {
                final ProductListInfo info=new ProductListInfo();
                // Product id and price arrive as strings; a non-numeric value throws
                // NumberFormatException here. Type "14" gives the card status "-1".
                info.ProductID=Integer.parseInt(data.getStringExtra("productId"));
                info.ProductName=data.getStringExtra("productName");
                info.ProductImage=data.getStringExtra("productImg");
                info.Price=Double.parseDouble(data.getStringExtra("productPrice"));
                sendProduct2(info,"14");
            }
        }
    }


    /**
     * Gives the video its own new empty cache file, named by a UUID, as the target for the scaled
     * thumbnail before building the message.
     */
    private void sendVideo(VideoBean videoBean)
    {

        LogUtils.debug("msg", ">>>>>>>>>>>videoPath====" + videoBean.getPath());
        try
        {
            inputPanel.photoFile = new File(AppUtils.getCacheDir() + "/" + ApiUtils.generateUuid());
            inputPanel.photoFile.createNewFile();
            sendVideoFile(videoBean, inputPanel.photoFile, 0);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The file field is "thumbnailName,videoPath" (both uploaded, the video under its file name), and
     * "file" in the content is the base-36 MD5 name of the video path (Md5FileNameGenerator): the
     * cache file a receiver's ChatVedioView downloads the video into.
     */
    private void sendVideoFile(VideoBean videoBean,File destination, int mirror)
    {
        // 保存大图
        Map<String, Object> map = new HashMap<String, Object>();
        Bitmap bitmap =videoBean.getBitmap();
        // With a thumbnail path, the scaled thumbnail is written into destination and its size
        // becomes ow/oh; otherwise the bitmap from the VideoBean is used, and ow/oh are left out
        // if that is null.
        if (!TextUtils.isEmpty(videoBean.getThumbPath()))
        {
            bitmap = AppUtils.scaleImageFile(videoBean.getThumbPath(), destination);
        }
        int degree = AppUtils.readExifRotation(AppUtils.getCacheDir() + "/" + inputPanel.photoFile.getName());
        StringBuffer b = new StringBuffer();
        String bigname = "b_" + ApiUtils.generateUuid();
        File newFile = new File(AppUtils.getCacheDir() + "/" + bigname);
        // The scaled file is kept under a "b_" name, while the small copy below gets an "s_" name.
        destination.renameTo(newFile);
        if (bitmap != null)
        {
            map.put("ow", bitmap.getWidth());
            map.put("oh", bitmap.getHeight());
        }
        String thumbnail = "s_" + ApiUtils.generateUuid();

        File tempFile = new File(AppUtils.getCacheDir() + "/" + thumbnail);
        // 保存小图
        Bitmap tbitmap = null;
        // Without a thumbnail path no small copy is written, so tw/th are missing from the
        // content.
        if (!TextUtils.isEmpty(videoBean.getThumbPath()))
        {
            tbitmap = AppUtils.compressImageFile(videoBean.getThumbPath(), tempFile);
        }
        b.append(thumbnail).append(",").append(videoBean.getPath());
        if (tbitmap != null)
        {
            map.put("tw", tbitmap.getWidth());
            map.put("th", tbitmap.getHeight());
        }
        map.put("time", videoBean.getDuration());
        map.put("name", tempFile.getName());
        map.put("thumbpath", videoBean.getPath());
        map.put("thumbnail", thumbnail);
        map.put("file", new Md5FileNameGenerator().generate(videoBean.getPath()));
        // fileType "3" marks a video file message.
        sendMessage(JSON.toJSONString(map), b.toString(), "3","0");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The back arrow saves or deletes the draft the same way as the back key, then closes the
     * screen.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.imageView_back)
        {
            String content=messageEdit.getText().toString();
            Log.i("ChatLog","草稿内容=========="+content);
            if (ApiUtils.isEmpty(content))
            {
                DraftMessageDao.getInstance().deleteDraft(otherId, LoginInfo.getInstance().InfoID);
            }
            else
            {
                if (!content.equals("@"))
                {
                    DraftMessageDao.getInstance().updateContent(otherId,content, LoginInfo.getInstance().InfoID);
                }
            }
            finish();
        }
    }

    /**
     * Asks for the keyboard on the given view, then toggles forced input so it opens even when
     * showSoftInput alone has no effect.
     */
    public static void openKeybord(View messageEdit)
    {
        InputMethodManager imm = (InputMethodManager) messageEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageEdit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The 200 ms delay lets the list lay out rows added just before; the last position is read
     * when the runnable runs, not when it is posted.
     */
    private void scrollToBottom()
    {
        listView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                listView.setSelection(adapter.getCount() - 1);
            }
        }, 200);

    }

    // 发送消息
    public void sendMessage(String content, String file, String fileType,String title)
    {
        final com.admin.sole.raiskid.bean.Message message = new com.admin.sole.raiskid.bean.Message();
        message.gid =String.valueOf(System.currentTimeMillis());
        message.content = content;
        message.sender=user.account;
        message.receiver = otherId;
        message.receiver_headimg = otherHeadImg;
        message.fileType = fileType;
        message.file = file;
        message.type = messageType;
        message.receiver_niname = otherNickname;
        message.title=title;
        message.receivercustomerid=customerId;
        message.niname=user.name;
        message.headimg=LoginInfo.getInstance().HeadImg;
        message.usercustomerid=LoginInfo.getInstance().InfoID;
        message.createTime =String.valueOf(System.currentTimeMillis()-5*3600*1000);
        message.status = "-1";
        message.read_status = "0";
        // A time header is forced on the first message of an empty first page. Otherwise
        // AppUtils.isTimeExpired decides, and lastActiveTime moves to this message.
        if ((pageIndex == 1 && messages.size() == 0) || AppUtils.isTimeExpired(Long.parseLong(message.createTime)))
        {
            MChatApplication.getInstance().lastActiveTime = Long.parseLong(message.createTime);
            message.setShowTime(true);
        }
        // The list change and view updates go through uiHandler, so they run on the main thread
        // even when sendPhoto reaches this method from the camera worker thread.
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                messages.add(message);
                uiHandler.sendEmptyMessage(1000);
                if (messages.size() == 1 && pageIndex == 0)
                {
                    pageIndex = 1;
                }
            }
        });
    }

    /**
     * 发送图片消息
     *
     * @param filePath
     */
    public void sendPhoto(String filePath, File destination, int mirror)
    {
        Bitmap bitmap2 = AppUtils.scaleImageFile(filePath, destination);
        int degree = AppUtils.readExifRotation(AppUtils.getCacheDir() + "/" + inputPanel.photoFile.getName());
        // Rotation happens only for camera shots (mirror 1) and only when readExifRotation reports
        // a positive angle.
        if (mirror == 1 && degree > 0)
        {
            bitmap2 = AppUtils.rotateBitmap(degree, bitmap2);
        }
        StringBuffer b = new StringBuffer();
        String bigname = "b_" + ApiUtils.generateUuid();
        File newFile = new File(AppUtils.getCacheDir() + "/" + bigname);
        destination.renameTo(newFile);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ow", bitmap2.getWidth());
        map.put("oh", bitmap2.getHeight());
        map.put("image", bigname);
        b.append(bigname);
        String thumbnail = "s_" + ApiUtils.generateUuid();
        File tempFile = new File(AppUtils.getCacheDir() + "/" + thumbnail);
        // 小图
        Bitmap tbitmap = AppUtils.compressImageFile(filePath, tempFile);
        if (mirror == 1 && degree > 0)
        {
            tbitmap = AppUtils.rotateBitmap(degree, tbitmap);
        }
        map.put("tw", tbitmap.getWidth());
        map.put("th", tbitmap.getHeight());
        // Compares bitmap identity: when compressImageFile hands back the same object as the
        // scaled image, the thumbnail key points at the big file name instead.
        if (tbitmap != bitmap2)
        {
            map.put("thumbnail", thumbnail);
        }
        else
        {
            map.put("thumbnail", bigname);
        }
        b.append(",").append(thumbnail);
        sendMessage(JSON.toJSONString(map), b.toString(), "1","0");
    }

    /**
     * Stops audio playback and leaves EventBus before the base class tears down, so no subscriber
     * method runs on a destroyed screen.
     */
    @Override
    public void onDestroy()
    {
        MusicPlayer.getInstance().stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReplyReceived(ReplyBody reply)
    {
        super.onReplyReceived(reply);
        reply.getCode().equals(CIMConstant.ReturnCode.CODE_200);
    }

    @Override
    public void onConnectionFailed(Exception e)
    {
        super.onConnectionFailed(e);
    }

    @Override
    public void onConnectionSucceed()
    {
        super.onConnectionSucceed();
    }

    @Override
    public void onSentSucceed(SentBody sent)
    {
        super.onSentSucceed(sent);
    }

    @Override
    public void onSentFailed(Exception e, SentBody sent)
    {
        super.onSentFailed(e, sent);
    }


    /**
     * Clears the reading flag set in initViews and hides the keyboard from the text box.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        Constant.BuildIconUrl.isReading=false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);

        }
    }

    /**
     * Avatar options with one placeholder for loading, empty and failed images, cached in memory
     * and on disk, and EXIF orientation ignored.
     */
    public void initImageOptions()
    {
        try
        {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.my_user_icon) //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.mipmap.my_user_icon)//设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.my_user_icon) //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                    .considerExifParams(false)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .build();
        }
        catch(OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onSuccess(Object originalData, List<?> items, Page page, String code, String url) {
        dismissProgressDialog();
        CIMConstant.ReturnCode.CODE_200.equals(code);
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onFailed(Exception exception) {
        dismissProgressDialog();
    }

    /**
     * Copies the five fields of requestMessage into the shared params map; requestMessage must be
     * set before the requester calls this.
     */
    @Override
    public Map<String, Object> getRequestParams()
    {
        params.put("content", requestMessage.content);
        params.put("title", requestMessage.title);
        params.put("sender", requestMessage.sender);
        params.put("receiver", requestMessage.receiver);
        params.put("type", requestMessage.type);
        return params;
    }

    /**
     * Re-queues a message posted under tag "resendMsg": matching entries are removed by gid, then
     * the message gets status "-1", a fresh gid and createTime and is appended at the end.
     */
    @Subscriber(tag = "resendMsg")
    private void resendMsg(com.admin.sole.raiskid.bean.Message message)
    {
        for(int i=0;i<messages.size();i++)
        {
            if (messages.get(i).gid == message.gid)
            {
                messages.remove(i);
            }
        }

        message.status = "-1";
        message.gid = String.valueOf(System.currentTimeMillis());
        message.createTime = String.valueOf(System.currentTimeMillis());
        messages.add(message);
        adapter.notifyDataSetChanged();
        scrollToBottom();
        if (messages.size() == 1 && pageIndex == 0)
        {
            pageIndex = 1;
        }
    }
    /**
     * Same as resendMsg but without removing an existing entry, so the message is simply appended
     * again.
     */
    @Subscriber(tag = "resendMsg_w")
    private void resendMsg_w(com.admin.sole.raiskid.bean.Message message)
    {
        message.status = "-1";
        message.gid = String.valueOf(System.currentTimeMillis());
        message.createTime = String.valueOf(System.currentTimeMillis());
        messages.add(message);
        adapter.notifyDataSetChanged();
        scrollToBottom();
        if (messages.size() == 1 && pageIndex == 0)
        {
            pageIndex = 1;
        }
    }
    /**
     * Lets other components force a list redraw after they change message objects the adapter
     * holds.
     */
    @Subscriber(tag = "reflashadapter")
    private void reflashadapter(String type)
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the product from the intent again as a type "14" card with status "-1"; with no
     * product the content is an empty JSON object.
     */
    @Subscriber(tag = "send_product")
    private void sendProduct(String tag)
    {
        sendProduct2(product,"14");
    }

    /**
     * Plain text from the input panel: no file, no fileType, title "0".
     */
    @Override
    public void onSendContent(String content)
    {
        sendMessage(content, null, null, "0");
    }

    /**
     * BitmapHolder's selections are static, so leftovers from another screen are cleared here; the
     * album picker is limited to six images.
     */
    private void resetPictureState()
    {
        if(BitmapHolder.selectedPaths!=null)
        {
            BitmapHolder.selectedPaths.clear();
        }
        if(BitmapHolder.selectedItems!=null)
        {
            BitmapHolder.selectedItems.clear();
        }
        ImageGridViewActivity.maxSelectCount=6;
    }
    /*************************************************
     * 获取图片或者视频
     **************************************************/
    @Subscriber(tag = "picture")
    private void takePicture(String tag)
    {
        selectMedia(1);
    }

    @Subscriber(tag = "camera")
    private void takePoPicture(String tag)
    {
        openCamera();
    }

    @Subscriber(tag = "vedio")
    private void takePoVedio(String tag)
    {
        selectMedia(2);
    }
    @Subscriber(tag = "get_product_list")
    private void selectProductInfo(String tag)
    {
        // The picker's answer comes back through onActivityResult with code 5555.
        Log.i("ChatLog","获取产品列表==========");
        if(!productListOpen)
        {
            productListOpen=true;
            Intent intent=new Intent(this,ProductSendActivity.class);
            startActivityForResult(intent,5555);
        }
    }

    /**
     * Code 17 matches the request code passed to requestPermissions below. With storage
     * permission, type 1 starts the album screen without a result code, since its picks come back
     * through BitmapHolder and onResume; any other type starts the video picker for code 8888.
     */
    @MethodCode(code = 17)
    public void selectMedia(int type)
    {
        if (PermissionHelper.hasPermissions(context2, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            if(type==1)
            {
                Intent intent = new Intent(context2, AlbumsSelectHomeActivity.class);
                intent.putExtra("chat","chat");
                context2.startActivity(intent);
            }
            else
            {
                Intent intent = new Intent();
                intent.setClass(this, VideoSelectHomeActivity.class);
                startActivityForResult(intent, 8888);
            }
        }
        else
        {
            PermissionHelper.requestPermissions(this,
                    getResources().getString(R.string.hint_save_pic_to_sd),
                    17,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }
    /**************************************************************
     * 打开摄像头
     ***************************************************************/
    @MethodCode(code = 16)
    public void openCamera()
    {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(context2, perms))
        {
            // The capture target is named by the current milliseconds; onActivityResult reads this
            // same photoFile when code 1 returns.
            inputPanel.photoFile = new File(AppUtils.getCacheDir() + "/" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("orientation", 0);
            Uri uri = null;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                uri = Uri.fromFile(inputPanel.photoFile);
            }
            else
            {
                uri= FileProvider.getUriForFile(context2, ProviderAuthority.getAuthority(context2),inputPanel.photoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((Activity) context2).startActivityForResult(intent, 1);
        }
        else
        {
            //如果没有相关权限，将申请相关权限
            PermissionHelper.requestPermissions(this,
                    getResources().getString(R.string.hint_is_allow_camera),
                    16,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    /**
     * Saves or deletes the draft before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed()
    {
        String content=messageEdit.getText().toString();
        Log.i("ChatLog","草稿内容=========="+content);
        if (ApiUtils.isEmpty(content))
        {
            DraftMessageDao.getInstance().deleteDraft(otherId, LoginInfo.getInstance().InfoID);
        }
        else
        {
            if (!content.equals("@"))
            {
                DraftMessageDao.getInstance().updateContent(otherId,content, LoginInfo.getInstance().InfoID);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only CAMERA and WRITE_EXTERNAL_STORAGE denials show an explanation dialog.
        for (String permission : perms) // 循环没授权的权限
        {
            if (permission.equals(Manifest.permission.CAMERA))
            {
                AppUtils.showPermissionDialog(context2,getString(R.string.camera_permissions));
            }
            else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                AppUtils.showPermissionDialog(context2,getString(R.string.storage_permissions));
            }
        }

    }

    /**
     * Hands the result to PermissionHelper, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * The first back press closes the emoji panel, the next the tool panel, and only then the
     * screen. The draft is saved in all three cases, and returning true means onBackPressed is not
     * reached through this path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
        {
            if (findViewById(R.id.emoticoPanelView).getVisibility() == View.VISIBLE)
            {
                findViewById(R.id.emoticoPanelView).setVisibility(View.GONE);

            }
            else if (findViewById(R.id.panelAioTool).getVisibility() == View.VISIBLE)
            {
                findViewById(R.id.panelAioTool).setVisibility(View.GONE);
            }
            else
            {
                finish();
            }
            String content=messageEdit.getText().toString();
            Log.i("ChatLog","草稿内容=========="+content);
            if (ApiUtils.isEmpty(content))
            {
                DraftMessageDao.getInstance().deleteDraft(otherId, LoginInfo.getInstance().InfoID);
            }
            else
            {
               if (!content.equals("@"))
                {
                    DraftMessageDao.getInstance().updateContent(otherId,content, LoginInfo.getInstance().InfoID);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 发送产品信息
     */
    private void sendProduct2(ProductListInfo product,String productType)
    {
        com.admin.sole.raiskid.bean.Message message=new com.admin.sole.raiskid.bean.Message();
        message.gid=String.valueOf(System.currentTimeMillis());
        Map<String, String> map=new HashMap<>();
        Double price=0.00;
        if(product!=null)
        {
            if(product.Price==null||product.Price.equals("")||product.Price.equals("null"))
            {
                price=0.00;
            }
            else
            {
                price=product.Price;
            }
            map.put("productId",""+product.ProductID);
            map.put("productType","370");
            map.put("productName",product.ProductName);
            map.put("productPrice",new DecimalFormat("###################.###########").format(price));
            map.put("productImg",product.ProductImage);
            map.put("isSale",""+product.IsSale);
            map.put("integral",""+product.integral);
            map.put("productCamName", "");
            map.put("CurencyName", "₽");
            map.put("companyUserName",product.UserCustomerName);
            map.put("companyUserId",String.valueOf(product.UserCustomerId));
        }
        message.content=JSON.toJSONString(map);
        message.sender=LoginInfo.getInstance().LoginName;
        message.receiver= otherId;
        message.receiver_headimg = otherHeadImg;
        message.fileType = productType;
        message.file = null;
        message.niname=LoginInfo.getInstance().NiName;
        message.headimg=LoginInfo.getInstance().HeadImg;
        message.type="0";
        message.type = messageType;
        message.receiver_niname=otherNickname;
        message.receivercustomerid=customerId;
        message.usercustomerid=LoginInfo.getInstance().InfoID;
        message.createTime =String.valueOf(System.currentTimeMillis());
        if(productType.equals("14"))
        {
            message.status = "-1";
        }
        else
        {
            message.status = "1";
        }
        findViewById(R.id.emoticoPanelView).setVisibility(View.GONE);
        findViewById(R.id.panelAioTool).setVisibility(View.GONE);
        // Clearing the text box fires the TextWatcher, which deletes this peer's draft.
        messageEdit.setText(null);
        Log.i("ChatLog","当前message--========="+message);
        messages.add(message);
        adapter.notifyDataSetChanged();
        scrollToBottom();
        if (messages.size() == 1 && pageIndex == 0)
        {
            pageIndex = 1;
        }
    }

    /**
     * Sends a type "300" message with read_status "1" through MessageSender, with this activity as
     * the callback. It is not added to the list; when the peer sends the same type,
     * onMessageReceived marks messages as read.
     */
    private void sendReplyNoOwn()
    {
        com.admin.sole.raiskid.bean.Message message = new com.admin.sole.raiskid.bean.Message();
        message.gid =String.valueOf(System.currentTimeMillis());
        message.content = "Raiskid_read";
        message.sender=user.account;
        message.receiver = otherId;
        message.receiver_headimg = otherHeadImg;
        message.fileType = "";
        message.file = null;
        message.type ="300";
        message.receiver_niname = otherNickname;
        message.title="";
        message.receivercustomerid=customerId;
        message.niname=user.name;
        message.headimg=LoginInfo.getInstance().HeadImg;
        message.usercustomerid=LoginInfo.getInstance().InfoID;
        message.createTime=String.valueOf(System.currentTimeMillis());
        message.status ="1";
        message.read_status = "1";
        readNotifier=new MessageSender(message,this);
        readNotifier.send();
        Log.i("ChatLog","发送消息通知对方已读===========");
    }

    @Override
    public void onMessageSend(com.admin.sole.raiskid.bean.Message message)
    {
        Log.i("ChatLog","发送通完毕===========");
    }

    /**
     * 加载常用回复
     */
    private void loadQuickReplies()
    {
        Log.i("ChatLog","调用获取常用回复=====");
        quickReplies=new ArrayList<>();
        String url= com.admin.sole.raiskid.network.ApiUrls.autoReplyUrl;
        HttpManager.getInstance().getWithCallBack(url, new CallBack<ReplyBean>()
        {


            @Override
            public void onSuccess(HttpResponseEntity responseEntity, ReplyBean replyBean)
            {
                if ( replyBean != null && replyBean.getTypes() != null && replyBean.getTypes().getList() != null&& replyBean.getTypes().getList().size() > 0)
                {
                    for (int i = 0; i < replyBean.getTypes().getList().size(); i++)
                    {
                        quickReplies.add(replyBean.getTypes().getList().get(i).getMessage());
                    }
                }
                else
                {
                    quickReplies.add("您好，有什么可以帮到您呢？");
                    quickReplies.add("今天下单，明天发货");
                    quickReplies.add("提现，15天到账");
                    quickReplies.add("已经发货，请耐心等待");
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity)
            {

            }
        });
    }
    /**
     * Sends the picked phrase as a plain text message and closes the popup.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            String content=quickReplies.get(position);
            Log.i("ChatLog","选择发送======="+content);
            sendMessage(content, null, null, "0");
            sentencePopup.dismiss();
        }
    };
    private void onInitDone()
    {

    }

}
