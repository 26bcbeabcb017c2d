package com.lornelia.cloud.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter a screen names as a type argument of its base class (e.g.
 * FooActivity extends BaseAcitivity&lt;FooPresenter&gt;).
 */
public class GenericTypeUtil {

    /**
     * A new instance of the index-th type argument of the nearest generic superclass of o's
     * class, or null when there is none or it cannot be created (abstract, no public no-arg
     * constructor, or a type variable).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getGenericType(Object o, int index) {
        Class<?> c = o.getClass();
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    try {
                        return (T) ((Class<?>) args[index]).newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }

    public static <T> T createTypeInstance(Object o, int index) {
        return getGenericType(o, index);
    }
}
