/*
 * Builds a seven-column grid of emoticon images in code: one cell per key in
 * MChatApplication.emoticonKeys, plus a final delete cell. The adapter reads those shared tables
 * on every call, so the grid shows them as they stand when drawn. A tap looks up the cell's item,
 * either the emoticon key or DELETE, and passes it to the listener if one is set.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.admin.sole.raiskid.action.MChatApplication;

/**
 * Panel of emoticons for the chat input: a grid of every emoticon MChatApplication loaded, then a
 * delete key. A tap reports the emoticon's key (such as "[e01]"), or "DELETE" for the delete key,
 * to the OnEmoticoSelectedListener.
 */
public class EmoticoPanelView extends LinearLayout implements AdapterView.OnItemClickListener {

    public interface OnEmoticoSelectedListener {
        /** emotionName is the emoticon's key, or "DELETE". */
        void onEmoticoSelected(String emotionName);
    }

    /**
     * Item of the last grid cell, and the value reported when that cell is tapped.
     */
    public static final String DELETE = "DELETE";

    private OnEmoticoSelectedListener onEmoticoSelectedListener;
    private GridView gridView;

    public EmoticoPanelView(Context context) {
        this(context, null);
    }

    public EmoticoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new EmoticoAdapter());
        gridView.setOnItemClickListener(this);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnEmoticoSelectedListener(OnEmoticoSelectedListener listener) {
        this.onEmoticoSelectedListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onEmoticoSelectedListener != null) {
            // getItemAtPosition returns the adapter's getItem result, which is a String here.
            onEmoticoSelectedListener.onEmoticoSelected((String) parent.getItemAtPosition(position));
        }
    }

    private class EmoticoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for delete; with no emoticons loaded, the grid has only the delete
            // cell.
            return MChatApplication.emoticonKeys.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the last key map to DELETE, e.g. with 20 keys, position 20.
            return position < MChatApplication.emoticonKeys.size()
                    ? MChatApplication.emoticonKeys.get(position) : DELETE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new ones get the 36dp height and the
            // scale type.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                int size = (int) (36 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            String key = (String) getItem(position);
            Integer resId = MChatApplication.emoticonResIds.get(key);
            // The delete cell gets the platform delete icon whatever emoticonResIds holds; a key
            // whose resource id is missing or 0 gets resource 0, which leaves the cell without a
            // picture.
            if (DELETE.equals(key) || resId == null || resId == 0) {
                imageView.setImageResource(DELETE.equals(key) ? android.R.drawable.ic_input_delete : 0);
            } else {
                imageView.setImageResource(resId);
            }
            // The key doubles as the accessibility description.
            imageView.setContentDescription(key);
            return imageView;
        }
    }
}
