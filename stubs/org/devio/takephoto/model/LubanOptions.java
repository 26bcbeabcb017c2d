// Stand-in for TakePhoto 4.1 (org.devio.takephoto, not served by Maven Central): Luban compression limits (kept; no compression here).
package org.devio.takephoto.model;

/**
 * Only setters exist, so these limits are never read; the library passes them to Luban
 * compression.
 */
public class LubanOptions {
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSize) {
            options.setMaxSize(maxSize);
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.setMaxWidth(maxWidth);
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.setMaxHeight(maxHeight);
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
