/*
 * Serves a fixed list of ready-made views to a ViewPager, one view per page. Each page's key
 * object is the view itself, so adding, removing and matching all work on the same list element.
 */
package com.admin.sole.raiskid.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPaperAdapter extends PagerAdapter {
    List<View> pageViews = null;

    public ViewPaperAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the key returned by instantiateItem is the very same view
        // instance.
        return view == object;
    }

}
