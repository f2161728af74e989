/*
 * Downloads one image on a background thread into the Download folder of external storage,
 * registers it with the media store, and shows the resulting message as a long toast on the main
 * thread. The address and media type come from the constructor.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.admin.sole.raiskid.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {

    private String url;
    private Context context;
    private String mediaType;

    @Override
    protected String doInBackground(String... parames) {
        return downloadImage(parames);
    }

    @Override
    protected void onPostExecute(String result) {
        showToast(result);
    }

    public ImageDownloadTask(Context context, String url, String mediaType) {
        this.context = context;
        this.url = url;
        this.mediaType = mediaType;
    }


    protected String downloadImage(String... parames) {

        // Files go to <external storage>/Download, which is created here when missing.
        String path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(path + "/Download");
        if (!dir.exists()) // 判断文件目录是否存在
        {
            dir.mkdirs();
        }
        File file = null;
        String resultToast = "";
        String filename = "";
        // Media type "1" always saves as a PNG named by the current time in milliseconds; any
        // other type takes its extension from the address.
        if (mediaType != null && mediaType.equals("1")) {
            filename = new Date().getTime() + ".png";
            file = new File(path + "/Download/" + filename);
        } else {
            // Example: for .../img.png/thumb the text after the last dot is ".png/thumb", cut
            // after the slash to "thumb", then given ".jpg", so the name ends in "thumb.jpg"; for
            // .../a.gif it stays ".gif".
            int start = url.lastIndexOf(".");
            String ext = url.substring(start);
            if (ext.contains("/")) {
                ext = ext.substring(ext.lastIndexOf("/") + 1);
            }
            if (!ext.contains(".")) {
                ext = ext + ".jpg";
            }
            filename = new Date().getTime() + ext;
            file = new File(path + "/Download", filename);
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            URL m = new URL(url);
            URLConnection conn = m.openConnection();
            // Only the connect step has a 20 second limit; no read timeout is set here.
            conn.setConnectTimeout(20 * 1000);
            InputStream is = conn.getInputStream();
            try {
                byte[] array = new byte[1024 * 4];
                OutputStream os = new FileOutputStream(file);
                try {
                    int len = -1;
                    // Copies in 4 KB chunks until end of stream; the nested finally blocks close
                    // the file and then the network stream even when a copy fails.
                    while ((len = is.read(array)) != -1) {
                        os.write(array, 0, len);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            resultToast = context.getResources().getString(R.string.save_path);

        } catch (Exception e) {

            // On any failure the partly written file is deleted, and the failure text plus the
            // exception message is returned without the media store insert or scan.
            resultToast = (context.getResources().getString(R.string.save_fail) + e.getLocalizedMessage());
            file.delete();
            return resultToast;
        }

        try {
            // Runs only after a successful download.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/Download")));
        return resultToast;
    }

    protected void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

}
