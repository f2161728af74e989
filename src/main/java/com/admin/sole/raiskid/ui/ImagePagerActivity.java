/*
 * Full-screen image previewer with optional picking. start2 parks the image and selection lists in
 * static fields and passes the limit, mode and start page as extras; onCreate takes them over. A
 * FragmentStatePagerAdapter builds one ZoomImageFragment per image, and a page listener keeps the
 * "n/total" text current. In single mode, updateSelection keeps the select icon, the confirm count
 * and the bottom strip of selected items in step. Confirm appends the sorted selected paths to
 * BitmapHolder.selectedPaths and posts a "finish" event; in single mode finish returns the whole
 * list with its flags, and a "check" event toggles the bars.
 */
package com.admin.sole.raiskid.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.HackyViewPager;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.adapter.ImageBottomRvAdapter;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.fragment.ZoomImageFragment;
import com.admin.sole.raiskid.utils.BitmapHolder;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.FreeLinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ImagePagerActivity extends FragmentActivity {

    // 启动前暂存的列表,onCreate 中取出后清空
    private static ArrayList<ImageItem> pendingImageList;
    private static ArrayList<ImageItem> pendingSelectedList;

    private HackyViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;

    private int currentPageIndex = 0;

    /**
     * Set by the ImagePagerAdapter constructor to the same list as imageList; onCreate reads it
     * only to decide whether to run initTopBar.
     */
    private ArrayList<ImageItem> pagedImageList;
    private ArrayList<ImageItem> imageList;
    /**
     * The same object the caller passed to start2, so toggleSelect's adds and removes and
     * submitSelection's sort act on the caller's list.
     */
    private ArrayList<ImageItem> selectedImageList;
    private ZoomImageFragment currentFragment;
    /**
     * A value of 0 or less means no limit, since toggleSelect, submitSelection and
     * updateConfirmButton apply it only when it is greater than 0; the extra defaults to 0.
     */
    private int maxSelectCount;
    /**
     * Chooses between plain viewing (bars hidden, count in infoshowTv) and pick mode (top bar with
     * tvIndicator, bottom strip, select toggle and confirm).
     */
    private boolean isSingle;
    MChatApplication app;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.btn_back)
    FrameLayout btnBack;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.btn_confirm)
    FrameLayout btnConfirm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.bottom_rv)
    RecyclerView bottom_rv;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.rl_bottom_bar)
    LinearLayout rlBottomBar;
    @BindView(R.id.infoshow_tv)
    TextView infoshowTv;
    private Integer[] dotResIds = {R.drawable.dot1, R.drawable.dot2};
    private ImageBottomRvAdapter bottomAdapter;
    /**
     * Start page from the POSITION extra. initTopBar and initBottomList run before onCreate
     * assigns it, so they see 0.
     */
    private int currentPosition;
    private int dotSpacingLarge = 20;
    private int dotSpacingMedium = 10;
    private int dotSpacingSmall = 5;

    private String currentImagePath = "";             //当前图片路径
    private BitmapDrawable selectedIconDrawable, unselectedIconDrawable;
    /**
     * Flipped by showBars and hideBars; ShowOrHideBar reads it to pick which one to call.
     */
    private boolean isBarVisible = true;

    /**
     * Opens the screen by filling the static fields that onCreate consumes. RESULT_CODE serves as
     * the request code here and as the result code set in finish.
     */
    public static void start2(final Activity context, ArrayList<ImageItem> images,
                              ArrayList<ImageItem> selected, boolean isSingle, int maxSelectCount, int position) {
        pendingImageList = images;
        pendingSelectedList = selected;

        final Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(Constant.PreViewTag.MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(Constant.PreViewTag.IS_SINGLE, isSingle);
        intent.putExtra(Constant.PreViewTag.POSITION, position);
        context.startActivityForResult(intent, Constant.PreViewTag.RESULT_CODE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager2_layout);
        ButterKnife.bind(this);
        app = (MChatApplication) getApplicationContext();
        EventBus.getDefault().register(this);
        // Takes over the parked lists and nulls the statics, so the next launch starts empty. If
        // onCreate runs without a preceding start2, both lists are null and getCount gives the
        // pager no pages.
        imageList = pendingImageList;
        pendingImageList = null;
        selectedImageList = pendingSelectedList;
        pendingSelectedList = null;
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra(Constant.PreViewTag.MAX_SELECT_COUNT, 0);
        isSingle = intent.getBooleanExtra(Constant.PreViewTag.IS_SINGLE, false);
        // Lays the content out behind the status bar while the bar stays shown; initTopBar then
        // moves the top bar down by the status bar height.
        setFullscreen(true);
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.icon_data_select);
        selectedIconDrawable = new BitmapDrawable(res, bitmap);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon needs explicit
        // 50x50 bounds or it would not show at a usable size.
        selectedIconDrawable.setBounds(0, 0, 50, 50);
        bitmap = BitmapFactory.decodeResource(res, R.mipmap.icon_image_un_select);
        unselectedIconDrawable = new BitmapDrawable(res, bitmap);
        unselectedIconDrawable.setBounds(0, 0, 50, 50);
        tvSelect.setCompoundDrawables(unselectedIconDrawable, null, null, null);
        setStatusBarTint();
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageList);
        viewPager.setAdapter(pagerAdapter);
        // The adapter constructor has just set pagedImageList to imageList, so this holds exactly
        // when imageList is non-empty.
        if (pagedImageList != null && pagedImageList.size() > 0) {
            initTopBar();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPageIndex = i;
                if (!isSingle) {
                    // Page i is shown 1-based, so the third page of 8 reads "3/8".
                    infoshowTv.setText((i + 1) + "/" + imageList.size());
                } else {
                    tvIndicator.setText((i + 1) + "/" + imageList.size());
                    ImageItem imageItem = imageList.get(i);
                    updateSelection(imageItem, i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        if (isSingle) {
            initBottomList();
        }
        // This runs after the listener is attached, so a non-zero start position fires
        // onPageSelected. Position 0 fires nothing, so isSingle mode refreshes it directly.
        currentPosition = intent.getIntExtra(Constant.PreViewTag.POSITION, 0);
        viewPager.setCurrentItem(currentPosition);
        if (isSingle && currentPosition == 0 && imageList != null && imageList.size() > 0) {
            updateSelection(imageList.get(0), 0);
        }
        // These extras are read only when the caller sets isFromZPQ; otherwise the fields stay
        // null.
        if (getIntent().getBooleanExtra("isFromZPQ", false)) {
            infoId = getIntent().getStringExtra("InfoID");
            currentUserCostorId = getIntent().getStringExtra("currentUserCostorID");
            guanZhuedAccountId = getIntent().getStringExtra("GuanZhuedAccountID");
            guanZhuedUserCustomerId = getIntent().getStringExtra("GuanZhuedUserCustomerId");
            headImage = getIntent().getStringExtra("headimg");
            userCustomerId = getIntent().getStringExtra("userCustomerId");
            nickName = getIntent().getStringExtra("niname");
        }

    }


    private String infoId;
    private String currentUserCostorId;
    private String guanZhuedAccountId;
    private String guanZhuedUserCustomerId;
    private String headImage;
    private String userCustomerId;
    private String nickName;

    /**
     * true sets only LAYOUT_FULLSCREEN, which keeps the status bar visible. false adds
     * SYSTEM_UI_FLAG_FULLSCREEN, which hides it. hideBars passes false once the top bar is gone,
     * and showBars passes true.
     */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * Window.setStatusBarColor exists from API 21 and takes effect only with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; older versions keep the default bar.
     */
    private void setStatusBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#373c3d"));
        }
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns 0 when no such resource
     * is found (id 0).
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish, so single mode sets its result before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(Constant.PreViewTag.POSITION, viewPager.getCurrentItem());
    }

    /**
     * Pushes the top bar below the status bar, because content is laid out behind it. Plain mode
     * hides both bars and shows the count in infoshowTv; single mode writes it to tvIndicator.
     * With currentPosition still 0, the count starts at "1/n" until onPageSelected updates it.
     */
    private void initTopBar() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight(this);
        rlTopBar.setLayoutParams(layoutParams);
        if (!isSingle) {
            rlBottomBar.setVisibility(View.GONE);
            rlTopBar.setVisibility(View.GONE);
            infoshowTv.setText((currentPosition + 1) + "/" + imageList.size());
        } else {
            tvIndicator.setText((currentPosition + 1) + "/" + imageList.size());
        }
    }


    /**
     * Shows the horizontal strip of selected images and reuses the adapter if one exists. Tapping
     * an item moves the pager to the image whose path matches.
     */
    private void initBottomList() {
        bottom_rv.setVisibility(View.VISIBLE);
        FreeLinearLayoutManager manager = new FreeLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottom_rv.setLayoutManager(manager);
        if (bottomAdapter == null) {
            bottomAdapter = new ImageBottomRvAdapter(this);
            // A null selection gets an empty list, so the adapter always has data to count.
            bottomAdapter.setDate(selectedImageList != null ? selectedImageList : new ArrayList<ImageItem>());
            if (selectedImageList != null && selectedImageList.size() > 0) {
                // currentPosition is still 0 at this point, so the first selected item is the one
                // passed to Update.
                bottomAdapter.Update(selectedImageList.get(currentPosition));
            }
            bottom_rv.setAdapter(bottomAdapter);
        } else {
            bottomAdapter.notifyDataSetChanged();
        }

        bottomAdapter.setItemClickListener(new ImageBottomRvAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectedImageList != null && selectedImageList.size() > 0) {
                    String path = selectedImageList.get(position).imagePath;
                    int index = 0;
                    // Keeps the last match. If no image has the tapped path, index stays 0 and the
                    // pager jumps to the first page.
                    for (int j = 0; j < imageList.size(); j++) {
                        if (path.equals(imageList.get(j).getImagePath())) {
                            index = j;
                        }
                    }
                    viewPager.setCurrentItem(index, false);
                }
            }
        });
    }

    /**
     * Confirm submits first and then calls finish, which in single mode also returns the list to
     * the caller.
     */
    @OnClick({R.id.btn_back, R.id.tv_select, R.id.btn_confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_select:
                toggleSelect();
                break;
            case R.id.btn_confirm:
                submitSelection();
                finish();
                break;
        }
    }

    /**
     * Clears BitmapHolder.pendingFlag and returns early when there is no selection list, so no
     * "finish" event is posted then. Otherwise it sorts the items by ImageItem's natural order and
     * appends their paths to BitmapHolder.selectedPaths without clearing it; with 5 selected and a
     * limit of 3, the first 3 in sorted order are added.
     */
    private void submitSelection() {
        List<String> list = new ArrayList<>();
        if (BitmapHolder.pendingFlag) {
            BitmapHolder.pendingFlag = false;
        }
        if (selectedImageList == null) {
            return;
        }
        Collections.sort(selectedImageList);
        for (ImageItem item : selectedImageList) {
            list.add(item.imagePath);
        }
        LogUtils.log("hmq", "-----list size =" + list.size());
        LogUtils.log("hmq", "-----Bimp.drrTemp =" + BitmapHolder.drrTemp.size());
        for (int i = 0; i < list.size(); i++) {
            // A positive limit adds at most maxSelectCount paths, and 0 adds every path.
            if(maxSelectCount <= 0 || i < maxSelectCount) {
               BitmapHolder.selectedPaths.add(list.get(i));
           }
        }
        // Tells EventBus subscribers of the "finish" tag that the selection is ready; the payload
        // is an empty string.
        EventBus.getDefault().post("", "finish");
    }

    /**
     * Flips the current page's item. Deselecting clears its flag and removes from
     * selectedImageList the entry located by comparing paths. Selecting adds it unless a positive
     * limit is already reached, in which case only a toast is shown. updateSelection then
     * refreshes the UI in every branch.
     */
    private void toggleSelect() {
        int position = viewPager.getCurrentItem();
        if (imageList != null && imageList.size() > position) {
            ImageItem imageItem = imageList.get(position);
            if (imageItem.isSelected) {
                imageItem.setSelected(false);
                String path = imageItem.imagePath;
                int index = 0;
                for (int i = 0; i < selectedImageList.size(); i++) {
                    if (path.equals(selectedImageList.get(i).getImagePath())) {
                        index = i;
                    }
                }
                selectedImageList.remove(index);
            } else if (maxSelectCount > 0 && selectedImageList.size() >= maxSelectCount) {
                Toast.makeText(this, getResources().getString(R.string.max_select_pic_number), Toast.LENGTH_SHORT).show();
            } else {
                imageItem.setSelected(true);
                selectedImageList.add(imageItem);
            }
            updateSelection(imageItem, position);
        }
    }

    /**
     * Sets the select icon from the item's flag and copies the flag onto imageList at position,
     * which is the same object when the caller passed imageList.get(position). It then refreshes
     * the confirm text with the selection size and passes the item to the strip adapter.
     * bottomAdapter exists only after initBottomList, which onCreate runs in single mode.
     */
    private void updateSelection(ImageItem imageItem, int position) {
        BitmapDrawable bitmapDrawable = imageItem.isSelected ? selectedIconDrawable : unselectedIconDrawable;
        tvSelect.setCompoundDrawables(bitmapDrawable, null, null, null);
        if (imageItem.isSelected) {
            imageList.get(position).setSelected(true);
        } else {
            imageList.get(position).setSelected(false);
        }
        updateConfirmButton(selectedImageList.size());
        refreshBottomItem(imageItem);
    }

    private void refreshBottomItem(ImageItem imageItem) {

        bottomAdapter.Update(imageItem);
    }

    /**
     * An empty selection disables confirm and shows the bare label. Otherwise 2 chosen with a
     * limit of 9 shows the label followed by "(2/9)", and with no limit by "(2)".
     */
    private void updateConfirmButton(int size) {
        if (size == 0) {
            btnConfirm.setEnabled(false);
            tvConfirm.setText(getString(R.string.confirm));
        } else {
            btnConfirm.setEnabled(true);
            if (maxSelectCount > 0) {
                tvConfirm.setText(getString(R.string.confirm) + "(" + size + "/" + maxSelectCount + ")");
            } else {
                tvConfirm.setText(getString(R.string.confirm) + "(" + size + ")");
            }
        }
    }


    /**
     * Restores the visible status bar, then after 100 ms slides both bars back to translationY 0
     * over 300 ms. The top bar is made visible when its animation starts, because hideBars left it
     * GONE.
     */
    private void showBars() {
        isBarVisible = true;
        setFullscreen(true);
        rlTopBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = null;
                if (rlTopBar != null) {
                    anim = ObjectAnimator.ofFloat(rlTopBar, "translationY",
                            rlTopBar.getTranslationY(), 0).setDuration(300);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (rlTopBar != null) {
                                rlTopBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    anim.start();
                    anim = ObjectAnimator.ofFloat(rlBottomBar, "translationY",
                            rlBottomBar.getTranslationY(), 0).setDuration(300);
                    anim.start();
                }

            }
        }, 100);

    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights over 300 ms. When the top
     * bar's animation ends it becomes GONE, and 5 ms later the status bar is hidden too; the
     * bottom bar stays VISIBLE, only moved off screen.
     */
    private void hideBars() {
        isBarVisible = false;
        ObjectAnimator anim = ObjectAnimator.ofFloat(rlTopBar, "translationY",
                0, -rlTopBar.getHeight()).setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rlTopBar != null) {
                    rlTopBar.setVisibility(View.GONE);
                    rlTopBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFullscreen(false);
                        }
                    }, 5);

                }
            }
        });
        anim.start();
        anim = ObjectAnimator.ofFloat(rlBottomBar, "translationY",
                0, rlBottomBar.getHeight()).setDuration(300);
        anim.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * EventBus subscriber for the "check" tag; outside single mode the event is ignored.
     */
    @Subscriber(tag = "check")
    private void ShowOrHideBar(String s) {
        if (isSingle) {
            if (isBarVisible) {
                hideBars();
            } else {
                showBars();
            }
        }
    }

    /**
     * Clears the ImageLoader memory cache and the application's drawableCache, and unregisters to
     * match the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        app.drawableCache.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * In single mode the whole imageList, carrying each item's isSelected flag, goes back as the
     * Serializable extra "list" under RESULT_CODE; plain mode sets no result.
     */
    @Override
    public void finish() {
        if (isSingle) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", imageList);
            intent.putExtras(bundle);
            setResult(Constant.PreViewTag.RESULT_CODE, intent);
        }
        super.finish();
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments and saves the state of the rest.
     * Returning POSITION_NONE from getItemPosition makes every page be rebuilt whenever
     * notifyDataSetChanged is called.
     */
    private class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public ArrayList<ImageItem> images;


        public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageItem> images) {
            super(fm);
            this.images = images;
            // Shares the list with the activity so onCreate can test it.
            pagedImageList = images;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            LogUtils.log("ChenXiaoming", "getItemPosition: ");
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            if (images != null && images.size() > position && position >= 0) {
                // String.replace swaps every "s_" for "b_", so ".../s_12.jpg" becomes
                // ".../b_12.jpg". A null path becomes "", and an out-of-range position keeps the
                // previously built path.
                currentImagePath = images.get(position).imagePath;
                if (currentImagePath != null) {
                    currentImagePath = currentImagePath.replace("s_", "b_");
                } else {
                    currentImagePath = "";
                }
            }
            // The pager also builds neighbouring pages ahead of time, so currentFragment holds the
            // most recently built fragment, not necessarily the one on screen. Single mode passes
            // false as the third argument; plain mode uses the two-argument factory.
            if (isSingle) {
                currentFragment = ZoomImageFragment.newInstance(currentImagePath, position, false);
                return currentFragment;
            } else {
                return ZoomImageFragment.newInstance(currentImagePath, position);
            }
        }
    }
}
