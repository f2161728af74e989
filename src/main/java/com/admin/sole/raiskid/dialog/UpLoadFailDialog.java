/*
 * An alert dialog that shows a failure message from its own layout. The constructor only stores
 * the title string, and onCreate applies it once setContentView has created the TextView. With the
 * theme constructor, the text stays empty.
 */
package com.admin.sole.raiskid.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class UpLoadFailDialog extends AlertDialog {
 private TextView title;
 private String  title1="";

	public UpLoadFailDialog(Context context, int theme) {
		super(context, theme);
	}

	public UpLoadFailDialog(Context context, String title){
		super(context);
               this.title1 = title;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_failed_dialog);
		title = (TextView)findViewById(R.id.title);
		title.setText(title1);
	}




	@Override
	public void show() {
		super.show();
	}




}
