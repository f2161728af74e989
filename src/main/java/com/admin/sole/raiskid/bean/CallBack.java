package com.admin.sole.raiskid.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback of the HttpManager requests. The type argument of the anonymous subclass tells
 * which bean the reply is parsed into (getType); a raw subclass has no type argument and getType
 * returns null.
 */
public abstract class CallBack<T> {

    public abstract void onSuccess(HttpResponseEntity entity, T result);

    public abstract void onError(HttpResponseEntity entity);

    /**
     * The type argument given where the callback is created, e.g. ShortUrlBean for
     * new CallBack&lt;ShortUrlBean&gt;() {...}, or String for the raw-body callbacks.
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return null;
    }
}
