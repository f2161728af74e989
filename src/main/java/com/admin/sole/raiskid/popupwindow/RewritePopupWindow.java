/*
 * A bottom share sheet offering VK, OK, QR-code and WhatsApp sharing, in one of two modes chosen
 * by the constructor's shareStr. In "share" mode it encrypts and URL-encodes the logged-in user's
 * InfoID into a registration link and asks the server to shorten it. The reply supplies the short
 * link, the share text and an image URL, whose bitmap loads asynchronously into shareBitmap;
 * isFlag records that the reply parsed fully. In other modes, setPrams or setPrams2 supply the
 * title, description, bitmap and URL. A tap on any item dismisses the popup first, then shares
 * with whatever fields are set at that moment, so a tap before a network call or image load
 * finishes shares the fields as they stand.
 */
package com.admin.sole.raiskid.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.OkShareManager;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.ShortUrlBean;
import com.admin.sole.raiskid.dialog.ShareQrCodeDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.EncryptUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RewritePopupWindow extends PopupWindow {

    private View mView;
    /**
     * Filled by getShortUrl's callbacks with either the short link or the long URL passed in, or
     * directly by setPrams2; until one of those runs it is null.
     */
    String mShareUrl;
    String mShareContent;
    String mShareContent2;
    Bitmap mBitmap;
    String mTitle;
    String mDes;
    String bitmapUrlStr;
    /**
     * Set only from the image loader callback started in getShortUrl, so it is null until that
     * download completes.
     */
    private Bitmap shareBitmap = null;
    Activity mContext;
    String mShareStr;
    String mProductId;
    /**
     * Becomes true only after a short-url reply whose link, image URL and title were all read
     * without an exception; in "share" mode it gates both the VK and WhatsApp shares.
     */
    boolean isFlag=false;
    /**
     * shareStr must be non-null, since equals is called on it here and in initView; it is stored
     * before initView because the layout reads it. Only "share" starts the short-url request at
     * construction.
     */
    public RewritePopupWindow(Activity context, String shareStr) {
        super(context);
        mContext = context;
        mShareStr=shareStr;
        initView();
        if(mShareStr.equals("share")){
            try {
                String enCodeSourceURl = null;
                // If the utf-8 encoding were rejected, the catch below only prints the trace, no
                // request is made and mShareUrl stays null.
                enCodeSourceURl = ApiUrls.shareRegUrl+ URLEncoder.encode(EncryptUtils.encrypt(LoginInfo.getInstance().InfoID,
                        "ENCRYPTION_KEY"), "utf-8");
                getShortUrl(enCodeSourceURl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * shareUrl is not stored directly: mShareUrl is set only when the short-url call answers, with
     * the short link or with shareUrl as a fallback. A fully parsed reply also replaces
     * mShareContent with the server's title and sets isFlag.
     */
    public void setPrams(String shareContent,String productId, String shareUrl, String des, String Title, Bitmap bitmap) {
        mShareContent = shareContent;
        mTitle = Title;
        mDes=des;
        mBitmap=bitmap;
        mProductId=productId;
        getShortUrl(shareUrl);
    }


    /**
     * Unlike setPrams, the URL is kept as given, with no shortening. The bitmap loads
     * asynchronously, so mBitmap keeps its old value, possibly null, until onLoadingComplete runs.
     * Title is used for both the share content and the title.
     */
    public void setPrams2(String Title,String shareUrl, String des,String bitmapurl) {
        mShareContent=Title;
        mTitle = Title;
        mDes=des;
        try {
            ImageLoader.getInstance().loadImage(bitmapurl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mBitmap=loadedImage;
                }
            });
        }  catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        mShareUrl=shareUrl;
    }
    /**
     * Reads mShareStr, so it must run after that field is set. An empty string hides the share row
     * popupwindow_share_ll; any other value shows it. Both branches hide the description and show
     * the title.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popupwindow_share_layout, null);
        LinearLayout vk = (LinearLayout) mView.findViewById(R.id.popupwindow_share_vk_ll);
        LinearLayout ok = (LinearLayout) mView.findViewById(R.id.popupwindow_share_ok_ll);
        LinearLayout sendMsg = (LinearLayout) mView.findViewById(R.id.popupwindow_share_zxing_ll);
        ImageView cancelIv = (ImageView) mView.findViewById(R.id.popupwind_share_cancel_iv);
        ImageView sendMsgIv = (ImageView) mView.findViewById(R.id.popupwindow_share_zxing_iv);
        TextView sendMsgTv = (TextView) mView.findViewById(R.id.popupwindow_share_zxing_tv);
        LinearLayout yiwangShareLayout=(LinearLayout) mView.findViewById(R.id.popupwindow_share_ll);
        LinearLayout whatappShareLayout=(LinearLayout) mView.findViewById(R.id.popupwindow_share_whatsapp_ll);
        if(mShareStr.equals("")){
            yiwangShareLayout.setVisibility(View.GONE);
            mView.findViewById(R.id.popupwind_share_des_tv).setVisibility(View.GONE);
            mView.findViewById(R.id.popupwind_share_title_tv).setVisibility(View.VISIBLE);
        }else{
            mView.findViewById(R.id.popupwind_share_des_tv).setVisibility(View.GONE);
            mView.findViewById(R.id.popupwind_share_title_tv).setVisibility(View.VISIBLE);
            yiwangShareLayout.setVisibility(View.VISIBLE);
        }
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vk.setOnClickListener(itemOnclick);
        ok.setOnClickListener(itemOnclick);
        sendMsg.setOnClickListener(itemOnclick);
        whatappShareLayout.setOnClickListener(itemOnclick);
        // Full width and content height; the transparent drawable lets the layout's own background
        // show.
        this.setContentView(mView);
        // 设置布局的大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shared by all four share items. It dismisses before routing on the view id, so the sheet
     * closes even when nothing ends up being shared.
     */
    protected View.OnClickListener itemOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.popupwindow_share_vk_ll:
                    if(mShareStr.equals("share")){
                        // Each tap shares a half-size copy and keeps shareBitmap as it is:
                        // 800x600 is shared as 400x300. Nothing is shared until isFlag is
                        // set by a fully parsed short-url reply.
                        Matrix matrix = new Matrix();
                        matrix.setScale(0.5f, 0.5f);
                        Bitmap scaled = null;
                        if(shareBitmap!=null){
                            // createBitmap with a matrix returns a new bitmap, and filter=true
                            // smooths the downscale.
                            scaled = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(),
                                    shareBitmap.getHeight(), matrix, true);
                        }
                        if(isFlag){
                            AppUtils.shareToPlatform(mContext,"",mShareContent+" ",
                                    mContext.getString(R.string.app_name), scaled,mShareUrl);
                        }
                    }else{
                        Log.i("Draco","产品======"+mTitle+"==="+mDes+"==="+mShareUrl);
                        // Here a copy scaled to 0.3 is shared: 1000x1000 is shared as 300x300,
                        // and mBitmap is kept. With no bitmap, only text is shared, and only when
                        // mShareUrl is empty.
                        Matrix matrix = new Matrix();
                        matrix.setScale(0.3f, 0.3f);
                        if(mBitmap!=null){
                            Bitmap scaled = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                                    mBitmap.getHeight(), matrix, true);
                            AppUtils.shareToPlatform(mContext,mProductId,mTitle+ " ",
                                    mDes, scaled,mShareUrl);
                        }else{
                            if(TextUtils.isEmpty(mShareUrl)){
                                AppUtils.shareToPlatform(mContext,"",mShareContent2,
                                        mContext.getString(R.string.app_name), null,"");
                            }
                        }

                        Log.i("Draco","分享图片=============="+mBitmap);
                    }
                    break;
                // Outside "share" mode the static pendingOkShare flag is raised before authorize()
                // starts, so it is already true while authorization runs; in "share" mode it is
                // left unchanged.
                case R.id.popupwindow_share_ok_ll:
                    if(!mShareStr.equals("share")){
                        ProductDetialActivity.pendingOkShare=true;
                    }
                    OkShareManager.getInstance(mContext).authorize();
                    break;
                case R.id.popupwindow_share_zxing_ll:
                    // The QR dialog gets only the activity; none of this popup's share fields are
                    // passed to it.
                    new ShareQrCodeDialog(mContext).show();

                    break;
                // If shareToWhatsApp returns false, an "App_not_installed" event with an empty
                // payload is posted to EventBus in either mode.
                case R.id.popupwindow_share_whatsapp_ll:
                    if(mShareStr.equals("share")){
                        Matrix matrix = new Matrix();
                        matrix.setScale(0.5f, 0.5f);
                        Bitmap scaled = null;
                        if(shareBitmap!=null){
                            scaled = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(),
                                    shareBitmap.getHeight(), matrix, true);
                        }
                        // As with VK, nothing is sent until isFlag is true. The text is
                        // mShareContent, a space, then the URL, with the half-size image or null.
                        if(isFlag){
                            String shareContent=mShareContent+" "+mShareUrl;
                            if(!AppUtils.shareToWhatsApp(mContext,scaled, "Subject", shareContent)){
                                EventBus.getDefault().post("","App_not_installed");
                            }
                        }
                    }else{
                        // This branch sends mBitmap at full size, unscaled and possibly null, with
                        // no isFlag check.
                        String shareContent=mTitle+" "+mShareUrl;
                        if(!AppUtils.shareToWhatsApp(mContext,mBitmap, "Subject", shareContent)){
                            EventBus.getDefault().post("","App_not_installed");
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Posts {"url": shareurl} to the shortener. On every path a callback reaches, mShareUrl is
     * assigned: the parsed short link on full success, otherwise shareurl itself.
     */
    public void getShortUrl(final String shareurl){
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", shareurl);
        HttpManager.postWithParams(ApiUrls.shortUrl, params, new CallBack<ShortUrlBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, ShortUrlBean result) {
                // A null result, types or shorturl falls back to the long URL, as onError does.
                if(result!=null
                        &&result.getTypes()!=null&&result.getTypes().getShorturl()!=null){
                    String shorturl=result.getTypes().getShorturl();
                    try {
                        // shorturl is expected to be a JSON array whose first element is a string
                        // that itself holds a JSON object with "url_short". Anything else throws
                        // and falls to the catch.
                        JSONArray arr=new JSONArray(shorturl);
                        String rad=arr.getString(0);
                        JSONObject obj=new JSONObject(rad);
                        mShareUrl=obj.getString("url_short");
                        // An empty or null share list throws here, after mShareUrl was already set
                        // to the short link. The catch then restores the long URL, and isFlag
                        // stays false.
                        bitmapUrlStr=result.getTypes().getShare().get(0).getImg();
                        mShareContent=result.getTypes().getShare().get(0).getTitles();
                        ImageLoader.getInstance().loadImage(bitmapUrlStr, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                shareBitmap=loadedImage;
                            }
                        });
                        // Set once the image download has started, not once it has finished, so
                        // shareBitmap can still be null when isFlag is true.
                        isFlag=true;
                        LogUtils.print("msg",">>>>>>>>>>>>>>shareContent==="+mShareContent);
                    }catch (Exception e){
                        mShareUrl=shareurl;
                    }
                    Log.i("Draco","获取的短地址======"+mShareUrl);

                }else{
                    mShareUrl=shareurl;
                }

            }

            @Override
            public void onError(HttpResponseEntity entity) {
                mShareUrl=shareurl;
            }
        });
    }
}
