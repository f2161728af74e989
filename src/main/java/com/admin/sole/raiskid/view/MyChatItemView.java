/*
 * Renders one outgoing chat message as a balloon next to the logged-in user's head image.
 * initMessage decides from the message's fileType which child is shown: text, image, video,
 * product card or hint product card. It also decides whether the read marker, error icon and retry
 * action appear, based on the login and the message status. onFinishInflate must run before
 * initMessage or setmList, because it binds the child views and creates the options dialog that
 * long clicks open. A "-1" message is resent through sendMessage, and MessageSender reports back
 * to onMessageSend, which stores the outcome through MessageDao.
 */
package com.admin.sole.raiskid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.dialog.OptionsDialog;
import com.admin.sole.raiskid.farsunset.cim.ichat.component.ChatVedioView;
import com.admin.sole.raiskid.network.MessageSender;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.DateTimeUtils;
import com.alibaba.fastjson.JSON;
import com.farsunset.framework.tools.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * <p/>
 * 消息对象的UI对象
 */
@SuppressLint("NewApi")
public class MyChatItemView extends RelativeLayout implements View.OnLongClickListener, OptionsDialog.OnOperationListener, MessageSender.MessageSendCallback {
    ChatVedioView my_vedio_layout;
    ChatWebImageView my_image_layout;
    LinearLayout my_chat_left_layout;
    public RoundAngleImageView my_headImageView;
    EmoticonsTextView my_hint_shield_text;
    EmoticonsTextView my_hint_shield_text2;
    EmoticonsTextView my_text;
    ChatProductView my_product_layout;
    ChatHintProductView item_product_layout;

    ImageView sendProgressbar;
    ImageView erroricon;
    ImageView read_status_iv;
    /**
     * Gid the message had when the last send started; on success the stored record under this gid
     * is deleted before the returned message is saved.
     */
    String oldMessageId;

    /**
     * Message currently bound to this view; each initMessage replaces it, and sendMessage's
     * callback compares against it to notice that the view was rebound.
     */
    public Message message;
    View my_chat_balloon;
    OptionsDialog optionsDialog;
    ChatListView.OnMessageCollectListener msgCollectListener;

    public Context _context;
    /**
     * Sender of the latest send; each sendMessage call replaces it.
     */
    MessageSender requester;
    ChatListView.OnMessageDeleteListenter OnMessageDeleteListenter;
    private DisplayImageOptions options;


    public MyChatItemView(Context context) {
        super(context);
        _context = context;
        init();
    }

