/*
 * Static helpers that load images into an ImageView through ImageLoaderUtils, using Universal
 * Image Loader options: one placeholder for the loading, empty and failed states, RGB_565 bitmaps
 * and a memory cache. Each network load first tags the view with its path. Avatars whose path is a
 * local file are decoded directly instead of going through the loader.
 */
package com.admin.sole.raiskid.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageHelper {

	/**
	 * Passes roundpixels through as the last argument; this variant caches in memory only, not on
	 * disk.
	 */
	public static void displayImage(String imagePath, ImageView imageView, int roundpixels) {
		imageView.setTag(imagePath);
		DisplayImageOptions options = null;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_190).showImageOnLoading(R.drawable.icon_190).showImageForEmptyUri(R.drawable.icon_190).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.icon_190).cacheInMemory(true).build();
		ImageLoaderUtils.displayImage(imageView, imagePath, options, roundpixels);
	}

	public static void displayImageWithRatio(String imagePath, ImageView imageView, int roundpixels) {
		imageView.setTag(imagePath);
		DisplayImageOptions options = null;

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// The division is integer before the 2.4 factor: roundpixels 1085 gives 108 * 2.4 = 259.2,
		// stored as 259. The view must already have layout params, or this line throws.
		params.height = (int) (roundpixels / 10 * 2.4);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_190).showImageOnLoading(R.drawable.icon_190).showImageForEmptyUri(R.drawable.icon_190).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.icon_190).cacheInMemory(true).build();
		// Here the last argument is the placeholder drawable id; roundpixels only sets the height.
		ImageLoaderUtils.displayImage(imageView, imagePath, options, R.drawable.icon_190);
	}

	public static void displayImage(String imagePath, ImageView volImage) {
		volImage.setTag(imagePath);
		DisplayImageOptions options = null;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_190).showImageOnLoading(R.drawable.icon_190).showImageForEmptyUri(R.drawable.icon_190).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.icon_190).cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderUtils.displayImage(volImage, imagePath, options, R.drawable.icon_190);
	}

	public static void displayUserAvatar(String avatarPath, ImageView imageView) {
		// A null or empty path returns without touching the view, so any previous image stays.
		if (TextUtils.isEmpty(avatarPath))
			return;
		// A path without "http" is treated as a local file and decoded on the calling thread.
		// decodeFile yields null for an unreadable file, which clears the view.
		if (!avatarPath.contains("http")) {
			try {
				imageView.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError the view keeps its previous image.
				e.printStackTrace();
			}
		} else {
			imageView.setTag(avatarPath);
			DisplayImageOptions options = null;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.mipmap.my_user_icon)
					.showImageOnLoading(R.mipmap.my_user_icon)
					.showImageForEmptyUri(R.mipmap.my_user_icon)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageOnFail(R.mipmap.my_user_icon)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
			ImageLoaderUtils.displayImage(imageView, avatarPath, options, R.mipmap.my_user_icon);
		}

	}

	public static void setSystemMessageImage(ImageView imageView) {
		imageView.setImageResource(R.mipmap.system_message);
	}

}
