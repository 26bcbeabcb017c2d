package com.lanvivia.voicemodel.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by the type argument at index of the owner's generic superclass
 * (BaseActivity&lt;P&gt;, BaseFragment&lt;P&gt;, BaseService&lt;P&gt;); null where there is none.
 */
public class InstanceUtil {
    public static Object getInstance(Object owner, int index) {
        Class<?> c = owner.getClass();
        while (c != null && c != Object.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    try {
                        return ((Class<?>) args[index]).newInstance();
                    } catch (Exception e) {
                        LogUtil.e("presenter", e);
                        return null;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
