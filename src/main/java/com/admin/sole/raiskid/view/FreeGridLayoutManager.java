package com.admin.sole.raiskid.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that survives the adapter's data changing under a pending layout: the
 * "Inconsistency detected" IndexOutOfBoundsException is logged instead of crashing the screen.
 */
public class FreeGridLayoutManager extends GridLayoutManager {

    public FreeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FreeGridLayoutManager", "layout skipped", e);
        }
    }
}
