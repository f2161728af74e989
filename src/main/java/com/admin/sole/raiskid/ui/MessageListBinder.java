/*
 * Binds the message list screen: the list, an empty-state view, a top search input, its search bar
 * layout and a top message text whose tap calls the activity's OnClick(View). The tappable text is
 * also kept in a binder field so unbind can remove its listener after the activity's field is
 * nulled.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.MyTextView;

public class MessageListBinder<T extends MessageListActivity> extends BaseActivityUnbinder<T> {
    private View topMessageView;

    public MessageListBinder(final T target, butterknife.internal.Finder finder, Object source) {
        super(target, finder, source);

        target.mMessageListRV = finder.findRequiredViewAsType(source, R.id.message_list_rv, "field 'mMessageListRV'", RecyclerView.class);
        target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
        target.evTopMessage = finder.findRequiredViewAsType(source, R.id.ev_top_message, "field 'evTopMessage'", EditText.class);
        // Found once as a View and cast to MyTextView, so the activity field and the click target
        // are the same object; a view of another type with this id throws.
        topMessageView = finder.findRequiredView(source, R.id.tv_top_message, "field 'tvTopMessage' and method 'OnClick'");
        target.tvTopMessage = finder.castView(topMessageView, R.id.tv_top_message, "field 'tvTopMessage'", MyTextView.class);
        topMessageView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.topSerchLayout = finder.findRequiredViewAsType(source, R.id.top_serch_layout, "field 'topSerchLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Captured before the base unbind so the clearing does not depend on mTarget afterwards.
        T target = this.mTarget;

        super.unbind();
        target.mMessageListRV = null;
        target.mElEmpty = null;
        target.evTopMessage = null;
        target.tvTopMessage = null;
        target.topSerchLayout = null;
        topMessageView.setOnClickListener(null);
        topMessageView = null;
    }
}
