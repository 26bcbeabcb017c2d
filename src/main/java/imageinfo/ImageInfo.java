package imageinfo;

/**
 * Size and MIME type of an image file, read without decoding its pixels (see ImageInfoDecoder).
 * A side that could not be read is 0 or less.
 */
public class ImageInfo {

    public final int width;
    public final int height;
    public final String mimeType;

    public ImageInfo(int width, int height, String mimeType) {
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
    }
}
