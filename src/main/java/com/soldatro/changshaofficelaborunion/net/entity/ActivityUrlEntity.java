/*
 * Pairs a link address with its name as two independent nullable Strings, with no checks.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 活动链接：链接地址与名称
 */
public class ActivityUrlEntity {

    private String urlLink;
    private String urlName;

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
