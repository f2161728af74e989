/*
 * Renders one incoming chat row as a RelativeLayout. onFinishInflate looks up the child views and
 * builds a long-press options dialog, so it must run before initMessage or setmList use those
 * views. initMessage binds a Message and Friend: it picks the avatar, the display name, and which
 * content child (text, image, video or product) is visible from fileType, and routes balloon
 * clicks to that child. A long press opens the dialog, and onItemClick passes the chosen option to
 * the collect or delete listeners set through the setters, or copies the text.
 */
package com.admin.sole.raiskid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.dialog.OptionsDialog;
import com.admin.sole.raiskid.farsunset.cim.ichat.component.ChatVedioView;
import com.farsunset.framework.tools.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 对方的聊天项view
 * 
 */
public class OthersChatItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
		OptionsDialog.OnOperationListener
{
	public RoundAngleImageView others_headImageView;
	private DisplayImageOptions options;
	private EditText mEditText;
	View others_chat_balloon;
	EmoticonsTextView others_text;
	public Context _context;
	public Message message;
	Button others_button;
	private List<Message> mList;
	/**
	 * Builds the avatar loading options: the default user icon stands in while loading, for an
	 * empty URI and on failure, and loaded images are cached in memory and on disc.
	 */
	public void init(){
		 options = new DisplayImageOptions.Builder()
		 	.showImageOnLoading(R.mipmap.my_user_icon)  //设置图片在下载期间显示的图片
		 	.showImageForEmptyUri(R.mipmap.my_user_icon)   //设置图片Uri为空或是错误的时候显示的图片
		 	.showImageOnFail(R.mipmap.my_user_icon)  //设置图片加载或解析过程中发生异常显示的图片
		 	.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		 	.cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
		 	.considerExifParams(false)  //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
		                        .build(); //构建完成
	}
	public OthersChatItemView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	public OthersChatItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_context = context;
		init();
	}

	public OthersChatItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// init does not read _context, so calling it before the assignment gives the same result
		// here.
		init();
		_context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinishInflate()
	{
		others_chat_balloon = findViewById(R.id.others_chat_balloon);
		others_chat_balloon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.balloon_left));

		others_text = (EmoticonsTextView) findViewById(R.id.others_text);
		others_text.setOnLongClickListener(this);
		others_button = (Button) findViewById(R.id.others_button);

		// 用户名
		othersName = (TextView) findViewById(R.id.othersName);

		others_headImageView = (RoundAngleImageView) findViewById(R.id.others_headImageView);
		others_image_layout = (ChatWebImageView) findViewById(R.id.others_image_layout);
		others_video_layout = (ChatVedioView) findViewById(R.id.others_video_layout);

		others_chat_balloon.setOnLongClickListener(this);

		// Built from the constructor's context; this listener receives the option chosen in the
		// dialog through onItemClick.
		optionsDialog = new OptionsDialog(_context);
		optionsDialog.setOperationListener(this);
		others_product_layout = (OtherChatProductView) findViewById(R.id.other_product_layout);
		super.onFinishInflate();
	}

	public void setOnMessageCollectListener(ChatListView.OnMessageCollectListener l)
	{
		this.msgCollectListener = l;
	}
	/**
	 * 显示聊天信息
	 * 
	 */
	Friend others;
	TextView othersName;
	@SuppressLint("NewApi")
	public void initMessage(final Context context, final Message message, User senderUser, Friend othersS,
			EditText mEditText)
	{
		this.message = message;
		this.others = othersS;
		this.mEditText = mEditText;
		this._context = context;
		// Clears any balloon listener from an earlier bind; only the image, video and product
		// branches below set it again, so text messages end up with none.
		others_chat_balloon.setOnClickListener(null);
		Log.i("msg", ">>>>>>>>>>>>>others>message====" + message);
		// Type "3" takes the avatar from the friend's icon. Otherwise type "2" or sender "admin"
		// shows the system icon, else message.headimg is used. A URL needs more than 2 trimmed
		// characters, so "ab" falls back to the default icon.
		if (message.type.equals("3")) {
			if (others.icon != null && others.icon.trim().length() > 2)
			{
				ImageLoader.getInstance().displayImage(others.icon, others_headImageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Sets the bitmap only when one was decoded; otherwise the
								// placeholder from options stays.
								if (loadedImage != null) {
									((ImageView)view).setImageBitmap(loadedImage);
								}
							}
						});
			}
			else
			{
				others_headImageView.setImageResource(R.mipmap.my_user_icon);

			}
		} else {
			if (message.type.equals("2")|message.sender.equals("admin"))
			{
				others_headImageView.setImageResource(R.mipmap.system_message);
			}
			else if (message.headimg != null && message.headimg.trim().length() > 2)
			{

				ImageLoader.getInstance().displayImage(message.headimg, others_headImageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									((ImageView)view).setImageBitmap(loadedImage);
								}
							}
						});
			}
			else
			{
				others_headImageView.setImageResource(R.mipmap.my_user_icon);

			}
		}

		// Type is trimmed here but not in the avatar check, so " 3" gets this mention action
		// without the friend avatar.
		if (message.type.trim().equals("3")) {
			others_headImageView.setOnClickListener(this);
			// 长按头像添加@
			others_headImageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Mention text prefers the friend's name, else the account; name "Li" appends
					// "@Li " to the input.
					String temp;
					if (others.name != null && others.name.length() > 0) {
						temp = "@" + others.name;
					} else {
						temp = "@" + others.account;
					}
					OthersChatItemView.this.mEditText.append(temp + " ");
					OthersChatItemView.this.mEditText.requestFocus();
					InputMethodManager mInputMethodManager = (InputMethodManager) OthersChatItemView.this.mEditText
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// This toggles the keyboard rather than forcing it open, so an already visible
					// keyboard is hidden.
					mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// Moves the caret to the end, after the appended mention.
					OthersChatItemView.this.mEditText.setSelection(OthersChatItemView.this.mEditText.length());
					return true;
				}
			});
		} else {
			others_headImageView.setOnLongClickListener(null);
		}

		// Name precedence is company name, then message nickname, then friend name; the literal
		// string "null" counts as missing, and the label is hidden if nothing remains.
		othersName.setVisibility(VISIBLE);
		if (others.CompanyName != null && !others.CompanyName.equals("") && !others.CompanyName.equals("null")) {
			othersName.setText(others.CompanyName);
		} else if (message.niname != null && !message.niname.equals("") && !message.niname.equals("null")) {
			othersName.setText(message.niname);
		} else if (others.name != null && !others.name.equals("") && !others.name.equals("null")) {
			othersName.setText(others.name);
		} else {
			othersName.setVisibility(GONE);
		}

		// These are separate ifs: "1", "3" and "14" each show one child, clear the balloon
		// background and route balloon clicks to that child. An empty fileType restores the
		// balloon and shows text. Any other value leaves visibility and background as they were
		// before this call.
		if ("1".equals(message.fileType)) {
			others_text.setVisibility(GONE);
			others_product_layout.setVisibility(GONE);
			others_video_layout.setVisibility(GONE);
			others_image_layout.setVisibility(VISIBLE);
			others_image_layout.load(_context, message);
			others_chat_balloon.setOnClickListener(others_image_layout);
			others_chat_balloon.setBackgroundColor(0);
		}

		if ("3".equals(message.fileType)) {
			others_text.setVisibility(GONE);
			others_product_layout.setVisibility(GONE);
			others_image_layout.setVisibility(GONE);
			others_video_layout.setVisibility(VISIBLE);
			others_video_layout.initView(message);
			others_chat_balloon.setOnClickListener(others_video_layout);
			others_chat_balloon.setBackgroundColor(0);
		}
		if ("14".equals(message.fileType)) // 自定义商品
		{
			others_chat_balloon.setBackgroundColor(0);
			others_text.setVisibility(GONE);
			others_video_layout.setVisibility(GONE);
			others_image_layout.setVisibility(GONE);
			others_product_layout.setVisibility(VISIBLE);
			others_product_layout.initMessage(message);
			others_chat_balloon.setOnClickListener(others_product_layout);
		}
		if (StringUtil.isEmpty(message.fileType)) {
			// 显示文本内容
			others_chat_balloon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.balloon_left));
			others_image_layout.setVisibility(GONE);
			others_product_layout.setVisibility(GONE);
			others_video_layout.setVisibility(GONE);
			others_text.setVisibility(VISIBLE);
			// Sets the emoticon face size to 22 for text messages.
			others_text.setFaceSize(22);
			others_text.setText(message.content);
		}
		// The button is hidden by default and shown only for type "2" with title "0".
		others_button.setVisibility(GONE);
		if(message.type.equals("2")){
			if(message.title!=null&&message.title.equals("0")){
				Log.i("lzy","join  content==1=if"+message.content);
				others_text.setText(message.content);
				others_button.setVisibility(VISIBLE);
				others_button.setText("点击处理");
			}else{
				others_text.setText(message.content);
			}
	}
	}

	@Override
	public void onClick(View v)
	{
		v.getId();
	};
	OptionsDialog optionsDialog;











	ChatVedioView others_video_layout;
	ChatWebImageView others_image_layout;
	OtherChatProductView others_product_layout;








	@Override
	public void onItemClick(View v)
	{
		// Dismissed first, so the dialog closes whichever option was chosen.
		optionsDialog.dismiss();
		switch (v.getId())
		{
		case R.id.collection:
			if(msgCollectListener!=null)
			{
				// Copies the friend's UsercustomerId onto the message before handing it to the
				// collect callback.
				message.usercustomerid=others.UsercustomerId;
				msgCollectListener.onCollect(message);
			}
			break;
		case R.id.copy:
			// Puts the raw message content on the clipboard through the older android.text
			// clipboard API.
			ClipboardManager cmb = (ClipboardManager) _context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(message.content);
			break;
		case R.id.delete:
			OnMessageDeleteListenter.onDelete(message);
			break;
		default:
			break;
		}
		
		
		
	}
	ChatListView.OnMessageCollectListener msgCollectListener;
	ChatListView.OnMessageDeleteListenter OnMessageDeleteListenter;
	public void setOnMessageDeleteListenter(ChatListView.OnMessageDeleteListenter l)
	{
		OnMessageDeleteListenter = l;
	}
	
	@Override
	public boolean onLongClick(View arg0)
	{
		
		// The dialog is shown first and its items are adjusted afterwards. Copy appears only when
		// fileType is null, "" or "null", and "99" hides collect and send-other.
		optionsDialog.show();
		
		if(message.fileType!=null&&!message.fileType.equals("")&&!message.fileType.equals("null"))
		{
			optionsDialog.hide(R.id.copy);
		}
		else
		{
			optionsDialog.findViewById(R.id.copy).setVisibility(View.VISIBLE);
		}
		if(message.fileType!=null&&message.fileType.equals("99"))
		{
			optionsDialog.hide(R.id.collection);
			optionsDialog.hide(R.id.sendother);
		}
		else
		{
			optionsDialog.findViewById(R.id.collection).setVisibility(View.VISIBLE);
			optionsDialog.findViewById(R.id.sendother).setVisibility(View.VISIBLE);
		}
		
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

    /**
     * Stores the list and passes it on to the image child, so onFinishInflate must have run first.
     */
    public void setmList(List<Message> list){
        this.mList = list;
        others_image_layout.setmList(list);
    }
    /**
     * Returns the view's bounds in screen pixels: a 100x50 view at (10, 200) gives RectF(10, 200,
     * 110, 250).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0]
                + view.getWidth(), location[1] + view.getHeight());
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }
}
