/*
 * Wraps a string-keyed map in a Serializable object; the setter stores the given map and the
 * getter returns it unchanged.
 */
package com.admin.sole.raiskid.action;

import java.io.Serializable;
import java.util.Map;

public class MapHolder implements Serializable {
    private Map<String, Object> values;

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
