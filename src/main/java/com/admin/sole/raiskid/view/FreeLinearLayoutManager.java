package com.admin.sole.raiskid.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives the adapter's data changing under a pending layout: the
 * "Inconsistency detected" IndexOutOfBoundsException is logged instead of crashing the screen.
 */
public class FreeLinearLayoutManager extends LinearLayoutManager {

    public FreeLinearLayoutManager(Context context) {
        super(context);
    }

    public FreeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FreeLinearLayoutManager", "layout skipped", e);
        }
    }
}
