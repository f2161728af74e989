// Stand-in for the farsunset CIM client library (com.farsunset.cim.nio, not served by any registry): written from this app's calls.
package com.farsunset.cim.nio.mutual;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A request the client sends: a key (see CIMConstant.RequestKey) and string data. */
public class SentBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private final HashMap<String, String> data = new HashMap<String, String>();
    private long timestamp;

    public SentBody() {
        timestamp = System.currentTimeMillis();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Wire form: {@code <sent><key>..</key><timestamp>..</timestamp><data><k>v</k>...</data></sent>}. */
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<sent>");
        XmlText.element(sb, "key", key);
        XmlText.element(sb, "timestamp", String.valueOf(timestamp));
        sb.append("<data>");
        for (Map.Entry<String, String> e : data.entrySet()) {
            XmlText.element(sb, e.getKey(), e.getValue());
        }
        sb.append("</data>");
        sb.append("</sent>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXmlString();
    }
}
