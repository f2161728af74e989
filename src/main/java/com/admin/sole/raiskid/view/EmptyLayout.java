/*
 * Builds a centred vertical stack in code, with a progress bar, image, text and button. It
 * switches among the loading, no-data and network-error states by changing their visibility and
 * text and the click listener on the layout itself. The setters only store the image, no-data
 * text, button label and listeners, which take effect at the next showNoData or showNetworkError
 * call. The constructor puts the layout in the loading state and then hides it, so the first show
 * call makes it visible with its content ready.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

/**
 * Placeholder shown over a list while it loads, when it has no data, or when the request failed.
 * Its children are built in code: a progress bar, an image, a text and an action button. In the
 * network-error state a tap on the layout calls the try-again listener; in the no-data state the
 * button (shown only when a name was set) calls the do-something listener. dismiss() hides it;
 * it starts hidden.
 */
public class EmptyLayout extends LinearLayout {

    private ProgressBar mPbLoading;
    private ImageView mIvImage;
    private TextView mTvContent;
    private Button mBtnDoSomething;

    /**
     * 0 means no image, and showImage then hides the image view.
     */
    private int mErrorImage;
    private String mNoDataContent;
    /**
     * null hides the button in the no-data state.
     */
    private String mDoSomethingName;
    private View.OnClickListener mTryAgainListener;
    private View.OnClickListener mDoSomethingListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        mPbLoading = new ProgressBar(context);
        addView(mPbLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mIvImage = new ImageView(context);
        addView(mIvImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvContent = new TextView(context);
        mTvContent.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        addView(mTvContent, textParams);

        mBtnDoSomething = new Button(context);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(12);
        addView(mBtnDoSomething, buttonParams);
        // The button forwards to whichever listener is set at click time, so
        // setDoSomethingListener may be called before or after a show call.
        mBtnDoSomething.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoSomethingListener != null) {
                    mDoSomethingListener.onClick(v);
                }
            }
        });

        // Default no-data text until setNoDataContent replaces it.
        mNoDataContent = context.getString(R.string.page_no_data_common);
        showLoading();
        // Hidden until a screen asks for one of the states.
        dismiss();
    }

    public void setErrorImage(int resId) {
        mErrorImage = resId;
    }

    public void setNoDataContent(String content) {
        mNoDataContent = content;
    }

    public void setDoSomethingName(String name) {
        mDoSomethingName = name;
    }

    public void setDoSomethingListener(View.OnClickListener listener) {
        mDoSomethingListener = listener;
    }

    public void setTryAgainListener(View.OnClickListener listener) {
        mTryAgainListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Removes the try-again handler that showNetworkError installs. Setting a null listener
        // leaves the view clickable, hence the setClickable(false) that follows.
        setOnClickListener(null);
        setClickable(false);
        mPbLoading.setVisibility(VISIBLE);
        mIvImage.setVisibility(GONE);
        mTvContent.setVisibility(VISIBLE);
        mTvContent.setText(R.string.loading);
        mBtnDoSomething.setVisibility(GONE);
    }

    public void showNoData() {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        setClickable(false);
        mPbLoading.setVisibility(GONE);
        showImage(mErrorImage);
        mTvContent.setVisibility(VISIBLE);
        mTvContent.setText(mNoDataContent);
        // The button appears only when a name was set, and its click does nothing until a listener
        // is set.
        if (mDoSomethingName != null) {
            mBtnDoSomething.setText(mDoSomethingName);
            mBtnDoSomething.setVisibility(VISIBLE);
        } else {
            mBtnDoSomething.setVisibility(GONE);
        }
    }

    public void showNetworkError() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        showImage(mErrorImage);
        mTvContent.setVisibility(VISIBLE);
        // Two resource strings, shown on separate lines.
        mTvContent.setText(getContext().getString(R.string.network_unavailable) + "\n"
                + getContext().getString(R.string.page_error_hint));
        mBtnDoSomething.setVisibility(GONE);
        // setOnClickListener makes the layout clickable, so a tap anywhere on it retries;
        // showLoading and showNoData remove this listener again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTryAgainListener != null) {
                    mTryAgainListener.onClick(v);
                }
            }
        });
    }

    /**
     * Only hides the layout; child states stay as they were until the next show call.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    private void showImage(int resId) {
        if (resId != 0) {
            mIvImage.setImageResource(resId);
            mIvImage.setVisibility(VISIBLE);
        } else {
            mIvImage.setVisibility(GONE);
        }
    }

    /**
     * For example, 16 dp at density 1.5 gives 24 px; the cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
