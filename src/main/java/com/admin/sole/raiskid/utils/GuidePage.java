/*
 * Shows a one-time guide overlay over an activity's content. The Builder records the activity,
 * layout, view ids and a required preference key, and build inflates the layout and wires its
 * button clicks, image and touches. The view only goes on screen when attachToRoot is called after
 * build. Closing it removes the overlay, stores true under the key, then refreshes or navigates
 * according to the hosting activity's type.
 */
package com.admin.sole.raiskid.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ServiceOnLineActivity;
import com.admin.sole.raiskid.ui.ShareCouponActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.view.SoleImageView;

import org.simple.eventbus.EventBus;

/**
 * 启动页
 */
public class GuidePage {

	private FrameLayout rootLayout;

	private View guideView;

	private Activity activity;

	private String caption = "";

	private int imageId;

	private int layoutId;

	private String pageTag;

	private int dismissButtonId;

	private int continueButtonId; //启动页点击继续 唯一id

	private boolean dismissOnTouch = false;


	protected GuidePage(){}


	public void show(){

		// The content frame is looked up here, so show must run after the activity has set its
		// content view.
		rootLayout = (FrameLayout) activity.findViewById(android.R.id.content);

		// Inflated without a parent, so nothing is shown until attachToRoot adds it.
		guideView = View.inflate(activity,layoutId,null);
	}


	public void bindGuideImage(){

		// The image is set only when an image id was given and the login info holds a non-empty
		// image address; otherwise the layout's own image stays.
		if(guideView != null && imageId != 0){
			SoleImageView guidImg = (SoleImageView)guideView.findViewById(imageId);
			if(!TextUtils.isEmpty(LoginInfo.getInstance().ImageUrl)){
				guidImg.setGuidImageUrl(LoginInfo.getInstance().ImageUrl);
			}
		}

	}

	public void bindDismissButton(){

		if(guideView != null){
			guideView.findViewById(dismissButtonId).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
				}
			});
		}
	}

	private void bindContinueButton(){

		// A continue id of 0 means there is no continue button, so no listener is bound.
		if(guideView != null && continueButtonId != 0){
			guideView.findViewById(continueButtonId).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					continueFlow();
				}
			});
		}
	}




	private void continueFlow(){

		if(rootLayout != null && guideView  != null){

			// Same removal and key save as dismiss, but then it navigates instead of sending the
			// order-confirmation broadcast.
			rootLayout.removeView(guideView);
			PreferenceUtil.saveBoolean(activity, pageTag, true);

			if(activity instanceof MainActivity){
				// With a non-empty Url the web page opens with the login parameters appended;
				// otherwise the home page is asked to refresh by broadcast.
				if(ApiUtils.isNotEmpty(LoginInfo.getInstance().Url)){
					Intent intent = new Intent(activity, WebPageActivity.class);
					intent.putExtra("url", LoginInfo.getInstance().Url + AppUtils.buildLoginParams());
					activity.startActivity(intent);
				}else{
					activity.sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_TO_HOMPAGER));
				}
			}else if((activity  instanceof ShareCouponActivity) ||
						(activity  instanceof ServiceOnLineActivity) ){

				if(ApiUtils.isNotEmpty(LoginInfo.getInstance().Url)){   //服务在线，分享有礼 跳转
					Intent intent = new Intent(activity, WebPageActivity.class);
					intent.putExtra("url", LoginInfo.getInstance().Url + AppUtils.buildLoginParams());
					activity.startActivity(intent);
				}else{
					// Unlike the main screen, these activities are also finished when there is no
					// Url to open.
					activity.sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_TO_HOMPAGER));
					activity.finish();
				}
			}else if(activity instanceof  ProductDetialActivity){
				EventBus.getDefault().post("","productdetail_refirsh");
			}


			Log.i("msg",">>>>>>>>>>===hear=");
		}
	}


	public  void bindTouchDismiss(){

		if(guideView == null){
			return;
		}

		guideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(dismissOnTouch){

					dismiss();
				}
				// Returning true consumes every touch on the overlay, whether or not it dismisses,
				// so views beneath it receive no touches while it is shown.
				return true;
			}
		});

	}



	public void attachToRoot(){

		// Needs show to have run first, as build does; otherwise rootLayout is null.
		rootLayout.addView(guideView);
	}

	public void dismiss(){

		if(rootLayout != null && guideView != null){

			rootLayout.removeView(guideView);

			// Stores true under the page tag in the package-named preferences, then notifies
			// listeners by event bus and broadcast.
			PreferenceUtil.saveBoolean(activity, pageTag, true);
			if(activity instanceof  ProductDetialActivity){
				EventBus.getDefault().post("","productdetail_refirsh");
			}

			activity.sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERCONFIRMATION));
		}
	}



	public static class Builder{

		private GuidePage guide = new GuidePage();

		public Builder(Activity activity){

			this.guide.activity = activity;
		}

		public Builder setLayoutId(int layoutId){

			this.guide.layoutId = layoutId;
			return this;
		}

		public Builder setImageId(int imageId){

			this.guide.imageId = imageId;
			return this;
		}

		public Builder setDismissButtonId(int dismissButtonId){

			this.guide.dismissButtonId = dismissButtonId;
			return this;
		}

		public Builder setContinueButtonId(int continueButtonId){

			this.guide.continueButtonId = continueButtonId;
			return this;
		}


		public Builder setPageTag(String tag){

			this.guide.pageTag = tag;
			return this;
		}


		public GuidePage build(){

			// The tag is the preference key written on close, so a missing or empty one fails here
			// before anything is inflated.
			if(TextUtils.isEmpty(this.guide.pageTag)){

				throw new RuntimeException("the guide page must set page tag");
			}

			// show must come first, because each bind call checks guideView, which show creates.
			this.guide.show();
			this.guide.bindDismissButton();
			this.guide.bindContinueButton();
			this.guide.bindGuideImage();
			this.guide.bindTouchDismiss();

			return this.guide;
		}

	}


}
