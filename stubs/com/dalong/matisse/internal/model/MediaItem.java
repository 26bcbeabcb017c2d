// Stand-in for the maker's fork of Matisse (com.dalong.matisse, not served by any registry): a picked media item.
package com.dalong.matisse.internal.model;

public class MediaItem {
    private final String uri;
    private final String path;
    private final String mimeType;

    public MediaItem(String uri, String path, String mimeType) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    /** True when the item is a file on this device. */
    public boolean isLocal() {
        return path != null;
    }
}
