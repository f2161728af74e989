// Stand-in for the JPush SDK (push service, not rebuilt): the tag/alias result callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
