/*
 * Sends one chat message to the server, uploading its attachments first when needed. send()
 * decides whether the attachments go through MessageAttachmentUploader. Each finished upload calls
 * onSuccess2, and once all are done the message is posted to ApiUrls.messageSendUrl through the
 * inherited requestData. The outcome reaches the caller's MessageSendCallback as the updated
 * message, or as null.
 */
package com.admin.sole.raiskid.network;

import android.util.Log;

import com.admin.sole.raiskid.action.ApiUrls;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.Page;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.farsunset.cim.nio.constant.CIMConstant;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSender extends HttpRequester implements OssFileUploader.UploadListener,RequestCallback{

    public HashMap<String,Object> requestParams = new HashMap<>();
    public  interface MessageSendCallback{
        public void onMessageSend(Message message);
    }

    Message message;
    MessageSendCallback callback2;
    int fileCount;
    int completedCount = 0;

    public MessageSender(Message message,MessageSendCallback callback){
        this.message = message;
        // The inherited callback points at this object, so request results come back to onSuccess
        // and onFailed below, while callback2 carries the outcome to the caller.
        this.callback = this;
        this.callback2 = callback;
    }

    public void send(){
        // Falls back to the server URL stored with the saved user when the shared config has none
        // yet.
        if(AppConfig.getInstance().serverUrl == null) {
            AppConfig.getInstance().serverUrl = UserDetailDao.getInstance().getUser().ServerUrl;
        }


        Log.i("Nimbus","11111111111111111111"+message.file);


        // Attachments are considered only when file is set and title isn't "1"; a title of "1"
        // sends the message straight away even with files.
        if(message.file!=null && (message.title == null || !message.title.equals("1") )){
           String[] paths = message.file.split(",");
            // file holds comma-separated paths: "a.jpg,b.jpg" gives fileCount 2, the number of
            // uploads onSuccess2 waits for.
            fileCount = paths.length;
            String url = "";
            // For type "1" the thumbnail sits one level deeper: content is JSON whose content
            // field is itself JSON holding thumbnail. Other types read thumbnail straight from
            // content.
            if(message.type.equals("1")){
                Log.i("Nimbus","当前发送的消息================"+message.content);
                if(message.content!=null && message.content.startsWith("{"))
                {
                    String text = JSON.parseObject(message.content).getString("content");
                    if(text!=null && text.startsWith("{")&&text.contains("thumbnail")) {
                        url = JSON.parseObject(JSON.parseObject(message.content).getString("content")).getString("thumbnail");
                    }
                }

            }else if (message.content!=null && message.content.startsWith("{") && message.content.contains("thumbnail")){
                url = JSON.parseObject(message.content).getString("thumbnail");

            }


            // Uploads run when no thumbnail was found, when it doesn't resolve to an http URL, or
            // for fileType "3". Otherwise the message is posted directly.
            if(url.equals("")||!ApiUtils.getFileUrl(url).startsWith("http")||message.fileType.equals("3")){

                new MessageAttachmentUploader(MessageSender.this.message).uploadAttachments(MessageSender.this);

            }
            else{
                super.requestData(new TypeReference<JSONObject>() {
                        }.getType(),
                        null, ApiUrls.messageSendUrl);
            }

        } else{
            Log.i("Nimbus","执行======");
            super.requestData(new TypeReference<JSONObject>() {
                    }.getType(),
                    null, ApiUrls.messageSendUrl);
        }

    }

    @Override
    public void onSuccess(Object data, List<?> paramList, Page page, String code, String url) {

        // Any code other than CODE_200 is reported to the caller as null.
        if(CIMConstant.ReturnCode.CODE_200.equals(code)){
            //消息发送成功后以服务端的id为准
            JSONObject obj = (JSONObject) data;
            this.message.gid = obj.getString("id");
            this.message.createTime = obj.getString("createTime");
            this.message.status = "1";
            callback2.onMessageSend(this.message);
        }else{
            callback2.onMessageSend(null);
        }
    }

    @Override
    public void onFailed(Exception e) {
        callback2.onMessageSend(null);
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Same keys on every call, so repeated calls overwrite the earlier values in the shared
        // map.
        requestParams.put("content",message.content);
        requestParams.put("title",message.title);
        requestParams.put("sender",message.sender);
        requestParams.put("receiver".trim(),message.receiver);
        requestParams.put("type",message.type);
        requestParams.put("fileType",message.fileType);
        requestParams.put("file",message.file);
        requestParams.put("niname",message.niname);

        requestParams.put("headimg",message.headimg);
        //上传当前登录用户id
        requestParams.put("usercustomerid",LoginInfo.getInstance().InfoID);
        return requestParams;
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess2(String url, File file){
        completedCount++;
        // Posts only when the count reaches fileCount exactly. With two files the first call just
        // increments and the second posts the message.
        if(fileCount==completedCount){
            super.requestData(new TypeReference<JSONObject>() {
                    }.getType(),
                    null, ApiUrls.messageSendUrl);
        }
    }

    @Override
    public void onError(Exception exception, String url) {
        // One failed upload reports null at once, and the message isn't posted.
        callback2.onMessageSend(null);
    }

}
