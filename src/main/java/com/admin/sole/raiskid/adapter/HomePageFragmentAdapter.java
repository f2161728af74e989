/*
 * Feeds a ViewPager with one ContentFragment per title string, one page for each entry in the
 * titles list. Each title string holds a display title, then TAB_TAG, then more text, and only the
 * part before the separator is shown as the tab label.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.admin.sole.raiskid.fragment.ContentFragment;

import java.util.List;

public class HomePageFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Used as the regex for String.split; it contains no regex metacharacters, so it matches
     * literally.
     */
    public static final String TAB_TAG = "@dream@";

    private List<String> mTitles;
    private Context mContext;
    public HomePageFragmentAdapter(Context context, FragmentManager fm, List<String> titles) {
        super(fm);
        this.mTitles = titles;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may call this again for a position whose fragment it
        // destroyed, so each call builds a new instance.
        ContentFragment fragment = new ContentFragment();
        String title_and_id = mTitles.get(position);
        String[] temp = title_and_id.split(TAB_TAG);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    // 标题取 TAB_TAG 之前的部分
    @Override
    public CharSequence getPageTitle(int position) {
        // For example, "Toys@dream@12" gives "Toys"; a string without the separator is returned
        // whole.
        return mTitles.get(position).split(TAB_TAG)[0];
    }
}
