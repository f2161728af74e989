package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.admin.sole.raiskid.bean.Message;

/**
 * The chat's message list. When the user scrolls back to its very top it asks its
 * OnPreviouListener for the previous page of history, once at a time: previousComplete() ends
 * that load, and setIsLoadOver(true) stops asking when there is no older page.
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    /** Asked for the previous page of history when the list is scrolled to its top. */
    public interface OnPreviouListener {
        void onPreviou();
    }

    /** Called when the user collects (saves) a message from its item menu. */
    public interface OnMessageCollectListener {
        void onCollect(Message message);
    }

    /** Called when the user deletes a message from its item menu. */
    public interface OnMessageDeleteListenter {
        void onDelete(Message message);
    }

    private OnPreviouListener onPreviouListener;
    private boolean isLoading;
    private boolean isLoadOver;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }

    public void setOnPreviouListener(OnPreviouListener listener) {
        this.onPreviouListener = listener;
    }

    /** Ends the current history load, so the next scroll to the top may ask again. */
    public void previousComplete() {
        isLoading = false;
    }

    /** True when all history has been loaded: the list stops asking for older pages. */
    public void setIsLoadOver(boolean loadOver) {
        this.isLoadOver = loadOver;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || isLoading || isLoadOver || onPreviouListener == null) {
            return;
        }
        View first = getChildAt(0);
        if (getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop())) {
            isLoading = true;
            onPreviouListener.onPreviou();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
