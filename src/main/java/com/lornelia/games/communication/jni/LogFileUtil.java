/*
 * Appends text lines to a fecLog.txt file whose location depends on the Android version: below API
 * Q it goes under /sdcard/data/data/, and from Q on it goes under the public Downloads directory.
 * makeDirectory and makeFile prepare the older location, and getFileFromBytes overwrites that same
 * file with raw bytes. I/O errors are caught inside the methods and not thrown to callers.
 */
package com.lornelia.games.communication.jni;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LogFileUtil {


    public static void fileWrite(String text) {
        // Picks the writer by SDK level; for example, API 28 uses the /sdcard/data/data/ path and
        // API 30 uses the Downloads path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            writeTxtToFile(text);
        } else {
            writeTxtTo(text);
        }
    }


    /**
     * 在指定目录下生成文件
     * @param fileName 文件名
     * @return 文件
     */
    public static File makeFile(String path, String fileName) {
        File file = null;
        makeDirectory(path);
        try {
            // path and fileName are joined with no separator, so path must end with one, as
            // "/sdcard/data/data/" does; the File is returned even if creation failed.
            file = new File(path + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e){
        }
        return file;
    }


    public static void makeDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories.
                file.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the contents of fecLog.txt with the bytes instead of appending; the File is
     * returned even when the write failed.
     */
    public static File getFileFromBytes(byte[] bytes) {
        makeFile("/sdcard/data/data/", "fecLog.txt");
        File file = null;
        BufferedOutputStream outputStream = null;
        String path = new StringBuilder().append( "/sdcard/data/data/" ).append( "fecLog.txt" ).toString();

        try {
            file = new File(path);
            FileOutputStream fileStream = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fileStream);
            outputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }


    /**
     * 生成文本文件
     * @param newStr 新增内容
     */
    public static void writeTxtToFile(String newStr) {
        makeFile("/sdcard/data/data/","fecLog.txt");

        String fileName = new StringBuilder().append( "/sdcard/data/data/" ).append( "fecLog.txt" ).toString();

        // Each entry ends with CRLF.
        newStr = newStr  + "\r\n";
        //将字符串写入到文本文件中
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Seeking to the current length makes the write an append; mode rwd syncs each content
            // write to storage, and getBytes uses the platform default charset.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                long fileLength = file.length();
                raf.seek(fileLength);
                raf.write(newStr.getBytes());
            }
        } catch (IOException e) {
        }
    }

    /**
     * Does the same append as writeTxtToFile, but in the public Downloads directory and without
     * the makeFile step.
     */
    public static void writeTxtTo(String newStr) {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/fecLog.txt";
        newStr = newStr  + "\r\n";
        //将字符串写入到文本文件中
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                long fileLength = file.length();
                raf.seek(fileLength);
                raf.write(newStr.getBytes());
            }
        } catch (IOException e) {
        }
    }
}
