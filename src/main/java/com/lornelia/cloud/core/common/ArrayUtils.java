/*
 * Null-tolerant emptiness checks and linear first-match searches, repeated for each primitive
 * array type and for generic object arrays. The searches require a non-null array, scan from index
 * 0, and return -1 when the value is absent.
 */
package com.lornelia.cloud.core.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ArrayUtils {
    
    /**
     * Null and zero-length arrays both count as empty. The other isEmpty variants follow the same
     * rule.
     */
    public static boolean isEmptyByte(@Nullable byte[] byteArray) {
        return byteArray == null || byteArray.length == 0;
    }
    
    /**
     * The lowest matching index wins. For example, searching {3, 7, 7} for 7 returns 1.
     */
    public static int indexOfByte(@NonNull byte[] byteArray, byte value) {
        for (int i = 0; i < byteArray.length; i++) {
            if (byteArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isEmptyChar(@Nullable char[] charArray) {
        return charArray == null || charArray.length == 0;
    }
    
    public static int indexOfChar(@NonNull char[] charArray, char value) {
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isEmptyDouble(@Nullable double[] doubleArray) {
        return doubleArray == null || doubleArray.length == 0;
    }
    
    /**
     * Uses ==, so NaN is never found because NaN != NaN, while 0.0 and -0.0 match each other.
     */
    public static int indexOfDouble(@NonNull double[] doubleArray, double value) {
        for (int i = 0; i < doubleArray.length; i++) {
            if (doubleArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isEmptyFloat(@Nullable float[] floatArray) {
        return floatArray == null || floatArray.length == 0;
    }
    
    /**
     * Same == semantics as the double search: NaN never matches, and 0.0f equals -0.0f.
     */
    public static int indexOfFloat(@NonNull float[] floatArray, float value) {
        for (int i = 0; i < floatArray.length; i++) {
            if (floatArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isEmptyInt(@Nullable int[] intArray) {
        return intArray == null || intArray.length == 0;
    }
    
    public static int indexOfInt(@NonNull int[] intArray, int value) {
        for (int i = 0; i < intArray.length; i++) {
            if (intArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isEmptyLong(@Nullable long[] longArray) {
        return longArray == null || longArray.length == 0;
    }
    
    public static int indexOfLong(@NonNull long[] longArray, long value) {
        for (int i = 0; i < longArray.length; i++) {
            if (longArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static boolean isEmptyShort(@Nullable short[] shortArray) {
        return shortArray == null || shortArray.length == 0;
    }
    
    public static int indexOfShort(@NonNull short[] shortArray, short value) {
        for (int i = 0; i < shortArray.length; i++) {
            if (shortArray[i] == value) {
                return i;
            }
        }
        return -1;
    }
    
    public static <T> boolean isEmptyObject(@Nullable T[] objectArray) {
        return objectArray == null || objectArray.length == 0;
    }
    
    /**
     * Objects.equals lets a null value find the first null element, and non-null elements are
     * compared with their own equals.
     */
    public static <T> int indexOfObject(@NonNull T[] objectArray, T value) {
        for (int i = 0; i < objectArray.length; i++) {
            if (Objects.equals(objectArray[i], value)) {
                return i;
            }
        }
        return -1;
    }
}
