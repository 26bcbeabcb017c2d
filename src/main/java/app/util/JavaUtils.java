/*
 * Static wrappers over java.util.Arrays, String charset conversion, File and reflection calls,
 * holding no state. Most delegate to one JDK call; invokeMethod and newInstanceOf build exact
 * parameter types from the arguments' runtime classes and rethrow lookup or call failures as
 * RuntimeException.
 */
package app.util;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;

public class JavaUtils {
    /**
     * 将byte[]转换成String字符串
     */
    public static String toStringWithCharset(byte[] bData, Charset c){
        return new String(bData,c);
    }

    /**
     * off or len reaching past the array throws IndexOutOfBoundsException, e.g. off 2 with len 3
     * on 4 bytes.
     */
    public static String toStringRange(byte[] bData, int off, int len, Charset c){
        return new String(bData, off, len, c);
    }
    /**
     * 比较byte[]
     */
    public static boolean bytesEqual(byte[] bData1,byte[] bData2){
        // True when both arrays are null or equal element by element; exactly one null gives
        // false.
        return Arrays.equals(bData1,bData2);
    }

    /**
     * 比较int[]
     */
    public static boolean intArraysEqual(int[] data1,int[] data2){
        return Arrays.equals(data1,data2);
    }

    /**
     * 比较Object[]
     */
    public static boolean objectArraysEqual(Object[] objs,Object[] objs2){
        return Arrays.equals(objs,objs2);
    }

    public static String arrayToString(Object[] objs){
        // A null array gives "null"; otherwise e.g. "[a, b]".
        return Arrays.toString(objs);
    }
    /**
     * 复制数组
     */
    public static boolean[] copyBooleanArray(boolean[] original, int newLength){
        // Arrays.copyOf truncates, or pads with false, zero or null, so copyIntArray({1,2}, 4)
        // gives {1,2,0,0}; a negative length throws NegativeArraySizeException.
        return Arrays.copyOf(original,newLength);
    }

    /**
     * 复制数组
     */
    public static byte[] copyByteArray(byte[] original, int newLength){
        return Arrays.copyOf(original,newLength);
    }

    /**
     * 复制数组
     */
    public static int[] copyIntArray(int[] original, int newLength){
        return Arrays.copyOf(original,newLength);
    }

    /**
     * 复制数组
     */
    public static long[] copyLongArray(long[] original, int newLength){
        return Arrays.copyOf(original,newLength);
    }

    /**
     * 复制数组
     */
    public static <T> T[] copyObjectArray(T[] original, int newLength){
        return Arrays.copyOf(original,newLength);
    }

    public static byte[] copyByteRange(final byte[] original, final int from, final int to){
        // to is exclusive and may pass the end, padding with defaults: {1,2,3} from 1 to 5 gives
        // {2,3,0,0}; from above to throws IllegalArgumentException.
        return Arrays.copyOfRange(original,from,to);
    }

    public static int[] copyIntRange(final int[] original, final int from, final int to){
        return Arrays.copyOfRange(original,from,to);
    }

    public static long[] copyLongRange(final long[] original, final int from, final int to){
        return Arrays.copyOfRange(original,from,to);
    }

    public static <T> T[] copyObjectRange(final T[] original, final int from, final int to){
        return Arrays.copyOfRange(original,from,to);
    }

    public static void deleteFile(File file){
         // File.delete's boolean result is dropped, so callers can't tell whether removal
         // happened.
         file.delete();
     }

    /**
     * 根据iso8859-1编码获取数组
     */
    public static byte[] toIso8859Bytes(String str){
        byte[] buffer= null;
        try {
            buffer = str.getBytes("iso8859-1");
        } catch (UnsupportedEncodingException e) {
            // buffer is still null here, so an unsupported charset yields null rather than an
            // exception.
            return buffer;
        }
        return buffer;
    }

    /**
     * 根据指定编码获取数组
     */
    public static byte[] toBytes(String url,Charset c){
       return  url.getBytes(c);
    }

    public static Field[] getDeclaredFieldsOf(Class<?> target) {
        // Includes private members of this class but no inherited ones; the getPublic variants
        // include inherited public members.
        return target.getDeclaredFields();
    }

    public static Method[] getDeclaredMethodsOf(Class<?> target) {
        return target.getDeclaredMethods();
    }

    public static Field[] getPublicFieldsOf(Class<?> target) {
        return target.getFields();
    }

    public static Method[] getPublicMethodsOf(Class<?> target) {
        return target.getMethods();
    }

    public static URL getResourceUrl(Class<?> target,String name){
        // A name without a leading '/' resolves against the class's package; the class-loader
        // variant below takes names without it.
        return target.getResource(name);
    }

    public static InputStream getResourceStream(Class<?> target,String name){
        return target.getClassLoader().getResourceAsStream(name);
    }

    public static void invokeMethod(final Object target, final String methodName,Object[] args) throws NoSuchMethodException {
        Class<?>[] parameterTypes = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            if(args[i] != null){
                // getDeclaredMethod needs exact types, so an argument 5 looks up a method taking
                // Integer, not int.
                parameterTypes[i] = args[i].getClass();
            }
        }
        // A null target returns silently, but args must still be non-null.
        if(target == null){
            return;
        }
        try {
            // Only the target's own class is searched, not superclasses; a private method is found
            // but invoking it throws IllegalAccessException.
            Method method = target.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.invoke(target, args);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
     public static boolean isAssignable(Class parent, Class child){
        // isAssignable(Number.class, Integer.class) is true; swapped, it is false.
        return parent.isAssignableFrom(child);
     }

    public static <T> T newInstanceOf(Class<T> clz, Object[] objs){
        Class<?>[] clzs = new Class[objs.length];
        for(int i = 0 ; i < objs.length ; i++){
            if(objs[i] != null){
                clzs[i] = objs[i].getClass();
            }
        }
        try {
            // Only public constructors are seen, matched exactly on the arguments' runtime classes
            // as in invokeMethod.
            Constructor<T> constructor = clz.getConstructor(clzs);
            return constructor.newInstance(objs);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String bytesToIso8859String(byte[] data){
        try {
            // Each byte becomes the char of the same unsigned value, e.g. 0xE9 becomes U+00E9.
            return new String(data,"iso8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
