/*
 * Immutable holder that pairs an attachment's URL with the two drawables its list row shows. All
 * three values are fixed at construction and read back through getters, with no checks for null.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils;

import android.graphics.drawable.Drawable;

/** One attachment of AttachmentFragment's list: its URL and the icons its row shows. */
public class Attachment {
    private final String url;
    private final Drawable attachmentIcon;
    private final Drawable downloadIcon;

    public Attachment(String url, Drawable attachmentIcon, Drawable downloadIcon) {
        this.url = url;
        this.attachmentIcon = attachmentIcon;
        this.downloadIcon = downloadIcon;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getAttachmentIcon() {
        return attachmentIcon;
    }

    public Drawable getDownloadIcon() {
        return downloadIcon;
    }
}
