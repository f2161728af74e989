package com.admin.sole.raiskid.network;

import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppConfig;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Stores a chat attachment on the chat server under its key (the file name the message carries),
 * where ApiUtils.getFileUrl(key) then finds it: a multipart POST of "key" and "file" to
 * serverUrl + "/cgi/file_upload.api". Blocking; call it off the main thread.
 */
public class OssFileUploader {

    public interface UploadListener {
        void onSuccess2(String url, File file);

        void onError(Exception exception, String url);
    }

    public static String getUploadUrl() {
        return AppConfig.getInstance().serverUrl + "/cgi/file_upload.api";
    }

    /**
     * Returns the address the uploaded file is served at; throws when the server does not answer
     * 200.
     */
    public static String upload(String key, File file) throws Exception {
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        try {
            HttpPost post = new HttpPost(getUploadUrl());
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("key", new StringBody(key, Charset.forName("UTF-8")));
            entity.addPart("file", new FileBody(file));
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (response.getEntity() != null) {
                EntityUtils.toString(response.getEntity());
            }
            if (status != 200) {
                throw new Exception("upload of " + key + " failed: HTTP " + status);
            }
            return ApiUtils.getFileUrl(key);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
