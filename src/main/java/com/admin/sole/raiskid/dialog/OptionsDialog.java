/*
 * Long-press style option menu with copy, delete, send-other and collection items. Every item tap
 * is passed as the tapped View to one listener, which tells items apart by view id. show()
 * vibrates for 15 ms before displaying.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class OptionsDialog extends Dialog implements
        android.view.View.OnClickListener {
    OnOperationListener operationListener;
    TextView collectTV;
    Context context;

    public OptionsDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.custom_options_dialog);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.sendother).setOnClickListener(this);
        collectTV=(TextView)findViewById(R.id.collection);
        collectTV.setOnClickListener(this);
        this.context=context;
        setCanceledOnTouchOutside(true);
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Hides any view in the layout by id, for example R.id.delete.
     */
    public void hide(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setTag(Object tag) {
        findViewById(R.id.title).setTag(tag);
    }

    public Object getTag() {
        return findViewById(R.id.title).getTag();
    }

    @Override
    public void show() {
        // Vibrating needs the VIBRATE permission. Without it the system throws SecurityException
        // before the dialog is shown.
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before an item is tapped, because it is called without a check.
        operationListener.onItemClick(v);

    }

    public interface OnOperationListener {
        void onItemClick(View v);
    }

    /**
     * Leaves only the delete and send-other items visible.
     */
    public void hintView() {
        findViewById(R.id.copy).setVisibility(View.GONE);
        findViewById(R.id.collection).setVisibility(View.GONE);
    }
}
