// Stand-in for BaseRecyclerViewAdapterHelper 2.x (its 2.x API is not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

/**
 * Touch listener added to a RecyclerView with {@code addOnItemTouchListener}: a tap on an item row of its
 * {@link BaseQuickAdapter} calls {@link #onSimpleItemClick}, a tap on one of the row's child views registered
 * with {@link BaseViewHolder#addOnClickListener} calls {@link #onItemChildClick}. Positions count items only
 * (the header block is not counted); taps on the header block and the load-more footer are ignored.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return handleTap(rv, ev);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTap(RecyclerView rv, MotionEvent e) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
        int type = vh.getItemViewType();
        int position = vh.getLayoutPosition();
        if (!(vh instanceof BaseViewHolder) || position == RecyclerView.NO_POSITION
                || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return false;
        }
        position -= adapter.getHeaderLayoutCount();
        Set<Integer> childIds = ((BaseViewHolder) vh).getChildClickViewIds();
        for (Integer id : childIds) {
            View target = child.findViewById(id);
            if (target != null && target.isShown() && contains(target, e)) {
                onItemChildClick(adapter, target, position);
                return true;
            }
        }
        onSimpleItemClick(adapter, child, position);
        return true;
    }

    private static boolean contains(View view, MotionEvent e) {
        Rect rect = new Rect();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
