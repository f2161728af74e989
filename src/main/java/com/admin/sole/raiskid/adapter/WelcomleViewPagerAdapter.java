/*
 * Feeds a list of prepared guide pages to a ViewPager, using each page's view as its own key
 * object. On the final page it wires a start control that calls back into the guide fragment to
 * hide the guide.
 */
package com.admin.sole.raiskid.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.fragment.GuideFragment;

import java.util.ArrayList;

public class WelcomleViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private GuideFragment.GuideSlideHide guideSlideHide;

    public WelcomleViewPagerAdapter(ArrayList<View> views, GuideFragment.GuideSlideHide guideSlideHide) {
        this.views = views;
        this.guideSlideHide = guideSlideHide;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position), 0);

        // Only the last page gets the listener. The lookup searches the pager's descendants, so it
        // finds the control once the last page's view has been added.
        if (position == views.size() - 1) {
            TextView tv_start_main = (TextView) container.findViewById(R.id.iv_start_main);

            tv_start_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideSlideHide.hide();
                }
            });
        }

        return views.get(position);
    }

}
