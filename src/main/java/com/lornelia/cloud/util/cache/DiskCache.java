/*
 * Each key maps to one file. Strings are stored as raw UTF-8, and the typed get and put go through
 * Gson to and from those strings. After each successful write, trim deletes the oldest files by
 * modification time. Methods that touch files are synchronized on the instance, so one cache
 * object never reads and writes at once.
 */
package com.lornelia.cloud.util.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache of JSON values, one file per key in the given folder. When the files together pass
 * maxSize, the least recently written ones are deleted.
 */
public class DiskCache {
    private final File directory;
    private final long maxSize;
    private final Gson gson = new Gson();

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, long maxSize) {
        directory.mkdirs();
        return new DiskCache(directory, maxSize);
    }

    private File file(String key) {
        // Characters outside A-Z, a-z, 0-9, "_", "." and "-" become "_". The hex hash prefix keeps
        // "a/b" and "a:b" apart, though both clean to "a_b".
        return new File(directory, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized String getString(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            // A single read may return fewer bytes than asked, so the loop keeps reading until the
            // buffer is full or end of file is reached.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void putString(String key, String value) {
        // Writing null deletes the key, so a later get returns null.
        if (value == null) {
            remove(key);
            return;
        }
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        trim();
    }

    public <T> T get(String key, Type type) {
        String json = getString(key);
        if (json == null) return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> void put(String key, T value, TypeToken<T> token) {
        put(key, value, token.getType());
    }

    public <T> void put(String key, T value, Type type) {
        putString(key, value == null ? null : gson.toJson(value, type));
    }

    public synchronized boolean contains(String key) {
        return file(key).exists();
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    public void close() {
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) return;
        long size = 0;
        for (File f : files) size += f.length();
        if (size <= maxSize) return;
        // Files are sorted oldest first and deleted until the total fits. For example, with
        // maxSize 100 and files of 60, 50 and 30 oldest first (140 in all), only the 60 goes. The
        // file just written is newest, so it is deleted last.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (size <= maxSize) break;
            size -= f.length();
            f.delete();
        }
    }
}
