/*
 * Shows a guide as a ViewPager of four inflated pages, with a row of dot indicators underneath,
 * one dot per page. onViewCreated first builds the page list, pager and adapter, then inflates the
 * pages, attaches the adapter and page listener, and adds the dots; the dot count comes from the
 * page list, so that order must hold. Swiping (onPageSelected) and tapping a dot (onClick) both
 * end in updateIndicators, which highlights the current dot and hides the row on the last page.
 * The host activity must implement GuideSlideHide; onAttach casts it and the result is passed to
 * the adapter.
 */
package com.admin.sole.raiskid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.WelcomleViewPagerAdapter;

import java.util.ArrayList;

public class GuideFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    private ViewPager viewPager;
    private WelcomleViewPagerAdapter pagerAdapter;
    private ArrayList<View> guideViews;
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    private GuideSlideHide slideHideListener;

    /**
     * Packs both strings into the arguments Bundle so onCreate can read them back into firstArg
     * and secondArg, including when the fragment is recreated.
     */
    public static GuideFragment newInstance(String param1, String param2) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViewPager(view);
        addGuidePages(view);
    }

    @Override
    public void onClick(View v) {
        // The tag is the dot's index set in addIndicators; the pager is moved and the dots are
        // repainted directly here as well.
        int position = (Integer) v.getTag();
        navigateToPage(position);
        updateIndicators(position);
    }


    private void initViewPager(View view) {
        guideViews = new ArrayList<>();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // slideHideListener is already set here because onAttach runs before onViewCreated;
        // guideViews is still empty at this point and is filled afterwards by addGuidePages.
        pagerAdapter = new WelcomleViewPagerAdapter(guideViews, slideHideListener);
    }

    private void addGuidePages(View view) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        guideViews.add(li.inflate(R.layout.guide_viewpage_one, null));
        guideViews.add(li.inflate(R.layout.guide_viewpage_two, null));
        guideViews.add(li.inflate(R.layout.guide_viewpage_three, null));
        guideViews.add(li.inflate(R.layout.guide_viewpage_five, null));
        // The adapter is attached only after all four pages have been added to guideViews.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        addIndicators(view);
    }


    private void addIndicators(View view) {
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll);
        // One dot per page: with four pages, dots 0 to 3 get tags 0 to 3.
        indicators = new ImageView[guideViews.size()];
        for (int i = 0; i < guideViews.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // These sizes are in pixels: each dot is 30 by 30, with a margin of 18 on the left and
            // right.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
            lp.setMargins(18, 0, 18, 0);
            imageView.setLayoutParams(lp);
            indicators[i] = imageView;
            // Dot 0 starts highlighted because the pager opens on page 0.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.mipmap.guide_point_white);
            } else {
                indicators[i].setBackgroundResource(R.mipmap.guide_point_alpha);
            }
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
            indicatorLayout.addView(indicators[i]);
        }
    }


    @Override
    public void onPageSelected(int position) {
        updateIndicators(position);
    }

    @Override
    public void onPageScrolled(int arg0, float offset, int offsetPixels) {
        // Don't care
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Don't care
    }


    private void navigateToPage(int pageNumber) {
        // Out-of-range indices are ignored, so a bad tag leaves the pager where it is.
        if (pageNumber < 0 || pageNumber >= guideViews.size()) {
            return;
        }
        viewPager.setCurrentItem(pageNumber);
    }

    private void updateIndicators(int position) {
        // Repaints every dot, with the selected one white and all others translucent.
        for (int i = 0; i < indicators.length; i++) {
            indicators[position].setBackgroundResource(R.mipmap.guide_point_white);
            if (position != i) {
                indicators[i].setBackgroundResource(R.mipmap.guide_point_alpha);
            }
        }
        // With four pages, position 3 hides the dot row, and positions 0 to 2 show it again.
        if (position == indicators.length - 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a clearer message when the host activity does not implement
            // GuideSlideHide.
            slideHideListener = (GuideSlideHide) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GuideSlideHide");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        slideHideListener = null;
    }

    public interface GuideSlideHide {
        void hide();
    }

}
