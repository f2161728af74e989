// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
// Not a class of the real SDK: the local stand-in for the VK API server that every VKRequest asks.
package com.vk.sdk.api;

import com.vk.sdk.VKAccessToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class VKLocalApi {
    private static JSONObject account;
    private static final List<JSONObject> friends = new ArrayList<>();
    private static final Set<String> joinedGroups = new HashSet<>();
    private static final List<String> executed = new ArrayList<>();
    private static int lastId = 1000;

    private VKLocalApi() {
    }

    public static synchronized void setAccount(String userId, String firstName, String lastName, String photoUrl) {
        friends.clear();
        joinedGroups.clear();
        if (userId == null) {
            account = null;
            return;
        }
        try {
            account = new JSONObject();
            account.put("id", idValue(userId));
            account.put("first_name", firstName);
            account.put("last_name", lastName);
            account.put("photo", photoUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void addFriend(String id, String firstName, String lastName, String photoMedium) {
        try {
            JSONObject friend = new JSONObject();
            friend.put("id", idValue(id));
            friend.put("first_name", firstName);
            friend.put("last_name", lastName);
            friend.put("photo_medium", photoMedium);
            friend.put("domain", "id" + id);
            friends.add(friend);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized boolean hasAccount() {
        return account != null;
    }

    public static synchronized String accountUserId() {
        return account != null ? String.valueOf(account.opt("id")) : null;
    }

    public static synchronized List<String> executedRequests() {
        return new ArrayList<>(executed);
    }

    /** The JSON the API answers a method with: {"response": ...} or {"error": {...}}. */
    static synchronized JSONObject answer(String method, VKParameters params) throws JSONException {
        executed.add(method + " " + params);
        VKAccessToken token = VKAccessToken.currentToken();
        if (token == null || account == null || !String.valueOf(account.opt("id")).equals(token.userId)) {
            return error(5, "User authorization failed: no access_token passed.");
        }
        JSONObject result = new JSONObject();
        // users.get answers with the signed-in account whatever user_ids or fields are passed,
        // unlike the VK API, which returns the users that were asked for.
        if ("users.get".equals(method)) {
            result.put("response", new JSONArray().put(account));
        } else if ("friends.get".equals(method) || "friends.search".equals(method)) {
            String q = params.get("q") != null ? String.valueOf(params.get("q")).toLowerCase(Locale.ROOT) : "";
            JSONArray items = new JSONArray();
            for (JSONObject friend : friends) {
                String name = (friend.optString("first_name") + " " + friend.optString("last_name")).toLowerCase(Locale.ROOT);
                // The q filter is applied to friends.get as well as friends.search, unlike the VK
                // API, where only friends.search searches by name.
                if (q.isEmpty() || name.contains(q)) {
                    items.put(friend);
                }
            }
            result.put("response", new JSONObject().put("count", items.length()).put("items", items));
        } else if ("groups.isMember".equals(method)) {
            result.put("response", joinedGroups.contains(String.valueOf(params.get("group_id"))) ? 1 : 0);
        } else if ("groups.join".equals(method)) {
            joinedGroups.add(String.valueOf(params.get("group_id")));
            result.put("response", 1);
        } else if ("photos.saveMessagesPhoto".equals(method)) {
            JSONObject photo = new JSONObject().put("id", ++lastId).put("owner_id", account.opt("id"));
            result.put("response", new JSONArray().put(photo));
        } else if ("messages.send".equals(method)) {
            result.put("response", ++lastId);
        } else if ("wall.post".equals(method)) {
            result.put("response", new JSONObject().put("post_id", ++lastId));
        } else {
            return error(3, "Unknown method passed");
        }
        return result;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", message));
    }

    private static Object idValue(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id;
        }
    }
}
