package com.lornelia.cloud.core.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class PathUtils {
    
    private static final char SEPARATOR = '/';
    
    private static final char EXTENSION_SEPARATOR = '.';
    
    private PathUtils() {
    
    }
    
    @NonNull
    public static String normalize(@NonNull String filePath) {
        return removeExtension(getFileName(filePath));
    }
    
    @NonNull
    public static String getParentPath(@NonNull String path) {
        int index = lastIndexOfSeparator(path);
        return index != -1 ? path.substring(0, index) : ".";
    }
    
    @NonNull
    public static String getParentPathWithSeparator(@NonNull String path) {
        String parentPath = getParentPath(path);
        return parentPath + SEPARATOR;
    }
    
    @NonNull
    public static String getExtension(@NonNull String filePath) {
        int index = lastIndexOfExtensionDot(filePath);
        return index != -1 ? filePath.substring(index + 1) : "";
    }
    
    @NonNull
    public static String getFileName(@NonNull String filePath) {
        return filePath.substring(lastIndexOfSeparator(filePath) + 1);
    }
    
    public static int lastIndexOfExtensionDot(@NonNull String filePath) {
        int separatorIndex = lastIndexOfSeparator(filePath);
        int dotIndex = filePath.lastIndexOf(EXTENSION_SEPARATOR);
        return separatorIndex > dotIndex ? -1 : dotIndex;
    }
    
    public static int lastIndexOfSeparator(@NonNull String filePath) {
        return filePath.lastIndexOf(SEPARATOR);
    }
    
    public static boolean isValidFileName(@NonNull String fileName) {
        return !TextUtils.isEmpty(fileName) && fileName.indexOf(SEPARATOR) == -1 && fileName.indexOf('\u0000') == -1;
    }
    
    public static boolean isValidPath(@NonNull String path) {
        return !TextUtils.isEmpty(path) && path.indexOf('\u0000') == -1;
    }
    
    @NonNull
    public static String removeExtension(@NonNull String filePath) {
        int index = lastIndexOfExtensionDot(filePath);
        return index != -1 ? filePath.substring(0, index) : filePath;
    }
    
    @NonNull
    public static String replaceExtension(@NonNull String filePath, @NonNull String ext) {
        String cutFilePath = removeExtension(filePath);
        return !TextUtils.isEmpty(ext) ? cutFilePath + '.' + ext : cutFilePath;
    }
}
