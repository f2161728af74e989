/*
 * Shows a full-screen popup with a gold-count badge. The badge sits in a square container whose
 * sides equal the screen width. The container grows from 40% to full size in 300 ms, and the popup
 * closes itself 2 seconds after that animation ends. Tapping rl_anim_bg closes it earlier. The
 * animation is prepared during construction, so it plays when the container is first drawn after
 * the popup is shown.
 */
package com.admin.sole.raiskid.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.utils.AppUtils;

public class GoldAnimPopupWindow extends PopupWindow{
    private Activity context;
    private RelativeLayout mRlGoldAnim;
    private TextView mTvGoldCount;
    private String mGoldCount;

    public GoldAnimPopupWindow(Activity context, String goldCount) {
        super(context);
        this.context = context;
        this.mGoldCount = goldCount;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popup_gold_anim, null);
        setContentView(view);
        mRlGoldAnim = (RelativeLayout) view.findViewById(R.id.rl_gold_anim);
        mTvGoldCount = (TextView) view.findViewById(R.id.tv_gold_count);
        // A count of "5" is displayed as "+5".
        mTvGoldCount.setText("+" + mGoldCount);
        view.findViewById(R.id.rl_anim_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popup_enter_out_anim);

        WindowManager wm = context.getWindowManager();
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);
        // The screen width is used for both sides: on a 1080-pixel-wide screen the container is
        // 1080 by 1080.
        int size = screenSize.x;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        mRlGoldAnim.setLayoutParams(params);
        // Runs inside the constructor, so every instance has its animation attached before any
        // show call.
        showGoldAnim();
    }

    @Override
    public void showAsDropDown(View anchor, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int height = context instanceof AppCompatActivity ?
                    AppUtils.getScreenHeight((AppCompatActivity)context) : -10;
            // Same trim as CommonListPopupWindow: the screen height minus the anchor's bottom
            // edge, for example 1920 - (200 + 100) = 1620.
            setHeight(height - (location[1] + anchor.getHeight()));
        }
        super.showAsDropDown(anchor, x, y);
    }

    /**
     * 金币动画
     */
    private void showGoldAnim() {
        // The scale runs from 0.4 to 1 on both axes, pivoting on the container's center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(0);
        // Attaching the animation to the view makes it run when the view is next drawn; the start
        // call below only marks it as started.
        mRlGoldAnim.setAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delay is posted on the container view, so it runs on the UI thread 2000 ms
                // after the scale-up finishes.
                mRlGoldAnim.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dismiss if the activity is already finishing, since the
                        // popup's window is about to go away with it.
                        if (context != null && !context.isFinishing())
                            dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.start();
    }
}
