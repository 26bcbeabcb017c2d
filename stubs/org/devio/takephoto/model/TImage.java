// Stand-in for TakePhoto 4.1 (org.devio.takephoto, not served by Maven Central): a picked image (no compression here, so the
// compressed path is the original).
package org.devio.takephoto.model;

public class TImage {
    private String originalPath;
    private String compressPath;

    public TImage(String path) {
        this.originalPath = path;
        this.compressPath = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
