/*
 * Lists the device's videos in a grid and returns the tapped one to the caller. initViews
 * initialises the VideoLoader singleton with the application context, queries the videos and gives
 * that same list to the grid adapter. A tap sends the matching VideoBean back as the result and
 * closes the screen.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.VideoItemSelectAdapter;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.VideoBean;
import com.admin.sole.raiskid.utils.VideoLoader;

import java.util.ArrayList;

public class VideoSelectHomeActivity extends BaseActivity {

	@BindView(R.id.activity_image_grid_finish)
	LinearLayout activityImageGridFinish;

	/** 视频Gridview */
	@BindView(R.id.gridview)
	GridView gridview;

	/** 视频集合 */
	private ArrayList<VideoBean> videoList;
	private VideoLoader videoManager;//视频信息控制类
	private VideoItemSelectAdapter adapter;//视频数据适配器

	@Override
	protected void initViews() {
		videoManager = VideoLoader.getInstance();
		videoManager.init(getApplicationContext());
		// The adapter and the click handler share this list, so a grid position indexes the same
		// VideoBean that was displayed.
		videoList = (ArrayList<VideoBean>) videoManager.queryVideos();
		adapter = new VideoItemSelectAdapter(this, videoList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoBean videoBean = videoList.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The choice travels as a Serializable under the "videobean" key together with
				// RESULT_OK; leaving by the back key sets no such result.
				bundle.putSerializable("videobean", videoBean);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// View binding runs only after super.onCreate has returned.
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_grid;
	}

	@Override
	protected int getTitleResId() {
		return R.string.select_video;
	}
}
