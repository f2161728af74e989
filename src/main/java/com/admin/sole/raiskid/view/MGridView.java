/*
 * Shows a list of image URLs as a grid that measures to its full height instead of scrolling. Each
 * constructor installs an inner adapter that reads the view's URL list. setData swaps that list
 * and refreshes the grid. Cells are recycled through a view holder, and each image is loaded
 * through ImageHelper, scaled against the screen width.
 */
package com.admin.sole.raiskid.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.utils.AppUtils;

import java.util.ArrayList;

public class MGridView extends GridView {

	Context context;
	MBaseAdapter adapter;
	ArrayList<String> urls;

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		adapter = new MBaseAdapter();
		setAdapter(adapter);
	}

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new MBaseAdapter();
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度取最大值，使网格完全展开
		int expandSpec = MeasureSpec.makeMeasureSpec(0x1fffffff,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public MGridView(Context context) {
		super(context);
		this.context = context;
		adapter = new MBaseAdapter();
		setAdapter(adapter);
	}

	public class PicHolder {
		public ImageView image;
		public ProgressBar progressBar;
	}

	/**
	 * The list is kept by reference, not copied, so later changes to it show up on the next
	 * refresh; null empties the grid.
	 */
	public void setData(ArrayList<String> urls) {
		this.urls = urls;
		if (urls == null) {
			adapter.notifyDataSetChanged();
			return;
		}
		adapter.notifyDataSetChanged();
	}

	private class MBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list reports zero cells, so getView is never asked for a position when no
			// data is set.
			if (urls == null) {
				return 0;
			}
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return urls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicHolder picHolder;
			// A new cell inflates the item layout once and stores its holder in the tag, so
			// recycled cells skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.move_pics_item_layout, null);
				picHolder = new PicHolder();
				picHolder.image = (ImageView) convertView
						.findViewById(R.id.move_image);
				picHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.move_loadImageprogressbar);
				convertView.setTag(picHolder);
			} else {
				picHolder = (PicHolder) convertView.getTag();
			}

			// Tagging the image with its URL marks which URL a recycled cell currently belongs to.
			picHolder.image.setTag(urls.get(position));
			picHolder.progressBar.setVisibility(View.GONE);
			if (urls.size() > 0) {
				// The screen width comes from casting the context to Activity, so the grid must be
				// created with an Activity context or this throws.
				ImageHelper.displayImageWithRatio(urls.get(position),
						picHolder.image,
						AppUtils.getScreenWidth((Activity) context));
			}

			return convertView;
		}
	}
}
