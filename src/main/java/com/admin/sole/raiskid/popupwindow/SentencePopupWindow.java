/*
 * Shows a list of strings in a full-width popup with a white background and passes item taps to
 * the caller's listener. The constructor inflates the layout, attaches the anonymous adapter to
 * the list and installs a touch handler on the root view. That handler dismisses the popup when a
 * tap is released above the content block. The adapter reads the list passed to the constructor on
 * every call rather than copying it.
 */
package com.admin.sole.raiskid.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

import java.util.List;

/**
 *
 *描述：句子列表弹框
 */

public class SentencePopupWindow extends PopupWindow {
    private Context mContext;
    private View mView;
    private ListView mListView;
    private List<String> mList;

    public SentencePopupWindow(Activity context,
                               List<String> list, AdapterView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        this.mList = list;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popupwind_list_layout, null);
        mListView = (ListView) mView.findViewById(R.id.popupwindow_list);
        mListView.setOnItemClickListener(listener);
        // mAdapter is a field initializer, so it is already built when the constructor body runs
        // after super(). It reads mList only when asked for rows, so assigning mList above is
        // enough.
        mListView.setAdapter(mAdapter);
        this.setContentView(mView);// 设置弹框布局
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹框长、宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);// 设置弹框可获取焦点
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));// 设置弹框窗口背景

        // 设置弹框以外区域触摸消失
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of the inner content layout is the boundary. A release at y smaller than
                // it, for example y=120 with a top of 300, counts as outside and dismisses.
                int height = mView.findViewById(R.id.popupwind_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including releases below
                // the boundary that do not dismiss.
                return true;
            }
        });
    }

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Rows are recycled: a new view and holder are made only when convertView is null.
            // Otherwise the holder stored in the tag is reused, so findViewById runs once per row
            // view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.popupwind_list_item_layout, null);
                holder.textView = (TextView) convertView.findViewById(R.id.popupwind_list_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(mList.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    };

}
