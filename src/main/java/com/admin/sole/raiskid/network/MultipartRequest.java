/*
 * Volley request that builds a multipart/form-data body in memory from text fields and file paths,
 * and delivers the decoded reply as a string. getBody writes every non-null text field, then one
 * part per usable file path. Audio records are copied raw. Every other file is tried as a bitmap,
 * turned by its EXIF rotation and recompressed, or copied raw if it doesn't decode. Successes go
 * to the ResponseCallback through deliverResponse, and the same object serves as Volley's error
 * listener.
 */
package com.admin.sole.raiskid.network;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.admin.sole.raiskid.callback.ResponseCallback;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.BitmapUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.io.IOUtils;

public class MultipartRequest extends Request<String> {
    /**
     * Fixed boundary. getBodyContentType() reports the same value, so the header and the body always agree.
     */
    private String boundary = "---------------------------123821742118716";
    private ResponseCallback<String> listener;
    private Map<String, String> params;
    private Map<String, String> files;
    private String url;

    private String contentType = "multipart/form-data";

    public MultipartRequest(String url, Map<String, String> params, Map<String, String> files, ResponseCallback<String> listener) {
        // The third argument is Volley's error listener, so listener must also be a
        // Response.ErrorListener and receives failures there.
        super(Method.POST, url, listener);
        this.listener = listener;
        this.url = url;
        this.params = params;
        this.files = files;

        setShouldCache(false);
        // 30000 ms timeout with zero retries, so each upload is attempted once; caching is off as
        // well.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String mString = null;
        try {
            // Decodes with the charset named in the reply's Content-Type; Volley's
            // HttpHeaderParser falls back to ISO-8859-1 when none is given.
            mString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.v("qxr", "====mString===" + mString);
            return Response.success(mString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (params != null) {
            StringBuffer strBuf = new StringBuffer();
            Iterator<Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                String inputName = entry.getKey();
                String inputValue = entry.getValue();
                // Null values are skipped entirely, so the field is absent rather than empty.
                if (inputValue == null) {
                    continue;
                }
                // Each part begins with a line break before the delimiter, which also ends the
                // previous value. Fields {a=1} give CRLF, --boundary, CRLF, the disposition line,
                // a blank line and then 1.
                strBuf.append("\r\n").append("--").append(boundary).append("\r\n");
                strBuf.append("Content-Disposition: form-data; name=\""
                        + inputName + "\"\r\n\r\n");
                strBuf.append(inputValue);
            }
            try {
                // ByteArrayOutputStream.write(byte[]) is inherited from OutputStream and declares
                // IOException, hence the try around an in-memory write.
                bos.write(strBuf.toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (files != null) {
            Iterator<Entry<String, String>> iter = files.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                String inputName = entry.getKey();
                String inputValue = entry.getValue();
                // Paths that are null or shorter than two characters after trimming get no part at
                // all.
                if (inputValue == null || inputValue.trim().length() < 2) {
                    continue;
                }
                File file = new File(inputValue);
                String filename = file.getName();
                String contentType = null;
                // The type comes from the file name: "/x/pic.png" is image/png. A name ending in
                // audio_record gets amr/mp3/wmr and the sent filename audio_record.mp3, which
                // routes it to the raw copy below.
                if (filename.endsWith(".png")) {
                    contentType = "image/png";
                } else if (filename.endsWith("audio_record")) {
                    contentType = "amr/mp3/wmr";
                    filename += ".mp3";
                } else {
                    contentType = "application/octet-stream";
                }
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("\r\n").append("--").append(boundary)
                        .append("\r\n");
                strBuf.append("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + filename + "\"\r\n");
                strBuf.append("Content-Type:" + contentType + "\r\n\r\n");
                try {
                    bos.write(strBuf.toString().getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A missing file still gets the part header written just above, so the server
                // receives that part with an empty body.
                if (!file.exists()) {
                    continue;
                }
                // Everything except audio records, octet-stream files included, goes through
                // bitmap decode, rotation and recompression, unless it doesn't decode.
                if (!filename.endsWith("audio_record.mp3")) {
                    try {
                        writeCompressedImage(bos, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        writeFile(bos, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The closing delimiter ends the body even when no part was written.
        byte[] endData = ("\r\n--" + boundary + "--\r\n").getBytes();
        try {
            bos.write(endData);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // Must name the same boundary string that getBody() writes.
        return this.contentType + "; boundary=" + boundary;
    }

    private static void writeCompressedImage(
            OutputStream out, File file)
            throws IOException {
        int r;
        byte[] buf = new byte[1024];
        Bitmap bitmap = AppUtils.decodeBitmapSafe(file.getAbsolutePath());
        // A file that doesn't decode as a picture, such as a document, is sent as it is.
        if (bitmap == null) {
            writeFile(out, file);
            return;
        }
        // Rotation is applied before compression, so the sent bytes are the turned, recompressed
        // image rather than the original file.
        int orientation = AppUtils.readExifRotation(file.getAbsolutePath());
        ByteArrayOutputStream imageOut = new ByteArrayOutputStream();
        imageOut = BitmapUtils.compress(rotateBitmap(orientation, bitmap), imageOut);
        ByteArrayInputStream in = new ByteArrayInputStream(imageOut.toByteArray());
        DataInputStream dis = new DataInputStream(in);
        while ((r = dis.read(buf)) != -1) {
            out.write(buf, 0, r);
        }
        dis.close();

    }

    private static void writeFile(
            OutputStream out, File file)
            throws IOException {
        int r;
        byte[] buf = new byte[1024];
        // The whole file is read into memory first, then copied to out in 1 KB chunks.
        ByteArrayInputStream in = new ByteArrayInputStream(IOUtils.toByteArray(new FileInputStream(file)));
        DataInputStream dis = new DataInputStream(in);
        while ((r = dis.read(buf)) != -1) {
            out.write(buf, 0, r);
        }
        dis.close();
    }

    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Matrix.postRotate takes degrees, so orientation is used as an angle; 0 leaves the bitmap
        // unturned.
        matrix.postRotate(orientation);

        return AppUtils.createMatrixBitmapSafe(bitmap, bitmap.getWidth(), bitmap.getHeight(), matrix);
    }
}
