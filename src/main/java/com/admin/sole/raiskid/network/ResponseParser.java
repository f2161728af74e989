package com.admin.sole.raiskid.network;

import com.admin.sole.raiskid.bean.AreaUtilDao;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Turns the body of a successful HttpManager request into the object its callback expects (Gson,
 * field names as the server sends them). A body that can't be read as the asked type reaches the
 * callback as an error with code PARSE_ERROR and a null result.
 */
public class ResponseParser {

    public static final int PARSE_ERROR = 102;

    private static final Gson gson = new Gson();

    /**
     * The area tree (GetArea): a JSON array of AreaUtilDao, delivered as an ArrayList.
     */
    public static void parseResult(String body, ResultCallback callback, HttpResponseEntity entity) {
        Type type = new TypeToken<ArrayList<AreaUtilDao>>() {
        }.getType();
        deliver(body, type, callback, entity);
    }

    public static void parseTypedResult(String body, TypeToken<?> typeToken, ResultCallback callback, HttpResponseEntity entity) {
        deliver(body, typeToken.getType(), callback, entity);
    }

    /**
     * A body starting with "&&" is a message, not a bean: it is passed on as the raw string.
     */
    public static void parseTypedDirect(String body, TypeToken<?> typeToken, ResultCallback callback, HttpResponseEntity entity) {
        if (body != null && body.startsWith("&&")) {
            callback.onResult(entity, body);
            return;
        }
        deliver(body, typeToken.getType(), callback, entity);
    }

    /**
     * An Integer: the body itself when it is a number, else the envelope's "Content" value.
     */
    public static void parseDataResult(String body, ResultCallback callback, HttpResponseEntity entity) {
        Integer value;
        try {
            String text = body == null ? "" : body.trim();
            if (text.matches("-?\\d+")) {
                value = Integer.valueOf(text);
            } else {
                JsonElement content = new JsonParser().parse(text).getAsJsonObject().get("Content");
                value = content == null || content.isJsonNull() ? null : content.getAsInt();
            }
        } catch (RuntimeException e) {
            callback.onResult(new HttpResponseEntity(PARSE_ERROR, String.valueOf(e.getMessage())), null);
            return;
        }
        callback.onResult(entity, value);
    }

    public static void parseRawResult(String body, ResultCallback callback, HttpResponseEntity entity) {
        callback.onResult(entity, body);
    }

    /**
     * Parses into the callback's own type argument; a raw CallBack (no type argument) gets the body
     * string.
     */
    public static void parseCallback(String body, CallBack callback, HttpResponseEntity entity) {
        parseWithType(body, callback, entity, callback.getType());
    }

    public static void parseWithType(String body, CallBack callback, HttpResponseEntity entity, Type type) {
        if (type == null) {
            callback.onSuccess(entity, body);
            return;
        }
        Object result;
        try {
            result = gson.fromJson(body, type);
        } catch (RuntimeException e) {
            callback.onError(new HttpResponseEntity(PARSE_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        callback.onSuccess(entity, result);
    }

    private static void deliver(String body, Type type, ResultCallback callback, HttpResponseEntity entity) {
        Object result;
        try {
            result = gson.fromJson(body, type);
        } catch (RuntimeException e) {
            callback.onResult(new HttpResponseEntity(PARSE_ERROR, String.valueOf(e.getMessage())), null);
            return;
        }
        callback.onResult(entity, result);
    }
}
