/*
 * ImageView that loads remote images through Universal Image Loader. Every constructor calls init,
 * which builds the display options: an icon_190 placeholder, RGB_565 bitmaps, exact scaling, and
 * memory and disk caching. load adds a caller-given fallback image for empty or failed URIs and
 * records the URL. loadLocale turns a stored file path into a URL with ApiUtils.getFileUrl before
 * loading it.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class WebImageView extends ImageView {

	private String url;

	DisplayImageOptions options;

	Context _context;

	public String getUrl() {
		return url;
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		init();
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		_context = context;

		init();
	}

	public WebImageView(Context context) {
		super(context);
		_context = context;

		init();
	}

	public void init() {

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_190)
				.showImageOnLoading(R.drawable.icon_190)
				.showImageForEmptyUri(R.drawable.icon_190)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.icon_190).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	public void load(String url, int img) {

		// Each call clones the previous options, so the fallback image stays in effect for later
		// load and loadLocale calls on this view.
		options = new DisplayImageOptions.Builder().cloneFrom(options).showImageForEmptyUri(img).build();
		options = new DisplayImageOptions.Builder().cloneFrom(options).showImageOnFail(img).build();

		// A non-null URL shorter than 4 characters, such as "0", shows the fallback directly and
		// leaves the stored url unchanged. A null URL is passed on to the loader.
		if (url != null && url.length() < 4) {
			this.setImageResource(img);
			return;
		}
		this.url = url;

		ImageLoader.getInstance().displayImage(url, this, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
					}
				});

	}

	public void loadLocale(String _path) {
		// A null or empty path does nothing, so the current image stays on screen.
		if (_path != null && !_path.equals("")) {

			ImageLoader.getInstance().displayImage(ApiUtils.getFileUrl(_path), this, options);

		}
	}

}
