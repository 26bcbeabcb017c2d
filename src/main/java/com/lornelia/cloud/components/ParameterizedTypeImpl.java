/*
 * Builds a java.lang.reflect.ParameterizedType by hand from a raw type and its type arguments. It
 * describes a top-level type, since it reports no owner.
 */
package com.lornelia.cloud.components;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type rawType;

    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Type rawType, Type[] typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    @Override
    @NonNull
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, so changes to the caller's array show up here.
        return typeArguments;
    }

    @Override
    @NonNull
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

}
