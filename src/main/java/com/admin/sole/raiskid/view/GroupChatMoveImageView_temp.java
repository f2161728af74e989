/*
 * Shows a group-chat image inside a relative layout and opens it in a photo dialog when clicked.
 * After inflation, onFinishInflate binds the child ImageView, builds the shared loader options and
 * hides the layout's progress bar. The two display methods then hand a URI to the global
 * ImageLoader with those options. onClick reads the stored message to choose between a local path
 * and a remote URL for the dialog.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.dialog.PhotoViewsDialog;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GroupChatMoveImageView_temp extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Holds a key string; the display_img parameter of the same name shadows it, so that method
	 * never reads this field.
	 */
	String key;
	Context _context;
	public ImageView image;

	private SimpleImageLoadingListener mSimpleImageLoadingListener;
	private SimpleImageLoadingListener mSimpleImageLoadingListener1;
	/**
	 * Built once in onFinishInflate; stub, loading and empty-URI cases show the launcher icon,
	 * failures show icon_190, and RGB_565 halves memory per pixel compared with ARGB_8888.
	 */
	DisplayImageOptions options;
	Message message;

	public GroupChatMoveImageView_temp(Context context) {
		super(context);
		_context = context;
	}

	public GroupChatMoveImageView_temp(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		_context = context;
	}

	public GroupChatMoveImageView_temp(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The image reference is only assigned here, so the display methods need the view to be
		// inflated from XML before they are called.
		image = (ImageView) findViewById(R.id.image);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.ic_launcher)
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.drawable.icon_190).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		findViewById(R.id.loadImagePprogressbar).setVisibility(View.GONE);

		mSimpleImageLoadingListener = new AnimateFirstDisplayListener();
		mSimpleImageLoadingListener1 = new AnimateFirstDisplayListener1();
	}

	/**
	 * Loads the given string into the bound ImageView through the shared loader, using the options
	 * built in onFinishInflate.
	 */
	public void display_local(Message message,String Image) {
		ImageLoader.getInstance().displayImage(Image, image, options);
	}

	public void display_img(String key) {
		ImageLoader.getInstance().displayImage(key, image, options);
	}

	@Override
	public void onClick(View view) {
		// The dialog receives the drawable already shown, so it has something to display while it
		// resolves the path or URL.
		PhotoViewsDialog dialog = new PhotoViewsDialog(_context);

		// message.content is JSON whose "content" value is itself a JSON string, so it is parsed
		// twice; for example {"content":"{\"localimg\":\"/a.jpg\"}"} yields "/a.jpg" when type is
		// "1", and otherwise the inner "imgurl" is read.
		if (message.type.equals("1")) {
			dialog.setImage(JSON
					.parseObject(
							JSON.parseObject(message.content)
									.getString("content")).getString(
							"localimg"), image.getDrawable());
		} else {
			dialog.setImage(JSON
					.parseObject(
							JSON.parseObject(message.content)
									.getString("content")).getString(
							"imgurl"), image.getDrawable());
		}
		dialog.show();
	}

	/**
	 * Fades an image in over 200 ms the first time a URI loads successfully; the static list is
	 * shared by every instance of this class, and entries are only ever added.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI already in the list skips the fade, so a recycled or reloaded image
				// appears at once instead of flashing.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 200);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Same behaviour as the listener above but with its own static list, so a URI faded by one
	 * class still fades once in the other.
	 */
	private static class AnimateFirstDisplayListener1 extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 200);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
