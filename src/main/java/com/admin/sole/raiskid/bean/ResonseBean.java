package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "response" object of the VK friends.get reply: the friends in items.
 */
public class ResonseBean implements Serializable {

    private List<VkFriendsBean> items;

    public List<VkFriendsBean> getItems() {
        return items;
    }

    public void setItems(List<VkFriendsBean> items) {
        this.items = items;
    }
}
