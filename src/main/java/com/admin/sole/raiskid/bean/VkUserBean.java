/*
 * Holds the users.get reply as a list of ResponseBean entries, each carrying only a numeric id.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VK users.get reply: "response" is the list of users asked for.
 */
public class VkUserBean implements Serializable {

    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseBean> response) {
        this.response = response;
    }

    public static class ResponseBean implements Serializable {

        /**
         * Stored as a long; it reads 0 when never set.
         */
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
