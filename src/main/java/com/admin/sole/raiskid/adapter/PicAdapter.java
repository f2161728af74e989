/*
 * Feeds a ViewPager with image pages built from a list of items. When there is more than one item,
 * the pager reports 50000 pages and maps each page back to an item by modulo, which gives
 * near-endless swiping. With flag 1, items are read as home banners for their image and link.
 * Tapping a page opens the link in WebPageActivity, or, when the link is null, opens
 * ProductSearchActivity with the banner's brand and category ids.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.admin.sole.raiskid.bean.HomeTopBean;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.view.SoleImageView;

import java.util.List;

/**
 * pager适配器
 */

public class PicAdapter<T> extends PagerAdapter {
    private Context mContext;
    /**
     * 最大页数
     */
    private static final int MAX_PAGER = 50000;
    /**
     * 图片 url
     */
    private List<T> mPicUrls;

    /**
     * url and mAdUrl are shared by all pages and overwritten on each instantiateItem, so each page
     * must capture its own values when it is created.
     */
    String url = "";

    int SmallCategoryID;

    int PinPaiId;

    String mAdTitle = "";

    String mAdUrl = "";

    int AccountId;

    /**
     * Only flag 1 fills url and mAdUrl. Any other flag leaves them at their last values, starting
     * as empty strings.
     */
    private int flag;

    int productId;

    public PicAdapter(Context context, List<T> picUrls,int flag) {

        this.mPicUrls = picUrls;
        this.mContext = context;
        this.flag =flag;
    }


    /**
     * A single picture gives one page, with no looping. No pictures give no pages. Otherwise 50000
     * pages give near-endless swiping, mapped back by modulo. mPicUrls must be non-null here, because size() is called
     * before the null check.
     */
    @Override
    public int getCount() {
        if (mPicUrls.size() == 1) {
            return 1;
        } else {
            if (mPicUrls != null && mPicUrls.size() > 0) {
                return MAX_PAGER;
            }
            return 0;
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mPicUrls == null || mPicUrls.size() <= 0) {
            return null;
        }
        // Maps the virtual page back to an item. For example, page 7 with 3 items gives index 1.
        int newPosition = position % mPicUrls.size();
        final  T  t = mPicUrls.get(newPosition);

        if(flag==1){//首页广告轮播

            url = ((HomeTopBean.TypesBean.BanarListBean)t).getImgUrl();
            mAdUrl = ((HomeTopBean.TypesBean.BanarListBean)t).getAppLinkUrl();
        }

        final SoleImageView iv = new SoleImageView(mContext);

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        iv.setImageUrl(url);
        container.addView(iv);

        // Captures the link for this page, because later pages overwrite mAdUrl before this page
        // is tapped.
        final String tempUrl = mAdUrl;

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tempUrl != null) {
                    Intent intent = new Intent(mContext, WebPageActivity.class);
                    intent.putExtra("url",tempUrl.startsWith("http") ? tempUrl : "http://" + tempUrl);
                    mContext.startActivity(intent);


                }else{

                    // With no link, t is cast to a banner bean whatever the flag, so the list must
                    // hold banner beans for this path.
                    SmallCategoryID = ((HomeTopBean.TypesBean.BanarListBean)t).getSmallCategoryID();
                    PinPaiId = ((HomeTopBean.TypesBean.BanarListBean)t).getPinPaiId();

                    Intent adDescription = new Intent(mContext, ProductSearchActivity.class);
                    adDescription.putExtra("PinPaiId",PinPaiId);
                    adDescription.putExtra("cateid",SmallCategoryID);
                    adDescription.putExtra("forStr","picAdapter");
                    mContext.startActivity(adDescription);
                }

            }
        });

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

}
