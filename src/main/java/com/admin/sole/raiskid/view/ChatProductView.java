/*
 * Renders a product that was shared in a chat message and opens a product detail screen when
 * clicked. initMessage parses the message JSON. For message types "1" and "3" the product object
 * is a JSON string held in the "content" field, and for other types it is the content itself.
 * Views and fields are filled only when fileType is "14". onClick reads msg, isSale, integralStr
 * and productId, so initMessage must run before any click. It picks one of three detail URLs and
 * starts ProductDetialActivity with "url" and "productId" extras.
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

public class ChatProductView extends LinearLayout implements View.OnClickListener {

	Context _context;

	ImageView headimg;
	TextView product_name;
	TextView product_price;

	String productImage;
	String productName;
	String productPrice;
	/**
	 * Built in initMessage from the sender and product id. onClick builds its own URL and does not
	 * read this field.
	 */
	String productUrl = "";
	String productId = "";
	String productType;
	String CurrencyId;
	String CurencyName;
	String companyUserName;
	String companyUserId;
	String isSale;
	String userName = "";
	/**
	 * Kept so onClick can check fileType for the message this view last showed.
	 */
	Message msg;

	/**
	 * Non-null only when the last message had an integral other than "0". onClick uses it to
	 * choose the exchange detail URL.
	 */
	String integralStr;

	public ChatProductView(Context context) {
		super(context);
		_context = context;
	}

	public ChatProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}

	@Override
	protected void onFinishInflate() {
		headimg = (ImageView) findViewById(R.id.product_img);
		product_name = (TextView) findViewById(R.id.product_name);
		product_price = (TextView)findViewById(R.id.product_price);
		super.onFinishInflate();
	}

	public void initMessage(final Message message) {
		msg = message;
		// Types "1" and "3" wrap the product data one level deeper than other types, so the
		// content is parsed twice.
		if (msg.type.equals("1")||msg.type.equals("3")){
			// the product data is wrapped in a nested "content" field
			JSONObject json_msg = JSON.parseObject(JSON.parseObject(message.content).getString("content"));
			Log.i("msg", ">>>>>>>>>>>ProductName>====" + json_msg.toString());
			// The sender becomes the UserName query parameter in productUrl.
			userName = msg.sender;
			// Messages whose fileType is not "14" leave every view and field as it was.
			if (msg.fileType.equals("14")){

				productName = json_msg.getString("productName");
				product_name.setText(productName);

				productImage = json_msg.getString("productImg");
				ImageHelper.displayImage(productImage, headimg, R.drawable.icon_190);

				// Example: integral "30" sets integralStr to "30" and shows "30 " plus the
				// integral label. Integral "0" or a missing key falls through to productPrice,
				// such as "99" shown as "99 ₽".
				if (json_msg.getString("integral")!=null && !json_msg.getString("integral").equals("0")){
					integralStr = json_msg.getString("integral");
					product_price.setText(integralStr + " " + _context.getString(R.string.integral));
				}else{
					// Cleared so that onClick does not pick the exchange URL using a value left
					// over from an earlier message shown in this view.
					integralStr = null;
					productPrice = json_msg.getString("productPrice");
					product_price.setText(productPrice + " ₽");
				}

				productId = json_msg.getString("productId");
				productType = json_msg.getString("productType");
				isSale = json_msg.getString("isSale");
				//设置url
				if (message.content.contains("CurencyName")){
					// The check looks for "CurencyName" anywhere in the raw content string, not
					// only as a key. When it matches, the company fields are added to the URL, for
					// example productDetailUrl +
					// "UserName=a&id=7&CurencyName=…&companyUserName=…&companyUserId=…".
					if (json_msg.getString("productPrice") == null || json_msg.getString("productPrice").equals("null")){
						productPrice = "";
						CurrencyId = "";
					}
					CurencyName = json_msg.getString("CurencyName");
					companyUserName = json_msg.getString("companyUserName");
					companyUserId = json_msg.getString("companyUserId");
					productUrl = ApiUrls.productDetailUrl + "UserName=" + userName + "&id=" + productId
							+ "&CurencyName=" + CurencyName
							+ "&companyUserName=" + companyUserName
							+ "&companyUserId=" + companyUserId;
				}else{
					if (json_msg.getString("productPrice") == null || json_msg.getString("productPrice").contains("null")){
						productPrice = "";
						CurrencyId = "";
					}else{
						productPrice = "";
						CurrencyId = "";
					}
					// Without "CurencyName" the URL carries only UserName and id.
					productUrl = ApiUrls.productDetailUrl + "UserName=" + userName + "&id=" + productId;
				}


			}
		}else {
			// For all other message types the same steps run on the top-level content object.
			JSONObject json_msg = JSON.parseObject(message.content);
			Log.i("msg", ">>>>>>>>>>>ProductName>====" + json_msg.toString());
			userName = msg.sender;
			if (msg.fileType.equals("14")){
				productName = json_msg.getString("productName");
				product_name.setText(productName);

				productImage = json_msg.getString("productImg");
				ImageHelper.displayImage(productImage, headimg, R.drawable.icon_190);
				if (json_msg.getString("integral")!=null && !json_msg.getString("integral").equals("0")){
					integralStr = json_msg.getString("integral");
					product_price.setText(integralStr + " " + _context.getString(R.string.integral));
				}else{
					integralStr = null;
					productPrice = json_msg.getString("productPrice");
					product_price.setText(productPrice + " ₽");
				}

				productId = json_msg.getString("productId");
				productType = json_msg.getString("productType");
				isSale = json_msg.getString("isSale");
				//设置url
				if (message.content.contains("CurencyName")){
					if (json_msg.getString("productPrice") == null || json_msg.getString("productPrice").equals("null")){
						productPrice = "";
						CurrencyId = "";
					}
					CurencyName = json_msg.getString("CurencyName");
					companyUserName = json_msg.getString("companyUserName");
					companyUserId = json_msg.getString("companyUserId");
					productUrl = ApiUrls.productDetailUrl + "UserName=" + userName + "&id=" + productId
							+ "&CurencyName=" + CurencyName
							+ "&companyUserName=" + companyUserName
							+ "&companyUserId=" + companyUserId;
				}else{
					if (json_msg.getString("productPrice") == null || json_msg.getString("productPrice").contains("null")){
						productPrice = "";
						CurrencyId = "";
					}else{
						productPrice = "";
						CurrencyId = "";
					}
					productUrl = ApiUrls.productDetailUrl + "UserName=" + userName + "&id=" + productId;
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only product messages (fileType "14") open a detail screen. Other clicks do nothing.
		if (msg.fileType.equals("14")){
			Intent intent = new Intent();
			intent.setClass(_context, ProductDetialActivity.class);
			String url;
			// Sale takes precedence. isSale "1" uses the sale URL. Otherwise a non-empty integral
			// other than "0" uses the exchange URL, and the plain detail URL is the fallback.
			// Example: isSale "0", integral "30", id "7" gives exchangeProductDetailUrl +
			// "&ProductID=7".
			if (!TextUtils.isEmpty(isSale) && isSale.equals("1")){
				url = ApiUrls.saleProductDetailUrl + "&ProductID=" + productId;
			}else {
				if (!TextUtils.isEmpty(integralStr) && !integralStr.equals("0")){
					url = ApiUrls.exchangeProductDetailUrl + "&ProductID=" + productId;
				}else{
					url = ApiUrls.productDetailUrl + "&ProductID=" + productId;
				}
			}
			Log.i("ProductClick", "聊天点击产品=============" + url);
			// The chosen URL and the raw product id travel to ProductDetialActivity as extras.
			intent.putExtra("url",url);
			intent.putExtra("productId",productId);
			_context.startActivity(intent);
		}
	}
}
