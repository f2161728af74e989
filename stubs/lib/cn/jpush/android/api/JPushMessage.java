// Stand-in for the JPush SDK (push service, not rebuilt): the tag/alias result message TagAliasManager fills.
package cn.jpush.android.api;

import java.util.Set;

/**
 * This stub only has setters, unlike the JPush SDK class, where getters such as getErrorCode,
 * getSequence, getAlias and getTags read the result.
 */
public class JPushMessage {
    private int errorCode;
    private int sequence;
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private boolean tagCheckOperator;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setCheckTag(String checkTag) {
        this.checkTag = checkTag;
    }

    public void setTagCheckStateResult(boolean tagCheckStateResult) {
        this.tagCheckStateResult = tagCheckStateResult;
    }

    public void setTagCheckOperator(boolean tagCheckOperator) {
        this.tagCheckOperator = tagCheckOperator;
    }

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + ", sequence=" + sequence + ", alias=" + alias + ", tags=" + tags
                + ", checkTag=" + checkTag + ", tagCheckStateResult=" + tagCheckStateResult
                + ", tagCheckOperator=" + tagCheckOperator + "}";
    }
}
