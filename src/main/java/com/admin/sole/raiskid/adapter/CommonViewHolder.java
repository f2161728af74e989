/*
 * Inflates one row layout and stores itself as the row's tag, so a recycled row leads back to the
 * same holder. Each child view is looked up by id the first time it is needed and then cached. The
 * setters all fetch their view through getCurrentView and return the holder, so calls can be
 * chained on one row.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.view.SoleImageView;

/**
 * Row holder of CommonAdapter: the inflated row, its views found once by id and cached, and
 * setters that fill them.
 */
public class CommonViewHolder {

    /**
     * Maps view id to the child found in this row; it lives as long as the row, across reuse for
     * other positions.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        // Inflated with attachToRoot false, so the parent's layout params apply while the list
        // itself adds the row.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** The holder kept in convertView, or a new row inflated from layoutId. */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view is reused only when its tag is a holder; its layout is not checked
        // against layoutId, so every row passed here must come from the same layout.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // The reused row now shows another item, so its position is updated.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /** The view of the row with that id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getCurrentView(int viewId) {
        // A child that is not found is stored as null and searched for again next time; the
        // unchecked cast takes effect at the caller's assignment, so a wrong view type fails there
        // with ClassCastException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setTextForTextView(int viewId, String text) {
        TextView tv = getCurrentView(viewId);
        tv.setText(text);
        return this;
    }

    /** Sets the text, its colour and the text view's background drawable. */
    public CommonViewHolder setTextForTextView(int viewId, String text, int textColor, int backgroundRes) {
        TextView tv = getCurrentView(viewId);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setBackgroundResource(backgroundRes);
        return this;
    }

    /** Strikes the text through (an original price beside the discounted one). */
    public CommonViewHolder setTextForTextViewState(int viewId) {
        TextView tv = getCurrentView(viewId);
        // ORs the flags into the paint's existing ones instead of replacing them, so flags already
        // set, such as underline, are kept.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return this;
    }

    public CommonViewHolder setTextViewColor(int viewId, int color) {
        TextView tv = getCurrentView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public CommonViewHolder setBackground(int viewId, int backgroundRes) {
        View view = getCurrentView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setBackgroundImg(int viewId, int resId) {
        ImageView iv = getCurrentView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageForView(int viewId, Bitmap bitmap) {
        ImageView iv = getCurrentView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    /** Loads the picture at url into the row's SoleImageView. */
    public CommonViewHolder setSoleImageView(int viewId, String url) {
        SoleImageView iv = getCurrentView(viewId);
        iv.setImageUrl(url);
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int visibility) {
        getCurrentView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getCurrentView(viewId).setOnClickListener(listener);
        return this;
    }
}
