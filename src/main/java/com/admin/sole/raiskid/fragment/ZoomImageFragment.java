package com.admin.sole.raiskid.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class ZoomImageFragment extends Fragment{
	
	   Context context;
	   Activity activity;
	    GestureDetector gestureDetector;
	    private SubsamplingScaleImageView imageView;
		private ImageListener listener = null;
		 DisplayImageOptions displayOptions;
		 MChatApplication application;
		int position;
		 private String  url;
		 private boolean selected;
		public static ZoomImageFragment newInstance(String url,int pos)
		{
			
			ZoomImageFragment fragment = new ZoomImageFragment();
			Bundle args = new Bundle();
			args.putString("url",  url);
			args.putInt("pos",pos);
			fragment.setArguments(args);
			return fragment;
		}
/**
 * The two-argument form leaves out "isselect", which onCreate then reads as false.
 */
public static ZoomImageFragment newInstance(String url,int pos,boolean isSelect)
{
			
			ZoomImageFragment fragment = new ZoomImageFragment();
			Bundle args = new Bundle();
			args.putString("url",  url);
			args.putInt("pos",pos);
	args.putBoolean("isselect",isSelect);
			fragment.setArguments(args);
			return fragment;
}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 // RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of the alpha
			 // channel.
			 DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
					 .cacheInMemory(true)
	            		 .showImageOnLoading(R.mipmap.ic_launcher)
	            		 .showImageForEmptyUri(R.mipmap.ic_launcher)
	            		 .showImageOnFail(R.mipmap.ic_launcher)
		 .imageScaleType(ImageScaleType.EXACTLY)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .cacheInMemory(true)
		 .cacheOnDisc(true);
			 	displayOptions = builder.considerExifParams(false).build();
			 	url = getArguments()!=null?getArguments().getString("url"):null;
			 	if(url!=null && !url.contains("http")) {
					if (url.contains("file:///")) {
						url = url.replace("file:///", "");
					}
				}
			 	// getInt and getBoolean return 0 and false for missing keys, so position falls
			 	// back to 0.
			 	position = getArguments()!=null?getArguments().getInt("pos"):0;
			selected = getArguments()!=null?getArguments().getBoolean("isselect"):false;
		}

		@Override
		public void onAttach(Activity activity) {
			context = activity;
			this.activity = activity;
			application = (MChatApplication) context.getApplicationContext();
		    super.onAttach(activity);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.group_gridview_item_img_layout, container, false);
			imageView = (SubsamplingScaleImageView) v.findViewById(R.id.imageView);
			// Touches reach the image only through this detector. A long press on a loaded image
			// opens the choice dialog for the current url.
			gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

			    @Override
			    public boolean onSingleTapConfirmed(MotionEvent event) {
			            if (imageView.isReady()) {
			            	imageView.viewToSourceCoord(event.getX(),
			            			event.getY());
			            }
			                                            return false;
			    }
			    @Override
			    public void onLongPress(MotionEvent event) {
			            if (imageView.isReady()) {
			            	imageView.viewToSourceCoord(event.getX(),
			            			event.getY());
			                                                    AppUtils.showImageChoiceDialog(context,url, "0");
			            }
			    }
			    @Override
			                            public boolean onDoubleTap(MotionEvent event) {
			            if (imageView.isReady()) {
			            	imageView.viewToSourceCoord(event.getX(),
			            			event.getY());
			            } else {
			               Toast.makeText(com.vk.sdk.VKUIHelper.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			            }
			                                            return false;
			    }
			});
			// Returning true consumes the event and skips the view's own touch handling, so the
			// view handles an event only when the detector returns false.
			imageView.setOnTouchListener(new View.OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        return gestureDetector.onTouchEvent(event);
			    }
			});
			return v;
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
		}


		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// The cache is keyed by position as text, so position 4 looks up "4". The size and
			// null checks keep an empty or absent cache from reaching get().
			if (application.drawableCache != null&&application.drawableCache.size()>0 && application.drawableCache.get(position+"")!=null) {
				Drawable d = application.drawableCache.get(position+"").get();
			} else {
				getResources().getDrawable(R.drawable.icon_190);
			}
			super.onActivityCreated(savedInstanceState);
			// Allows zoom up to 15 screen pixels per source pixel. The minimum scale type set here
			// is set again once the file arrives.
			imageView.setMaxScale(15);
			imageView.setZoomEnabled(true);
			imageView.setMinimumScaleType(3);
			// Glide downloads to a local file so the view can decode from a file uri. The load is
			// tied to this fragment and dropped once it is destroyed, so getActivity() inside the
			// later callback is still attached.
			Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {
				@Override
				public void onResourceReady(File imageUri, GlideAnimation<? super File> glideAnimation) {
					imageSource = ImageSource.uri(Uri.fromFile(imageUri));

					int imgWidth = BitmapFactory.decodeFile(imageUri.getAbsolutePath()).getWidth();
					int imgHeight = BitmapFactory.decodeFile(imageUri.getAbsolutePath()).getHeight();

					WindowManager mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
					int width = mWindowManager.getDefaultDisplay().getWidth();
					int height = mWindowManager.getDefaultDisplay().getHeight();

					// The tall branch needs the image to be at least as tall as the display and
					// height / width to be at least 3 in integer arithmetic. On a 1920-pixel-high
					// display, 1080×4000 gives 3 and enters this branch, while 1080×3000 gives 2
					// and goes to the else branch.
					if (imgHeight >= height && imgHeight / imgWidth >= 3) {
						imageView.setMinimumScaleType(2);
						// Opens at scale 2, centred on source point (0,0) (the image's top-left
						// corner), with orientation 0.
						imageView.setImage(ImageSource.uri(Uri.fromFile(imageUri)), new ImageViewState(2f, new PointF(0, 0), 0));

					} else {
						// No start state is passed here, so the view picks its own first scale and
						// centre under minimum scale type 3.
						imageView.setMinimumScaleType(3);
						imageView.setImage(ImageSource.uri(Uri.fromFile(imageUri)));
						imageView.setDoubleTapZoomStyle(3);

					}
				}
			});
		}


		public interface ImageListener {
		}

		ImageSource imageSource =null;
		int initialCounter = 0;
		int fallbackCounter = 0;
}
