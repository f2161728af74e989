/*
 * AlertDialog whose text shows the "num" string extra from broadcasts with the action
 * "colledge.upload.colledge". The receiver is registered in show() and unregistered in dismiss().
 * mRegistered pairs those two calls.
 */
package com.admin.sole.raiskid.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class PublishAlubmDialog extends AlertDialog {

	private Context mContext;
	private IntentFilter mFilter;
	private TextView text;
	/**
	 * Keeps unregisterReceiver from running when nothing is registered, for example on a second
	 * dismiss, because that call throws IllegalArgumentException.
	 */
	private boolean mRegistered;

	public PublishAlubmDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		mFilter = new IntentFilter();
		mFilter.addAction("colledge.upload.colledge");
	}

	public PublishAlubmDialog(Context context) {
		super(context);
		this.mContext = context;
		mFilter = new IntentFilter();
		mFilter.addAction("colledge.upload.colledge");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_alubm_dialog);
		text = (TextView) findViewById(R.id.text);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("wbn1","num========="+intent.getStringExtra("num"));
			// super.show() runs onCreate before the receiver is registered, so text is already
			// assigned when a broadcast arrives.
			text.setText(intent.getStringExtra("num"));	
			
		}
	};
	@Override
	public void dismiss() {
		super.dismiss();
		if (mRegistered) {
			mContext.unregisterReceiver(myReceiver);
			mRegistered = false;
		}
	}

	@Override
	public void show() {
		super.show();
		// Every show registers the receiver again, and the matching dismiss removes it.
		mContext.registerReceiver(myReceiver, mFilter);
		mRegistered = true;
	}
}
