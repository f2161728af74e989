/*
 * A single-button dialog for a version update, built from a fixed layout in the constructor so its
 * setters work at once. Callers set a message and a top image and can restyle the button. The
 * listener's onSingClick fires when singleBtnLayout is tapped, so the listener must be set before
 * then.
 */
package com.admin.sole.raiskid.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.SoleImageView;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {


    private OnOperationListener operationListener;

    public interface OnOperationListener{
        void onSingClick();
    }

    public UpdateVersionDialog(Context context) {
        super(context, R.style.custom_dialog);
        initView();
    }

    public void setOperationListener(OnOperationListener listener){
        this.operationListener = listener;
    }

    private void initView(){
        setContentView(R.layout.update_version_dialog_layout);
        findViewById(R.id.singleBtnLayout).setOnClickListener(this);
    }

    public void setMessage(CharSequence message) {
        findViewById(R.id.dialogText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.dialogText)).setText(message);
    }

    public void setTopImage(String imageUrl){
        SoleImageView imageView = (SoleImageView)findViewById(R.id.dg_top_imge);
        imageView.setImageUrl(imageUrl);
    }

    @SuppressLint("WrongConstant")
    public void setSingBtnTextColor(String color){
        // Builds a solid background from one color string, with 25-pixel rounded corners and a
        // 1-pixel border in the same color. It sets the button's background, not its text color.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        GradientDrawable gd =new GradientDrawable();
        gd.setColor(Color.parseColor(color));//设置背景色
        gd.setCornerRadius(25);//设置4个角的弧度
        gd.setStroke(1, Color.parseColor(color));//设置边框线
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置渐变
        ((TextView) findViewById(R.id.singBtn)).setBackground(gd);// 设置按钮背景
    }
    @Override
    public void onClick(View v) {
        // Only singleBtnLayout has this listener. The singBtn view styled above gets no listener
        // here.
        if(v.getId() == R.id.singleBtnLayout){
            this.operationListener.onSingClick();
        }
    }
}
