/*
 * Shows a product card (picture, name, price) read from the JSON content of a chat message, with a
 * button that posts an event tagged "send_product" on the default EventBus. The views are looked
 * up in onFinishInflate, so initMessage only works on an inflated instance. The price line shows
 * the "integral" value with a localized suffix when it is present and not "0", and otherwise the
 * productPrice with a ruble sign.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.bean.Message;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.simple.eventbus.EventBus;

public class ChatHintProductView extends RelativeLayout {

	Context _context;

	ImageView product_img;
	TextView product_name;
	TextView product_price;
	TextView send_tv;

	String productPrice;
	String productImage;
	String productName;

	public ChatHintProductView(Context context){
		super(context);
		_context = context;
	}

	public ChatHintProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}

	@Override
	protected void onFinishInflate() {
		product_img = (ImageView) findViewById(R.id.item_product_image_iv);
		product_name = (TextView) findViewById(R.id.item_product_name_tv);
		product_price = (TextView) findViewById(R.id.item_product_price_tv);
		send_tv = (TextView) findViewById(R.id.item_product_btn);
		// The posted event carries only an empty string, so the product fields of this view are
		// not sent along with it.
		send_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("", "send_product");
			}
		});
		super.onFinishInflate();
	}

	public void initMessage(Message message){
		JSONObject json_msg = JSON.parseObject(message.content);
		productName = json_msg.getString("productName");
		product_name.setText(productName);

		productImage = json_msg.getString("productImg");
		// For example, integral "50" shows "50 " plus the R.string.integral text, while integral
		// "0" or a missing key with productPrice "120" shows "120 ₽".
		if (json_msg.getString("integral")!=null && !json_msg.getString("integral").equals("0")){
			productPrice = json_msg.getString("integral");
			product_price.setText(productPrice + " " + _context.getString(R.string.integral));
		}else{
			productPrice = json_msg.getString("productPrice");
			product_price.setText(productPrice + " ₽");
		}

		// The image URL is passed to ImageHelper together with R.drawable.icon_190.
		ImageHelper.displayImage(productImage, product_img, R.drawable.icon_190);

	}
}
