// Stand-in for AndroidVideoCache 2.7 (com.danikula.videocache, not served by Maven Central): the MD5 of the url, with the url's extension.
package com.danikula.videocache.file;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        String path = url.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        String extension = dot != -1 && dot > path.lastIndexOf('/') && dot + 2 + 4 > path.length() ? path.substring(dot + 1) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return extension.isEmpty() ? sb.toString() : sb + "." + extension;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
