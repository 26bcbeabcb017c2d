package com.lornelia.cloud.core.common;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Reads what a stream holds from its first bytes: the MIME type of an image file (image/png,
 * image/jpeg, image/gif…), or null when it is not recognised.
 */
public class StreamUtil {

    public static String readString(InputStream stream) throws IOException {
        return URLConnection.guessContentTypeFromStream(new BufferedInputStream(stream));
    }
}
