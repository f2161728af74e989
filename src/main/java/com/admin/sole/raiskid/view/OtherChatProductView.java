/*
 * Product card for a message from the other party. initMessage parses the message's JSON content
 * and, for fileType "14", fills the image, the name, and either a points value or a ruble price,
 * keeping the product fields it reads. onClick opens ProductDetialActivity with a URL chosen from
 * those fields. onFinishInflate must run before initMessage, since it binds the three views.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 * 消息对象的UI对象
 */
public class OtherChatProductView extends LinearLayout implements View.OnClickListener{
	
	ImageView headimg;  // 产品图片
	TextView product_name;  // 产品名称
	TextView product_price;  // 产品价格
	String productImage;
	String productName;
	String productPrice;
	String productId ="";
	String CurrencyId;
	String productUrl = "";
	String isSale;
	String productType;
	String camName;
	String integralStr;
	String userName;
	String companyUserName;
	String companyUserId;
	String CurencyName;

	Context _context;
	Message msg;
	public OtherChatProductView(Context context) {
		super(context);
		this._context = context;
	}
 
	public OtherChatProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this._context = context;
	}
 
	@Override
	protected void onFinishInflate() {
		headimg = (ImageView) findViewById(R.id.other_product_img);
		product_name = (TextView) findViewById(R.id.other_product_name);
		product_price = (TextView) findViewById(R.id.other_product_price);
		
		super.onFinishInflate();
	}

	/**
	 * 初始化消息实体
	 * 
	 * @param mess
	 */
	public void initMessage(final Message mess) {
		JSONObject mJson;
		this.msg = mess;
		// Types "1" and "3" wrap the data twice: the outer JSON's "content" is a string holding
		// the product JSON, which is parsed again.
		if(msg.type.equals("1") || msg.type.equals("3")){
			JSONObject content = JSON.parseObject(mess.content);
			mJson = JSON.parseObject(content.getString("content"));
		}else {
			mJson = JSON.parseObject(mess.content);
		}
		// The sender's name goes into the product URL built below.
		userName = msg.sender;

		Log.i("msg", ">>>>>>>>>>>mJson>====" + msg);
		Log.i("msg", ">>>>>>>>>>>mUserName>====" + msg.receiver);

		if (msg.fileType.equals("14")) {
			productImage = mJson.getString("productImg");
			ImageHelper.displayImage(productImage,headimg,R.drawable.icon_190);

			productName = mJson.getString("productName");
			product_name.setText(productName);
			// A non-null integral other than "0" shows points, for example "50" plus the integral
			// string. Otherwise integralStr is cleared and the price is shown with a ruble sign.
			if(mJson.getString("integral")!=null && !mJson.getString("integral").equals("0") ){
				integralStr = mJson.getString("integral");
				product_price.setText(integralStr + " " + _context.getString(R.string.integral));
			}else {
				integralStr = null;
				productPrice = mJson.getString("productPrice");
				product_price.setText(productPrice + " ₽");
			}
			productId = mJson.getString("productId");
			productType = mJson.getString("productType");
			isSale = mJson.getString("isSale");
			// The raw content text is checked for "CurencyName"; when present, the currency and
			// company fields are read and appended to the URL.
			if(msg.content.contains("CurencyName")){
				CurencyName = mJson.getString("CurencyName");
				companyUserName = mJson.getString("companyUserName");
				companyUserId = mJson.getString("companyUserId");
				Log.e("", "产品名称： "+companyUserName);
				productUrl = ApiUrls.productDetailUrl + "UserName=" + userName + "&id=" + productId + "&CurencyName=" + CurencyName + "&companyUserName="+companyUserName+"&companyUserId="+companyUserId;
			}else {
				productUrl = ApiUrls.productDetailUrl + "UserName=" + userName + "&id=" + productId;
			}

			camName = mJson.getString("productCamName");

		}
	}

	//跳转到详情页
	@Override
	public void onClick(View v) {
		// Only fileType "14" opens details. The sale URL wins when isSale is "1", then the
		// exchange URL when integralStr is nonzero, otherwise the plain detail URL; so isSale "1"
		// with integral "50" still opens the sale page.
		if (msg.fileType.equals("14")) {
			Intent intent = new Intent();
			intent.setClass(_context,ProductDetialActivity.class);
			String curUrl;
			if (!TextUtils.isEmpty(isSale) && isSale.equals("1")) {
				curUrl= ApiUrls.saleProductDetailUrl + "&ProductID=" + productId;
			} else if (!TextUtils.isEmpty(integralStr) && !integralStr.equals("0")){
				curUrl= ApiUrls.exchangeProductDetailUrl + "&ProductID=" + productId;
			}else {
				curUrl= ApiUrls.productDetailUrl + "&ProductID=" + productId;
			}
			Log.i("Vesper", "对方产品点击============="+curUrl);
			intent.putExtra("url", curUrl);
			intent.putExtra("productId", productId);
			_context.startActivity(intent);

		}

	}

}
