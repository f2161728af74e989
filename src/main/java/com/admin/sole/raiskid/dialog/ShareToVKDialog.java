/*
 * A two-button dialog that shows either an icon with a title or an editable message field, and
 * reports button clicks to a listener. The constructor builds the layout and registers this dialog
 * as the click handler for both buttons, so the init methods can be called right away. initInfo
 * and initEditView switch between the two modes by changing which views are visible. Set the
 * listener before the dialog is shown, because onClick calls it directly.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class ShareToVKDialog extends Dialog implements View.OnClickListener {
    /**
     * Callbacks for the two buttons; onRightClick receives the message field's text as it stands
     * at click time.
     */
    public interface OnDialogOperationListener{
        void onLeftClick();

        void onRightClick(String message);
    }

    private OnDialogOperationListener operationListener;


    private int typeId;
    /**
     * Last text passed to onRightClick; it stays empty until the right button is first clicked.
     */
    private String edivtextStr="";

    /**
     * @param context
     * @param dialogType dialog类型
     */
    public ShareToVKDialog(Context context,int dialogType) {
        super(context, R.style.custom_dialog);
        this.typeId = dialogType;
        initView();
    }

    private void initView() {
        setContentView(R.layout.share_to_vk_friends_dialog_layout);
        findViewById(R.id.share_to_vk_friend_dialog_left_tv).setOnClickListener(this);
        findViewById(R.id.share_to_vk_friend_dialog_right_tv).setOnClickListener(this);
    }

    /**
     *
     * @param icon  icon图片
     * @param title title 文字
     */
    public void initInfo(Bitmap icon,String title){
        // Icon-and-title mode hides the message field; when icon is null the image view keeps
        // whatever the layout gives it.
        findViewById(R.id.ev_share_message).setVisibility(View.GONE);
        ImageView icon_iv = (ImageView) findViewById(R.id.share_to_vk_friend_dialog_iv);

        if(icon!=null)
            icon_iv.setImageBitmap(icon);

        TextView title_v = (TextView)findViewById(R.id.share_to_vk_friend_dialog_title_tv);
        title_v.setText(title);
    }

    /**
     * @param edivText edittext中显示的默认词
     */
    public void initEditView(String edivText){
        // Edit mode hides the icon and title and pre-fills the field with a default that the user
        // may change before confirming.
        findViewById(R.id.share_to_vk_friend_dialog_iv).setVisibility(View.GONE);
        findViewById(R.id.share_to_vk_friend_dialog_title_tv).setVisibility(View.GONE);
        EditText editText = findViewById(R.id.ev_share_message);
        editText.setVisibility(View.VISIBLE);
        editText.setText(edivText);
    }


    public void setDialogOperationListener(OnDialogOperationListener listener){
        this.operationListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_to_vk_friend_dialog_left_tv:
                this.operationListener.onLeftClick();
                break;
            case R.id.share_to_vk_friend_dialog_right_tv:
                // The field is read whether or not initInfo has hidden it.
                EditText edText = findViewById(R.id.ev_share_message);
                edivtextStr = edText.getText().toString();
                this.operationListener.onRightClick(edivtextStr);
                break;
        }
    }
}
