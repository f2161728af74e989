/*
 * A chat input bar, built on SimpleInputPanelView, that switches between typing, a voice button,
 * an emoticon panel and a tool drawer (panalAdioTool). onFinishInflate has to run first: it looks
 * up the child views by id, sets this view as their click listener and as the edit box's touch
 * listener, and later handlers use those fields without null checks. Every click goes through one
 * onClick switch on the view id. Most tool icons only post an empty string on the default EventBus
 * under a tag, so whichever subscriber holds that tag does the real work. Text changes and mode
 * switches call changeLayout, which sizes the bar from the line count held in curCount and
 * preCount.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.DensityUtils;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * 自定义的输入面板（包含语音输入和表情面板）
 */
public class CustomInputPanelView extends SimpleInputPanelView implements
        View.OnFocusChangeListener, View.OnTouchListener,
        EmoticoPanelView.OnEmoticoSelectedListener {

    /**
     * Base height in dp of the input rows; changeLayout adds MOVE_NUMBER dp for each extra text
     * line.
     */
    private static final int DEFAULT_HEIGHT = 50;

    private static final int ADD_COUNT = 3;

    /**
     * dp added per extra line, for at most two extra lines: one line gives 50 dp, two give 70 dp,
     * three or more give 90 dp.
     */
    private static final int MOVE_NUMBER = 20;

    /**
     * Line count at the last resize; changeEditTextHeight compares it with curCount so the layout
     * is only redone when the count changes.
     */
    private int preCount = 1;

    /**
     * Latest line count of the edit box; changeLayout raises it to 1 when it is zero or negative
     * before using it.
     */
    private int curCount = 1;
    private String collectType="";

    /** 语音切换按钮 **/
    ImageButton voiceBtn;
    /** 键盘切换按钮 **/
    ImageButton imageBtn;

    /** 拍照 **/
    ImageView cameraIV;

    /** 位置 **/
    ImageView locToolIV;

    /** 相册工具 **/
    ImageView photoIV;

    /** 视频工具 **/
    ImageView vedioIv;

    /** 聊天AIO加号工具 **/
    ImageView chatAioIV;

    ImageView chat_card_iv;

    /** 文件工具 **/
    ImageView fileIV;

    /** 聊天更多中名片 **/
    ImageView chatCardIV;

    /** 聊天更多中收藏 **/
    ImageView chatCollectIV;

    /** 聊天更多中其他 **/
    ImageView chatOtherIV;

    /** 表情 **/
    ImageView chatMetionIV; 

    LinearLayout parent;
    public File photoFile;
    
    ViewGroup.LayoutParams lp;
    
    private RelativeLayout videoLayouy, message_address, message_card, message_weizhan, message_shoucang, message_file;

    private RelativeLayout customInputRl, msgLayoutRL;
    
    LinearLayout panalAdioTool;

    /**
     * The context is kept for dp conversions, and parent points at this view so changeLayout can
     * reset the bar's own height.
     */
    public CustomInputPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        parent=this;
    }

    @Override
    public void onFinishInflate() {
        // messageEditText, emoticoPanelView and sendButton are used in this class but not declared
        // here, so they come from the superclass.
        super.onFinishInflate();

        cameraIV = (ImageView) findViewById(R.id.tool_camera);
        photoIV = (ImageView) findViewById(R.id.tool_photo);
        vedioIv = (ImageView) findViewById(R.id.tool_voicefile);
        fileIV = (ImageView) findViewById(R.id.tool_file);
        chatCardIV = (ImageView) findViewById(R.id.chat_card_iv);
        chatCollectIV = (ImageView) findViewById(R.id.chat_collection_iv);
        chatOtherIV = (ImageView) findViewById(R.id.chat_other_iv);
        chatMetionIV = (ImageView) findViewById(R.id.chat_emotion);
        
        
        panalAdioTool=(LinearLayout) findViewById(R.id.panelAioTool);
        
        chatAioIV=(ImageView) findViewById(R.id.chat_aio_tool);
        

        voiceBtn = (ImageButton) findViewById(R.id.voiceSwitchButton);
        imageBtn = (ImageButton) findViewById(R.id.keyboardSwitchButton);
        locToolIV = (ImageView) findViewById(R.id.tool_location);
        
        chat_card_iv=(ImageView) findViewById(R.id.chat_card_iv);


        // Each icon sends its clicks to onClick on this view, which tells them apart by view id.
        chatMetionIV.setOnClickListener(this);
        chatAioIV.setOnClickListener(this);
        
        chat_card_iv.setOnClickListener(this);
        cameraIV.setOnClickListener(this);
        photoIV.setOnClickListener(this);
        vedioIv.setOnClickListener(this);
        fileIV.setOnClickListener(this);
        chatCardIV.setOnClickListener(this);
        chatCollectIV.setOnClickListener(this);
        chatOtherIV.setOnClickListener(this);

        voiceBtn.setOnClickListener(this);
        imageBtn.setOnClickListener(this);
        locToolIV.setOnClickListener(this);

        customInputRl = (RelativeLayout) findViewById(R.id.custom_input_panzl_parent_rl);

        msgLayoutRL = (RelativeLayout) findViewById(R.id.msg_layout);

        msgLine = (TextView) findViewById(R.id.msg_line);

        videoLayouy = (RelativeLayout) findViewById(R.id.message_voicefile);

        message_file = (RelativeLayout) findViewById(R.id.message_file);
        message_address = (RelativeLayout) findViewById(R.id.message_address);
        message_card = (RelativeLayout) findViewById(R.id.message_card);
        message_weizhan = (RelativeLayout) findViewById(R.id.message_weizhan);
        message_shoucang = (RelativeLayout) findViewById(R.id.message_shoucang);
        bottom_layout=(RelativeLayout) findViewById(R.id.bottom_layout);
        
        // bottom_layout is shown only when IsKefu is exactly the string "true". INVISIBLE still
        // takes up its space in the layout. IsKefu must not be null here, since equals is called
        // on it.
        if (LoginInfo.getInstance().IsKefu.equals("true")){
            bottom_layout.setVisibility(View.VISIBLE);
        }else {
            bottom_layout.setVisibility(View.INVISIBLE);
        }

        // Any touch on the edit box goes to onTouch, which closes both panels and brings up the
        // keyboard.
        messageEditText.setOnTouchListener(this);

    }
    private RelativeLayout bottom_layout;
    private TextView msgLine;

    /** 隐藏所有种类的底栏
     */
    public void hiddenViews() {
        // GONE frees each bar's space. It also hides bottom_layout, whatever onFinishInflate chose
        // for it.
        message_file.setVisibility(View.GONE);
        message_address.setVisibility(View.GONE);
        message_card.setVisibility(View.GONE);
        message_weizhan.setVisibility(View.GONE);
        message_shoucang.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);

    }
    public void hiddenViews(String showIndex) {

        // Only the value "weizhan" does anything; any other value leaves every bar as it is.
        if (showIndex.equals("weizhan"))
         {
            message_weizhan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Plus tool: it hides the keyboard, resizes the bar, closes the emoticon panel and
            // toggles the drawer. Then it puts back the text-mode controls, in case voice mode was
            // active.
            case R.id.chat_aio_tool: // 聊天加号输入
                hideSoftInput();

                changeLayout();

                // 表情面板隐藏
                emoticoPanelView.setVisibility(View.GONE);

                // Toggle: a second tap on the same icon closes the drawer again.
                if (panalAdioTool.getVisibility() == View.VISIBLE) {
                    panalAdioTool.setVisibility(View.GONE);
                } else {
                    panalAdioTool.setVisibility(View.VISIBLE);
                }

                messageEditText.setVisibility(View.VISIBLE);
                msgLine.setVisibility(View.VISIBLE);

                findViewById(R.id.chat_emotion).setVisibility(View.VISIBLE);

                msgLine.setBackgroundResource(R.drawable.input_bar_bg_normal);
                imageBtn.setVisibility(View.GONE);
                findViewById(R.id.voiceButton).setVisibility(View.GONE);
                // With trimmed text empty the voice button is hidden; with text present its
                // visibility is left unchanged.
                if(ApiUtils.isEmpty(messageEditText.getText().toString().trim())){
                    voiceBtn.setVisibility(View.GONE);
                }

                break;
            // The same steps as the plus tool with the two panels swapped, so after either click
            // only one of them can be open.
            case R.id.chat_emotion: // 表情
                hideSoftInput();

                changeLayout();
                // 聊天下拉框隐藏
                panalAdioTool.setVisibility(View.GONE);
                if (emoticoPanelView.getVisibility() == View.VISIBLE) {
                    emoticoPanelView.setVisibility(View.GONE);
                } else {
                    emoticoPanelView.setVisibility(View.VISIBLE);
                }

                messageEditText.setVisibility(View.VISIBLE);
                msgLine.setVisibility(View.VISIBLE);

                findViewById(R.id.chat_emotion).setVisibility(View.VISIBLE);

                msgLine.setBackgroundResource(R.drawable.input_bar_bg_normal);
                imageBtn.setVisibility(View.GONE);
                findViewById(R.id.voiceButton).setVisibility(View.GONE);
                if(ApiUtils.isEmpty(messageEditText.getText().toString().trim())){
                    voiceBtn.setVisibility(View.GONE);
                }

                break;
            case R.id.chat_other_iv:
        	    // The payload is empty and the tag alone tells the subscriber to fetch the product
        	    // list.
        	    EventBus.getDefault().post("", "get_product_list");
                break;
            case R.id.sendMessageButton:
                Log.e("yyc", "messageEditText========"+messageEditText.getText().toString());
                Log.e("yyc", "onOperationListener===="+onOperationListener);
                // Text that MessageUtils.isBlank rejects is dropped. Otherwise the untrimmed text
                // goes to onOperationListener, which must be set by then.
                if (MessageUtils.isBlank(messageEditText.getText().toString())) {
                    return;
                }

                onOperationListener.onSendContent(messageEditText.getText().toString());

                break;
            // Shows the keyboard and closes both panels so they don't share the screen with it.
            case R.id.messageEditText:
                // 显示键盘
                show();
                // 表情面板隐藏
                emoticoPanelView.setVisibility(View.GONE);
                // 聊天下拉框隐藏
                panalAdioTool.setVisibility(View.GONE);

                break;
            // 拍摄
            case R.id.tool_camera:
        	    // The camera, picture and vedio tags carry no data; the subscriber for each tag
        	    // does the capture or picking.
        	    EventBus.getDefault().post("", "camera");
                break;

            // 图片
            case R.id.tool_photo:
        	       EventBus.getDefault().post("", "picture");
        	       break;
            case R.id.tool_voicefile:
        	EventBus.getDefault().post("", "vedio");
                break;
            // Voice mode: it closes the keyboard and emoticons, and changeLayoutToNormal clears
            // the typed text. Then the edit box, underline and emotion icon are swapped for the
            // keyboard switch and the voiceButton.
            case R.id.voiceSwitchButton:
                hideSoftInput();
                emoticoPanelView.setVisibility(View.GONE);
                changeLayoutToNormal();
                
                messageEditText.setVisibility(View.GONE);
                msgLine.setVisibility(View.GONE);
                
                findViewById(R.id.chat_emotion).setVisibility(View.GONE);
                
                imageBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.voiceButton).setVisibility(View.VISIBLE);
                
                messageEditText.setVisibility(View.GONE);
                voiceBtn.setVisibility(View.GONE);
                break;
            case R.id.keyboardSwitchButton:

                // Back to text mode. This only flips the visibilities back: it neither resizes the
                // bar nor opens the soft keyboard.
                messageEditText.setVisibility(View.VISIBLE);
                msgLine.setVisibility(View.VISIBLE);
                
                findViewById(R.id.chat_emotion).setVisibility(View.VISIBLE);
                
                msgLine.setBackgroundResource(R.drawable.input_bar_bg_normal);
                imageBtn.setVisibility(View.GONE);
                findViewById(R.id.voiceButton).setVisibility(View.GONE);
                
                voiceBtn.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus closes both panels; losing focus changes nothing.
        if (hasFocus) {
            // 表情面板隐藏
            emoticoPanelView.setVisibility(View.GONE);
            // 聊天下拉框隐藏
            panalAdioTool.setVisibility(View.GONE);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignored while the edit box is hidden, that is, in voice mode.
        if (messageEditText.getVisibility() != View.VISIBLE){
            return;
        }

        if (!ApiUtils.isEmpty(s)) {
            voiceBtn.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            voiceBtn.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

        // 编辑框自动增高
        changeEditTextHeight();

    }


    private void changeEditTextHeight() {
        
        // Typing closes the tool drawer, whatever the line count.
        if (panalAdioTool.getVisibility() == View.VISIBLE) {
            panalAdioTool.setVisibility(View.GONE);
        }
        curCount = messageEditText.getLineCount();

        int count = curCount - preCount;

        // Same line count as last time, for example while typing more on the second line: nothing
        // to resize. Going from 1 to 2 lines calls changeLayout.
        if (count == 0) {
            return;
        }
        changeLayout();
        // Recorded only after changeLayout, so the next change is measured against the count just
        // laid out.
        preCount = messageEditText.getLineCount();
        
    }

    private void changeLayout() {
        
        // The parent's layout params are read once and reused. The view must already have layout
        // params on the first call.
        if(lp==null){
            lp=parent.getLayoutParams();
        }
        // WRAP_CONTENT lets the bar grow with the child heights set below.
        lp.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        
        parent.setLayoutParams(lp);
        
        // 自定义输入框增高，最多增高两行
        ViewGroup.LayoutParams customInputRlParams = customInputRl.getLayoutParams();
        // The line count can be 0 before the text has been laid out; treating it as 1 keeps
        // extraLines from going negative.
        if(curCount<=0){
            curCount=1;
        }
        int extraLines=0;
        // curCount 1, 2 and 3 give 0, 1 and 2 extra lines; 4 or more stay at 2.
        if(curCount>3){
            extraLines=2;
        }else{
            extraLines=curCount-1;
        }
        customInputRlParams.height = (int) DensityUtils.dpToPx(
                _context, DEFAULT_HEIGHT + MOVE_NUMBER * extraLines);
        customInputRl.setLayoutParams(customInputRlParams);


        // 自定义输入框背后的输入框增高
        ViewGroup.LayoutParams msgLayoutRLParams = msgLayoutRL.getLayoutParams();
        // Same line mapping as above, but this layout is 5 dp shorter: 45, 65 or 85 dp.
        int i=0;
        if(curCount<=3){
            i=curCount-1;
        }else{
            i=2;
        }
        msgLayoutRLParams.height = (int) DensityUtils.dpToPx(
                _context,DEFAULT_HEIGHT + MOVE_NUMBER * i - 5);
        msgLayoutRL.setLayoutParams(msgLayoutRLParams);


        // 输入框内边距及底部横线位置
        messageEditText.setPadding(0, (int) DensityUtils.dpToPx(_context,
                10), 0, (int) DensityUtils.dpToPx(_context, 5));
        
        // Underline under the text: full width, 6 dp tall, at the parent's bottom, with margins of
        // 3 dp left, 15 dp top and 1 dp bottom.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(_context, 6));
        relativeParams.setMargins((int) DensityUtils.dpToPx(_context, 3), (int) DensityUtils.dpToPx(_context, 15), 0,
        		(int) DensityUtils.dpToPx(_context, 1));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        msgLine.setLayoutParams(relativeParams);

    }

    /**
     * 还原至初始的样式
     */
    private void changeLayoutToNormal() {
        // Resizes with the current curCount first, then empties the edit box.
        changeLayout();
        messageEditText.setText("");
    }
    
    public void setCollectType(String collectType){
        this.collectType=collectType;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 表情面板隐藏
        emoticoPanelView.setVisibility(View.GONE);
        // 聊天下拉框隐藏
        panalAdioTool.setVisibility(View.GONE);
        show();
        // Returning false lets the edit box go on handling the touch itself, for example placing
        // the cursor.
        return false;
    }
}