    public MyChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    public MyChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _context = context;
        init();
    }


    /**
     * Builds the image loader options so the head image falls back to my_user_icon while loading,
     * for an empty URI and on failure, with memory and disk caching.
     */
    public void init() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.my_user_icon)
                .showImageForEmptyUri(R.mipmap.my_user_icon)
                .showImageOnFail(R.mipmap.my_user_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
    }

    public void setOnMessageDeleteListenter(ChatListView.OnMessageDeleteListenter onMessageDeleteListenter) {
        this.OnMessageDeleteListenter = onMessageDeleteListenter;
    }

    /**
     * Forwards the message list to the image child, so it needs onFinishInflate to have bound
     * my_image_layout first.
     */
    public void setmList(List<Message> mlist) {
        my_image_layout.setmList(mlist);
    }

    public void setOnMessageCollectListener(ChatListView.OnMessageCollectListener msgCollectListener) {
        this.msgCollectListener = msgCollectListener;
    }

    /**
     * Binds the children, starts with both hint texts hidden, and routes long clicks on the text
     * and the balloon to onLongClick; the dialog is created after super so its listener is this
     * view.
     */
    @Override
    public void onFinishInflate() {
        my_chat_balloon = this.findViewById(R.id.my_chat_balloon);
        erroricon = (ImageView) this.findViewById(R.id.erricon);
        sendProgressbar = (ImageView) this.findViewById(R.id.sendinProgressbar);
        my_headImageView = (RoundAngleImageView) this.findViewById(R.id.my_headImageView);
        my_text = (EmoticonsTextView) this.findViewById(R.id.my_text);
        my_text.setOnLongClickListener(this);
        my_image_layout = (ChatWebImageView) this.findViewById(R.id.my_image_layout);
        my_vedio_layout = (ChatVedioView) this.findViewById(R.id.my_vedio_layout);
        my_chat_balloon.setOnLongClickListener(this);
        my_hint_shield_text = (EmoticonsTextView) this.findViewById(R.id.my_hint_text);
        my_hint_shield_text2 = (EmoticonsTextView) this.findViewById(R.id.my_hint_text2);
        my_chat_left_layout = (LinearLayout) this.findViewById(R.id.my_chat_left_layout);
        my_hint_shield_text.setVisibility(View.GONE);
        my_hint_shield_text2.setVisibility(View.GONE);
        my_chat_left_layout.setVisibility(View.VISIBLE);

        item_product_layout = (ChatHintProductView) this.findViewById(R.id.item_chat_product_info_layout);
        my_product_layout = (ChatProductView) this.findViewById(R.id.my_product_layout);
        read_status_iv = (ImageView) findViewById(R.id.read_status_iv);
        super.onFinishInflate();
        optionsDialog = new OptionsDialog(_context);
        optionsDialog.setOperationListener(this);
    }

    @SuppressLint("NewApi")
    public void initMessage(final Message mess) {
        this.message = mess;
        Log.i("Orin", "ysdfafasdf====" + mess.fileType);
        // The head image URL is used only if its trimmed length exceeds 2; for example "ab " trims
        // to "ab" (length 2), so the default icon is set instead.
        if (LoginInfo.getInstance().HeadImg != null && LoginInfo.getInstance().HeadImg.trim().length() > 2) {
            ImageLoader.getInstance().displayImage(LoginInfo.getInstance().HeadImg.trim(), my_headImageView, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap is set explicitly, and a null result leaves whatever the
                    // options already placed.
                    if (loadedImage != null) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            my_headImageView.setImageResource(R.mipmap.my_user_icon);
        }
        // The read marker shows only when the login is customer service ("true") and read_status
        // is exactly "1"; every other case hides it.
        if (LoginInfo.getInstance().IsKefu.equals("true")) {
            Log.i("Vesper", "当前消息读取状态=========" + mess.read_status);
            if (!MessageUtils.isBlank(mess.read_status) && mess.read_status.equals("1")) {
                read_status_iv.setVisibility(View.VISIBLE);
            } else {
                read_status_iv.setVisibility(View.GONE);
            }
        } else {
            read_status_iv.setVisibility(View.GONE);
        }
        // fileType "1" is an image: the balloon's click is handed to the image child and its
        // background set to transparent color 0.
        if ("1".equals(mess.fileType)) {
            my_text.setVisibility(View.GONE);
            my_vedio_layout.setVisibility(View.GONE);
            my_image_layout.setVisibility(View.VISIBLE);
            my_image_layout.load(_context, mess);
            my_chat_balloon.setOnClickListener(my_image_layout);
            my_chat_balloon.setBackgroundColor(0);
            my_product_layout.setVisibility(View.GONE);
        }
        // fileType "3" is a video; the later setBackgroundColor(0) replaces the balloon resource
        // set here, so the video has a transparent background.
        if ("3".equals(mess.fileType)) {
            my_chat_balloon.setBackgroundResource(R.drawable.balloon_right);
            my_text.setVisibility(View.GONE);
            my_image_layout.setVisibility(View.GONE);
            my_vedio_layout.setVisibility(View.VISIBLE);
            my_vedio_layout.initView(mess);
            my_chat_balloon.setOnClickListener(my_vedio_layout);
            my_chat_balloon.setBackgroundColor(0);
            my_product_layout.setVisibility(View.GONE);
        }
        // An empty fileType is plain text; the click listener is cleared so one left by an earlier
        // image or video binding of this view does not fire.
        if (StringUtil.isEmpty(mess.fileType)) {
            my_chat_balloon.setBackgroundResource(R.drawable.balloon_right);
            my_chat_balloon.setOnClickListener(null);
            my_image_layout.setVisibility(View.GONE);
            my_vedio_layout.setVisibility(View.GONE);
            my_text.setVisibility(View.VISIBLE);
            my_text.setFaceSize(22);

            // Type "1" content is JSON whose "content" field holds the text, so {"content":"hi"}
            // shows "hi"; other types show the raw content.
            if (mess.type.equals("1")) {
                my_text.setText(JSON.parseObject(mess.content).getString("content"));
            } else {
                my_text.setText(mess.content);
            }
        }

        // Reset here so an error icon or hint from a previous binding does not carry over before
        // the status is checked.
        erroricon.setVisibility(View.GONE);
        my_hint_shield_text2.setVisibility(View.GONE);
        // fileTypes "28", "29" and "9998" skip all status handling; their product views are hidden
        // here, and "9998" is re-shown below.
        if ("28".equals(mess.fileType) || "29".equals(mess.fileType) || "9998".equals(mess.fileType)) {
            erroricon.setVisibility(View.GONE);
            my_hint_shield_text2.setVisibility(View.GONE);
            item_product_layout.setVisibility(View.GONE);
            my_product_layout.setVisibility(View.GONE);
        } else {
            my_chat_left_layout.setVisibility(View.VISIBLE);
            my_headImageView.setVisibility(View.VISIBLE);
            my_hint_shield_text.setVisibility(View.GONE);
            my_product_layout.setVisibility(View.GONE);
            // Status "-1": the icon is shown on the main thread (posted when called from another
            // thread). Tapping it retries while the network is up, and every bind of such a
            // message also starts a resend immediately. When offline, onMessageSend(null) records
            // the failure again.
            if ("-1".equals(mess.status)) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    erroricon.setVisibility(View.VISIBLE);
                } else {
                    erroricon.post(new Runnable() {

                        @Override
                        public void run() {
                            erroricon.setVisibility(View.VISIBLE);
                        }
                    });
                }
                erroricon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (DateTimeUtils.isNetworkAvailable(_context)) {
                            sendMessage();
                        }

                    }
                });
                if (DateTimeUtils.isNetworkAvailable(_context)) {
                    sendMessage();
                } else {
                    onMessageSend(null);
                }

            } else if ("-3".equals(mess.status)) {
                // Status "-3": tapping the icon while online deletes the stored record by gid and
                // posts the message on the EventBus tag "resendMsg" for a subscriber to resend;
                // the second hint text is shown as well.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    erroricon.setVisibility(View.VISIBLE);
                } else {
                    erroricon.post(new Runnable() {

                        @Override
                        public void run() {
                            erroricon.setVisibility(View.VISIBLE);
                        }
                    });
                }
                erroricon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (DateTimeUtils.isNetworkAvailable(_context)) {
                            MessageDao.getInstance().deleteByGid(mess.gid);
                            EventBus.getDefault().post(mess, "resendMsg");
                        }

                    }
                });

                my_hint_shield_text2.setVisibility(View.VISIBLE);

            } else if ("-4".equals(mess.status)) {
                // Status "-4" behaves like "-3" but posts on the tag "resendMsg_w" and leaves the
                // second hint hidden.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    erroricon.setVisibility(View.VISIBLE);
                } else {
                    erroricon.post(new Runnable() {

                        @Override
                        public void run() {
                            erroricon.setVisibility(View.VISIBLE);
                        }
                    });
                }
                erroricon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (DateTimeUtils.isNetworkAvailable(_context)) {
                            MessageDao.getInstance().deleteByGid(mess.gid);
                            EventBus.getDefault().post(mess, "resendMsg_w");
                        }

                    }
                });

            } else {
                // Any other status shows neither icon nor hint.
                erroricon.setVisibility(View.GONE);
                my_hint_shield_text2.setVisibility(View.GONE);

            }

        }

        // Runs after the status block so its visibility wins: "9998" shows only the hint product
        // card, hiding the balloon column and head image.
        if (mess.fileType != null && mess.fileType.equals("9998")) {
            item_product_layout.setVisibility(View.VISIBLE);
            my_chat_left_layout.setVisibility(View.GONE);
            my_headImageView.setVisibility(View.GONE);
            my_product_layout.setVisibility(View.GONE);
            item_product_layout.initMessage(mess);
        }
        // fileType "14" shows the product card in the balloon and hands it the balloon's clicks.
        if (mess.fileType != null && "14".equals(mess.fileType)) {
            my_text.setVisibility(View.GONE);
            my_image_layout.setVisibility(View.GONE);
            my_vedio_layout.setVisibility(View.GONE);
            my_product_layout.setVisibility(View.VISIBLE);
            my_product_layout.initMessage(mess);
            item_product_layout.setVisibility(View.GONE);
            my_chat_balloon.setOnClickListener(my_product_layout);
        }

    }

    /**
     * Saves the message, starts the progress animation (progress_point must be an
     * AnimationDrawable for the cast) and marks the message "-2" in memory and in the database. It
     * also records the gid and captures the message before sending, so the callback can tell
     * whether this view has since been rebound.
     */
    private void sendMessage() {
        MessageDao.getInstance().save(message);
        sendProgressbar.setVisibility(View.VISIBLE);
        sendProgressbar.setImageResource(R.drawable.progress_point);
        AnimationDrawable sendprogressDrawable = (AnimationDrawable) sendProgressbar.getDrawable();
        sendprogressDrawable.start();
        erroricon.setVisibility(View.GONE);
        message.status = "-2";
        MessageDao.getInstance().updateStatus(message.gid, "-2");
        oldMessageId = message.gid;
        final Message sending = message;
        requester = new MessageSender(message, new MessageSender.MessageSendCallback() {

            @Override
            public void onMessageSend(Message msg) {
                // A failure after the view was rebound marks only the captured message "-1" and
                // saves it, leaving the error icon to the new message. All other results go to
                // onMessageSend.
                if (msg == null && sending != message) {
                    sending.status = "-1";
                    MessageDao.getInstance().save(sending);
                    sendProgressbar.setVisibility(View.GONE);
                } else {
                    MyChatItemView.this.onMessageSend(msg);
                }
            }
        });
        requester.send();
    }

    /**
     * A null msg means failure: the status becomes "-1", the icon appears and the progress hides
     * on the main thread, and the message is saved. A non-null msg replaces the pending record:
     * old gid deleted, returned message saved.
     */
    @Override
    public void onMessageSend(Message msg) {
        Log.e("Orin", "return=====msg=====" + msg);
        if (msg == null) {
            message.status = "-1";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                erroricon.setVisibility(View.VISIBLE);
                sendProgressbar.setVisibility(View.GONE);
            } else {
                erroricon.post(new Runnable() {

                    @Override
                    public void run() {
                        erroricon.setVisibility(View.VISIBLE);
                        sendProgressbar.setVisibility(View.GONE);
                    }
                });
            }
            MessageDao.getInstance().save(message);

        } else {
            MessageDao.getInstance().deleteByGid(oldMessageId);
            MessageDao.getInstance().save(msg);
            sendProgressbar.setVisibility(View.GONE);
            erroricon.setVisibility(View.GONE);

        }
    }

    /**
     * Copy is offered only for text (empty fileType); returning true consumes the long click so no
     * normal click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!StringUtil.isEmpty(message.fileType)) {
            optionsDialog.hide(R.id.copy);
        } else {
            optionsDialog.findViewById(R.id.copy).setVisibility(View.VISIBLE);
        }
        optionsDialog.show();
        return true;
    }

    //long click to show dialog action
    @Override
    public void onItemClick(View view) {
        // The dialog is dismissed first. Copy unwraps type "1" JSON the same way the text is
        // displayed, and delete needs setOnMessageDeleteListenter to have been called.
        optionsDialog.dismiss();
        switch (view.getId()) {
            case R.id.copy:
                ClipboardManager cbmgr = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (message.type.equals("1")) {
                    cbmgr.setText(JSON.parseObject(message.content).getString("content"));
                } else {
                    cbmgr.setText(message.content);
                }
                break;
            case R.id.delete:
                OnMessageDeleteListenter.onDelete(message);
                break;
        }
    }

    /**
     * 计算view在屏幕上的位置区域
     *
     * @param v
     * @return
     */
    public static RectF calcViewScreenLocation(View v) {
        // A view at screen (10, 20) sized 100×50 gives RectF(10, 20, 110, 70).
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}
