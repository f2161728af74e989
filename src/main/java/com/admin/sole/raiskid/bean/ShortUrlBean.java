/*
 * Carries the short-link reply: Types holds the shortened link as raw text and a list of share
 * entries, each an image and a title string. Nothing here parses shorturl, so a reader must parse
 * that JSON array text itself to reach url_short.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * Short link reply: Types.shorturl holds the JSON array text of the shortener's answer
 * ([{"url_short":...}]), Types.share the share picture and title.
 */
public class ShortUrlBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        /**
         * Kept as a plain String, so its contents are not checked when the bean is filled.
         */
        private String shorturl;
        /**
         * May be null or empty; a reader taking the first entry must check both.
         */
        private List<ShareBean> share;

        public String getShorturl() {
            return shorturl;
        }

        public void setShorturl(String shorturl) {
            this.shorturl = shorturl;
        }

        public List<ShareBean> getShare() {
            return share;
        }

        public void setShare(List<ShareBean> share) {
            this.share = share;
        }

        public static class ShareBean {

            private String img;
            private String titles;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }
        }
    }
}
