// Stand-in for BaseRecyclerViewAdapterHelper 2.x (its 2.x API is not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An entry of a {@link com.chad.library.adapter.base.BaseSectionQuickAdapter}: a section header or an item. */
public abstract class SectionEntity<T> {

    public boolean isHeader;

    public T t;

    public String header;

    /** A header entry with its title. */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    /** An item entry. */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
