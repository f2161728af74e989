/*
 * Shows a video chat message as a thumbnail with a duration label, and starts NiceVedioPlay when
 * clicked. initView parses the message JSON, unwrapping a nested "content" string for types 1, 16
 * and 17. It reads the thumbnail key, the size (tw, th) and the duration, sizes the bubble and
 * loads the thumbnail with Glide. onClick plays the path in thumbpath if that file exists on the
 * device; otherwise it downloads the video through FileDownloader with this view as the callback.
 * progress starts the player once the reported bytes reach the total it recorded first, and
 * statusChange deletes the cache file on statuses 1 and 4. onFinishInflate must bind the child
 * views before initView, and initView must set message before onClick or progress run.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.VideoBean;
import com.admin.sole.raiskid.farsunset.cim.ichat.utils.FileDownloader;
import com.admin.sole.raiskid.ui.NiceVedioPlay;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppConfig;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.BubbleImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public class ChatVedioView extends RelativeLayout implements
		FileDownloader.FileDownloadCallBack, View.OnClickListener {

	
	BubbleImageView image;
	String key;
	DisplayImageOptions options;
	File file;

	private Message message;
	private Context _context;
	ProgressBar progress_video;
	int orgWidth = 0;
	int orgHeight = 0;
	ImageView playstar;

	public ChatVedioView(Context context) {
		super(context);
		_context = context;
	}

	public ChatVedioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
	}

	public ChatVedioView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		_context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views come from the inflated layout, so this view only works when inflated from
		// XML that contains these ids.
		image = (BubbleImageView) findViewById(R.id.image);
		playstar = (ImageView)findViewById(R.id.play_star);
		progress_video = (ProgressBar) findViewById(R.id.progress_video);
		image.setAdjustViewBounds(true);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

	}

	public void initView(Message message) {
		this.message = message;
		JSONObject jsonObject = null;
		// these message types wrap the video data in a nested "content" field
		if(message.type.equals("1") || "16".equals(message.type) || "17".equals(message.type))
		{
			JSONObject ts = JSON.parseObject(message.content);
			String content = ts.getString("content");
			jsonObject = JSON.parseObject(content);
		}else{
			jsonObject = JSON.parseObject(message.content);
		}
		key = jsonObject.getString("thumbnail");
		orgWidth = jsonObject.getIntValue("tw");
		orgHeight = jsonObject.getIntValue("th");
		

		// Landscape videos get a fixed height and a proportional width. With a minimum side of
		// 100px and tw=640, th=360, the width is 100*640/360 = 177 after integer division. Square
		// and portrait videos take the else branch.
		if(orgWidth > orgHeight) {
			image.getLayoutParams().height = _context.getResources().getDimensionPixelOffset(R.dimen.chat_thumbnail_min_side);
			image.getLayoutParams().width = (image.getLayoutParams().height * orgWidth) / orgHeight;
		} else {
			// The width is fixed to the minimum side, and the height is scaled and capped at
			// add_photo_gridview_height. With 100px, tw=360 and th=640, the height is 177 unless
			// the cap is smaller. When tw is 0, the height is left as it was.
			image.getLayoutParams().width = _context.getResources().getDimensionPixelOffset(R.dimen.chat_thumbnail_min_side);
			Log.e("chatvideo", "orgHeight==========="+orgHeight);
			Log.e("chatvideo", "orgWidth============"+orgWidth);
			int height = _context.getResources().getDimensionPixelOffset(R.dimen.add_photo_gridview_height);
			if(orgWidth != 0){
				if (((image.getLayoutParams().width * orgHeight) / orgWidth)>=height) {
					image.getLayoutParams().height = height;
				}else{
					image.getLayoutParams().height = (image.getLayoutParams().width * orgHeight) / orgWidth;
				}
			}
		}

		Log.e("chatvideo", "Url=============key====="+ApiUtils.getFileUrl(key));
        image.setColorFilter(null);
        Glide.with(_context).load(ApiUtils.getFileUrl(key)).into(image);
		
		playstar.setBackgroundResource(R.mipmap.playstar_min);
		TextView textView = (TextView) findViewById(R.id.fileSize);
		
		// The "time" field is the duration shown in the fileSize label.
		textView.setText(AppUtils.formatDuration(jsonObject.getInteger("time")));
	}

	@Override
	public void onClick(View v) {
		// 跳转到视频播放页面
		JSONObject jsonObject = JSON.parseObject(message.content);
		if("1".equals(message.type) || "16".equals(message.type) || "17".equals(message.type))
			jsonObject = JSON.parseObject(jsonObject.getString("content"));
		String imgurl = AppConfig.serverAddress("http://video-files.example") + "/" + jsonObject.getString("thumbnail");
		// thumbpath holds the video's path on the sending device, which is why it is tested with
		// File.isFile.
		String strurl = jsonObject.getString("thumbpath");
		// A video whose path is not on this device (another user's): download the server's copy, stored
		// under the video's file name, into the cache as "file"; progress() plays it when complete.
		if (!new File(strurl).isFile()) {
			file = new File(AppUtils.getCacheDir(), jsonObject.getString("file"));
			// Resetting to 0 lets progress() take the total from the first callback of this
			// download.
			fileSize = 0L;
			// The download URL uses only the last name segment of thumbpath, while the local copy
			// is named from the "file" field.
			FileDownloader.download(ApiUtils.getFileUrl(new File(strurl).getName()), file, this);
			return;
		}

		// The file exists locally, so it is played in place with no download.
		Intent it = new Intent(_context, NiceVedioPlay.class);
		it.putExtra("strurl",strurl);
		it.putExtra("imgurl", imgurl);
		_context.startActivity(it);
	}
	


	@Override
	public void progress(String path, long total, long fileSize) {
		// On the first callback this stores the total size. Later callbacks compare the received
		// count (the parameter, which shadows the field) with it. With a total of 5000 and
		// callbacks at 2048, 4096 and 5000, only the last one starts the player.
		if (this.fileSize == 0)
			this.fileSize = total;
		LogUtils.log("msg", ">>>>>>>>>>>>>filesize===" + this.fileSize + "==="
				+ fileSize);

		if (fileSize == this.fileSize) {
			VideoBean videoBean = new VideoBean();
			JSONObject jsonObject = JSON.parseObject(message.content);
			if("1".equals(message.type) || "16".equals(message.type) || "17".equals(message.type))
				jsonObject = JSON.parseObject(jsonObject.getString("content"));
		
			// The downloaded cache file is played. The thumbnail URL comes from
			// ApiUtils.getFileUrl rather than the server address used in onClick.
			String path2 = file.getAbsolutePath();
			String urlOrPath = jsonObject.getString("thumbnail");
			Intent it = new Intent(_context, NiceVedioPlay.class);
			it.putExtra("strurl",path2);
			it.putExtra("imgurl",ApiUtils.getFileUrl(urlOrPath));
			_context.startActivity(it);
		}
	}

	@Override
	public void statusChange(String path, int status) {
		// Status 1 or 4 deletes the cache file. This needs the file field that onClick set for the
		// current download.
		if (1==status) {
			file.delete();
		}
		if (4==status) {
			file.delete();
		}
		
	}

	/**
	 * A value of 0 means the total size of the current download is not known yet.
	 */
	private Long fileSize = 0L;
}
