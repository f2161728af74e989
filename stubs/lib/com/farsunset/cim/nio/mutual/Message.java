// Stand-in for the farsunset CIM client library (com.farsunset.cim.nio, not served by any registry): written from this app's calls.
package com.farsunset.cim.nio.mutual;

import java.io.Serializable;

/** A message pushed by the IM server. The fields after receiver are this app's own additions. */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mid;
    private String type;
    private String title;
    private String content;
    private String file;
    private String fileType;
    private String sender;
    private String receiver;
    private String niname;
    private String headimg;
    private String usercustomerid;
    private String receivercustomerid;
    private String receiver_headimg;
    private String receiver_niname;
    private long timestamp;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getNiname() {
        return niname;
    }

    public void setNiname(String niname) {
        this.niname = niname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUsercustomerid() {
        return usercustomerid;
    }

    public void setUsercustomerid(String usercustomerid) {
        this.usercustomerid = usercustomerid;
    }

    public String getReceivercustomerid() {
        return receivercustomerid;
    }

    public void setReceivercustomerid(String receivercustomerid) {
        this.receivercustomerid = receivercustomerid;
    }

    public String getReceiver_headimg() {
        return receiver_headimg;
    }

    public void setReceiver_headimg(String receiver_headimg) {
        this.receiver_headimg = receiver_headimg;
    }

    public String getReceiver_niname() {
        return receiver_niname;
    }

    public void setReceiver_niname(String receiver_niname) {
        this.receiver_niname = receiver_niname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Wire form: {@code <message><mid>..</mid>...<timestamp>..</timestamp></message>}, one element per field. */
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<message>");
        XmlText.element(sb, "mid", mid);
        XmlText.element(sb, "type", type);
        XmlText.element(sb, "title", title);
        XmlText.element(sb, "content", content);
        XmlText.element(sb, "file", file);
        XmlText.element(sb, "fileType", fileType);
        XmlText.element(sb, "sender", sender);
        XmlText.element(sb, "receiver", receiver);
        XmlText.element(sb, "niname", niname);
        XmlText.element(sb, "headimg", headimg);
        XmlText.element(sb, "usercustomerid", usercustomerid);
        XmlText.element(sb, "receivercustomerid", receivercustomerid);
        XmlText.element(sb, "receiver_headimg", receiver_headimg);
        XmlText.element(sb, "receiver_niname", receiver_niname);
        XmlText.element(sb, "timestamp", String.valueOf(timestamp));
        sb.append("</message>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXmlString();
    }
}
