/*
 * Small stand-in for the Pgyer SDK (com.pgyersdk), written from the app's calls; the SDK is not
 * served by any registry.
 */
package com.pgyersdk.javabean;

/** A newer version of the app, as the update check describes it. */
public class AppBean {

    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
