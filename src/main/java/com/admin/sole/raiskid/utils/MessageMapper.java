/*
 * Converts a message object from the chat library into the app's own stored message or request
 * message, copying fields one by one.
 */
package com.admin.sole.raiskid.utils;

import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.RequestMessage;

public class MessageMapper {

    public static Message toEntity(com.farsunset.cim.nio.mutual.Message nioMessage){

        Message message = new Message();
        message.content = nioMessage.getContent();
        message.file = nioMessage.getFile();
        message.title = nioMessage.getTitle();
        message.fileType = nioMessage.getFileType();
        message.receiver = nioMessage.getReceiver();
        message.sender = nioMessage.getSender();
        message.type = nioMessage.getType();
        // The library's message id is stored in gid.
        message.gid = nioMessage.getMid();
        // The timestamp is kept as its decimal text, e.g. 1500 becomes "1500".
        message.createTime = String.valueOf(nioMessage.getTimestamp());
        message.niname = nioMessage.getNiname();

        // A missing head image is replaced by the text "a", so headimg is never null after
        // mapping.
        if(nioMessage.getHeadimg() == null){
            message.headimg = "a";
        }else {
            message.headimg = nioMessage.getHeadimg();
        }
        message.usercustomerid = nioMessage.getUsercustomerid();
        message.receivercustomerid = nioMessage.getReceivercustomerid();
        message.receiver_headimg = nioMessage.getReceiver_headimg();
        message.receiver_niname = nioMessage.getReceiver_niname();
        // Both status fields start as "0" for every converted message.
        message.status = "0";
        message.read_status = "0";
        return message;
    }



    /**
     * Copies the same core fields as toEntity, including id and time, but no nickname, head image,
     * customer ids or read status.
     */
    public static RequestMessage toRequest(com.farsunset.cim.nio.mutual.Message nioMessage){

        RequestMessage message = new RequestMessage();
        message.content = nioMessage.getContent();
        message.file = nioMessage.getFile();
        message.title = nioMessage.getTitle();
        message.fileType = nioMessage.getFileType();
        message.receiver = nioMessage.getReceiver();
        message.sender = nioMessage.getSender();
        message.type = nioMessage.getType();
        message.gid = nioMessage.getMid();
        message.createTime = String.valueOf(nioMessage.getTimestamp());
        message.status = "0";
        return message;
    }


}
