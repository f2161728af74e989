// Stand-in for the farsunset CIM client library (com.farsunset.cim.nio, not served by any registry): written from this app's calls.
package com.farsunset.cim.nio.mutual;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The server's answer to a SentBody: the request key, a code (see CIMConstant.ReturnCode), a message and data. */
public class ReplyBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String code;
    private String message;
    private long timestamp;
    private final HashMap<String, String> data = new HashMap<String, String>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String get(String k) {
        return data.get(k);
    }

    public void put(String k, String v) {
        data.put(k, v);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Wire form: {@code <reply><key/><code/><message/><timestamp/><data><k>v</k>...</data></reply>}. */
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<reply>");
        XmlText.element(sb, "key", key);
        XmlText.element(sb, "code", code);
        XmlText.element(sb, "message", message);
        XmlText.element(sb, "timestamp", String.valueOf(timestamp));
        sb.append("<data>");
        for (Map.Entry<String, String> e : data.entrySet()) {
            XmlText.element(sb, e.getKey(), e.getValue());
        }
        sb.append("</data>");
        sb.append("</reply>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXmlString();
    }
}
