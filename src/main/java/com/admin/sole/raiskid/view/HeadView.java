/*
 * Builds an activity's whole screen as a vertical LinearLayout with a title bar on top and the
 * activity's own layout below. The constructor only creates the root. attchActivity adds the bar
 * (inflated here, or found inside the caller's layout when an include id is given), adds the
 * custom layout, optionally inside a ScrollView, binds the bar's widgets, and then sets the root
 * as the content view. The title setters use the widgets bound in that step, so they must run
 * after attchActivity. By default the left button finishes the activity.
 */
package com.admin.sole.raiskid.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class HeadView {
	public static final String STYLE_TITLE_NOTITLE = "notitle";// 不显示标题
	public static final String STYLE_TITLE_DEFALUT = "defalut";// 两边原点返回带文字正常标题
	public static final String STYLE_TITLE_NONLYTITLE = "only_title";// 标题居中，只有文字

	/**
	 * Used to inflate views, to set the content view and as the target of the default back action.
	 */
	private Activity acitivity;// 当前显示的activity
	private View titleView;// 标题
	private LinearLayout mContentView;
	// 标题相关
	protected TextView titleLeftTv;
	protected TextView titleRightTv;
	protected ImageButton titleLeftImgBtn;
	protected ImageButton titleRightImgBtn;
	protected TextView titleTv;

	private View titleParentView;
	/**
	 * When null, the bar is inflated from item_title; otherwise it must be a view id inside the
	 * caller's layout that contains the same title child ids.
	 */
	private Integer includeTitleLayoutId;// 从layout中添加的titlelayout的id

	public HeadView(Activity acitivity) {
		this.acitivity = acitivity;
		initContentView();
	}

	public HeadView(Activity acitivity, Integer includeTitleLayoutId) {
		this.acitivity = acitivity;
		this.includeTitleLayoutId = includeTitleLayoutId;
		initContentView();
	}

	/**
	 * 初始化整个界面的布局
	 */
	private void initContentView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContentView = new LinearLayout(acitivity);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		mContentView.setLayoutParams(params);
	}

	/**
	 * 添加标题栏
	 */
	private void addTitleView() {
		// With an include id, no bar is added here because the bar already sits inside the custom
		// layout and is looked up later in initTitleView.
		if (includeTitleLayoutId == null) {
			titleView = View.inflate(acitivity, R.layout.item_title, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(params);
			mContentView.addView(titleView);
		}
	}

	/**
	 * 将View attach到指定的activity中
	 * 
	 * @param layoutId
	 *            activity布局文件id
	 */
	public void attchActivity(int layoutId) {
		// Defaults to wrapping the page in a ScrollView.
		attchActivity(layoutId, true);
	}

	/**
	 * 将View attach到指定的activity中
	 * 
	 * @param layoutId
	 *            activity布局文件id
	 * @param showScrollView
	 *            如果页面太长， 是否要滚动
	 */
	public void attchActivity(int layoutId, Boolean showScrollView) {
		// The order matters: the bar goes above the page in the vertical root, and initTitleView
		// can only find an included bar once the custom layout has been added.
		addTitleView();
		addCustomView(layoutId, showScrollView);
		initTitleView();
		acitivity.setContentView(mContentView);
	}

	/**
	 * 将自定义的布局加入
	 */
	private void addCustomView(int layoutId, Boolean needScrollView) {
		View view = View.inflate(acitivity, layoutId, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		if (needScrollView) {
			// 使用scrollView 包裹
			ScrollView mScrollView = new ScrollView(acitivity);
			mScrollView.setScrollbarFadingEnabled(false);
			mScrollView.setVerticalScrollBarEnabled(false);
			mScrollView.setFillViewport(true);// setFillViewport设置为true，scroll将填充视图
			// A weight of 1 lets the scroll area take the height left below the bar rather than
			// pushing the bar off screen.
			mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			mScrollView.addView(view);
			mContentView.addView(mScrollView);
		} else {
			mContentView.addView(view);
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		if (includeTitleLayoutId != null) {
			// The search runs through the whole root, so the included bar is found inside the
			// custom layout even when it is wrapped in a ScrollView.
			titleView = mContentView.findViewById(includeTitleLayoutId.intValue());
		}
		titleLeftTv = (TextView) titleView.findViewById(R.id.title_left_tv);
		titleParentView = titleView.findViewById(R.id.title_title_rll);
		titleRightTv = (TextView) titleView.findViewById(R.id.title_right_tv);
		titleRightImgBtn = (ImageButton) titleView
				.findViewById(R.id.title_right_bt);
		titleLeftImgBtn = (ImageButton) titleView
				.findViewById(R.id.title_left_bt);
		titleTv = (TextView) titleView.findViewById(R.id.title_title_tv);
		// Every attach applies the default style, so the left image button shows icon_001 and
		// closes the activity until a caller changes it.
		setTitleStyle(STYLE_TITLE_DEFALUT);
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTitleStr(String title) {
		if (titleTv != null) {
			titleTv.setText(title);
		}
	}

	public String getTitleStr() {
		// Unlike setTitleStr this does not check for null, so calling it before attchActivity
		// throws.
		return titleTv.getText().toString();
	}

	/**
	 * 设置标题栏样式 STYLE_TITLE_NOTITLE :不显示标题 STYLE_TITLE_DEFALUT :两边原点返回带文字正常标题
	 * STYLE_TITLE_NONLYTITLE:标题居中，只有文字
	 */
	public void setTitleStyle(String titleStyle) {
		// An unknown style string changes nothing, and a null one throws because equals is called
		// on it.
		if (titleStyle.equals(STYLE_TITLE_DEFALUT)) {
			setLeftTitlePic(R.drawable.icon_001);
		} else if (titleStyle.equals(STYLE_TITLE_NOTITLE)) {
			// Hides the whole bar, including both buttons and the title.
			titleView.setVisibility(View.GONE);
		} else if (titleStyle.equals(STYLE_TITLE_NONLYTITLE)) {
			titleLeftTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题栏左边的图片，如果为空就不显示
	 */
	public void setLeftTitlePic(Integer picId) {
		// The left text and the left image are exclusive: showing the image always hides the text
		// and removes the text's listener.
		titleLeftTv.setVisibility(View.GONE);
		if (picId == null) {
			titleLeftImgBtn.setVisibility(View.GONE);
			titleLeftTv.setOnClickListener(null);
		} else {
			titleLeftImgBtn.setVisibility(View.VISIBLE);
			titleLeftImgBtn.setImageResource(picId);
			// leftClick is a field initializer, so it is already set when the constructor runs
			// initTitleView.
			titleLeftImgBtn.setOnClickListener(leftClick);
		}
		titleLeftTv.setOnClickListener(null);
	}

	public void setLeftTitleText(String text) {
		titleLeftImgBtn.setVisibility(View.GONE);

		if (titleLeftTv != null) {
			titleLeftTv.setText(text);
		}
		// An empty or null text hides the left text and drops its listener, leaving no left
		// control, because the image was hidden above.
		if (TextUtils.isEmpty(text)) {
			titleLeftTv.setVisibility(View.GONE);
			titleLeftTv.setOnClickListener(null);
		} else {
			titleLeftTv.setVisibility(View.VISIBLE);
			titleLeftTv.setOnClickListener(leftClick);
		}
		titleLeftImgBtn.setOnClickListener(null);

	}
	public void setDrawableLeft(TextView textView ,int res){
		Drawable drawable = acitivity.getResources().getDrawable(res);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without this the drawable would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Only visibility and text change here; no listener is attached, so clicks need setRightLis.
	 */
	public void setRightTitleText(String text) {
		titleRightImgBtn.setVisibility(View.GONE);

		if (titleRightTv != null) {
			titleRightTv.setText(text);
		}
		if (TextUtils.isEmpty(text)) {
			titleRightTv.setVisibility(View.GONE);
		} else {
			titleRightTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右边的图片
	 */
	public void setRightTitlePic(Integer picId) {
		titleRightTv.setVisibility(View.GONE);
		if (picId == null) {
			titleRightImgBtn.setVisibility(View.GONE);
		} else {
			titleRightImgBtn.setVisibility(View.VISIBLE);
			titleRightImgBtn.setImageResource(picId);
		}
	}

	/**
	 * The default back action; the null check covers an activity reference that is missing.
	 */
	private View.OnClickListener leftClick = new View.OnClickListener() {
		public void onClick(View view) {
			if (acitivity != null) {
				acitivity.finish();
			}
		}
	};

	/**
	 * 为左边按钮设置点击事件
	 */
	public void setLeftLis(View.OnClickListener listener) {
		// Sets the same listener on both left controls, so it applies whichever of them is
		// visible.
		this.titleLeftTv.setOnClickListener(listener);
		this.titleLeftImgBtn.setOnClickListener(listener);
	}

	/**
	 * 为右边按钮设置点击事件
	 */
	public void setRightLis(View.OnClickListener listener) {
		this.titleRightTv.setOnClickListener(listener);
		this.titleRightImgBtn.setOnClickListener(listener);
	}
}
