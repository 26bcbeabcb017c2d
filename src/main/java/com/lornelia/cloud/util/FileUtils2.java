package com.lornelia.cloud.util;

import java.io.File;

/**
 * File helpers beside FileUtils.
 */
public class FileUtils2 {

    /**
     * The file fileName in the folder dirPath; the folder is created when absent.
     */
    public static File createFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
