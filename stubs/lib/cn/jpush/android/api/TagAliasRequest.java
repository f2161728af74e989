// Stand-in for the JPush SDK (push service, not rebuilt): one pending tag/alias request, as TagAliasManager reads it.
package cn.jpush.android.api;

import java.util.Set;

public class TagAliasRequest {
    public int action;
    public int protoType;
    public int sequence;
    public String alias;
    public Set<String> tags;
    public TagAliasCallback callback;
    private final long createdAt = System.currentTimeMillis();

    /** True once the request has waited longer than the given number of milliseconds. */
    public boolean isTimeout(long timeoutMillis) {
        return System.currentTimeMillis() - createdAt > timeoutMillis;
    }
}
