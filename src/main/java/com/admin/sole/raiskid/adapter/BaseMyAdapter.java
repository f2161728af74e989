package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter holding its data list: subclasses make the row views in getExView, and
 * onReachBottom is called when the last row is shown.
 */
public abstract class BaseMyAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> listData = new ArrayList<T>();

    public BaseMyAdapter(Context context) {
        this.context = context;
    }

    public List<T> getListData() {
        return listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1) {
            onReachBottom();
        }
        return getExView(position, convertView, parent);
    }

    /** Called when the last row is about to be shown. */
    protected abstract void onReachBottom();

    protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
