/*
 * Dialog that builds a sharing QR code each time it is shown. The logged-in user's InfoID is
 * encrypted with EncryptUtils and URL-encoded as UTF-8. It is appended to ApiUrls.shareRegUrl, and
 * the result is rendered as a 600-pixel QR bitmap. The promo code row is made visible only when
 * LoginInfo holds a non-blank code.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.utils.EncryptUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.zxing.encoding.QrCodeEncoder;

import java.net.URLEncoder;

public class ShareQrCodeDialog extends Dialog {

    private Context mContext;
    private View view;

    public ShareQrCodeDialog(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.share_qr_code_layout, null);
        setContentView(view);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = 1;
        lp.y = 16;
        // Tapping outside the dialog closes it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {

        // Rebuilding the code on every show means the image reflects the login info current at
        // that moment.
        createQr_Code();

        super.show();
    }

    private void createQr_Code() {
        ImageView imageView = (ImageView) view.findViewById(R.id.share_qr_code_iv);

        TextView qr_promocode_tv = (TextView) view.findViewById(R.id.share_qr_promocode_tv);

        LinearLayout qr_promocode_ll = (LinearLayout) view.findViewById(R.id.share_qr_promocode_ll);

        Log.i("Orion", "获取推广码===========" + LoginInfo.getInstance().PromoCode);

        // A blank promo code leaves the row at whatever visibility the layout or an earlier call
        // gave it.
        if(!MessageUtils.isBlank(LoginInfo.getInstance().PromoCode)){

            qr_promocode_tv.setText(LoginInfo.getInstance().PromoCode);

            qr_promocode_ll.setVisibility(View.VISIBLE);

        }


        try {
            String Key = LoginInfo.getInstance().InfoID;

            String encrypt = EncryptUtils.encrypt(Key, "ENCRYPT_KEY_PLACEHOLDER");

            String url = "";
            // URL-encoding lets reserved characters in the encrypted text stay part of a single
            // URL value.
            url = url + ApiUrls.shareRegUrl + URLEncoder.encode(encrypt, "utf-8");

            // 600 is the pixel size passed to the QR encoder for the bitmap.
            Bitmap mbitmap = QrCodeEncoder.createQrCode(url, 600);

            imageView.setImageBitmap(mbitmap);

        } catch (Exception e) {

            // On any exception the image view keeps its previous content, and show() still
            // displays the dialog.
            e.printStackTrace();
        }
    }
}
