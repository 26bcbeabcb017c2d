/*
 * Wraps a possibly null value: get throws an ApiException with code "12" when it is null, so
 * callers expecting null should check isEmpty or call getIncludeNull.
 */
package com.lanvivia.voicemodel.net.response;

import android.support.annotation.Nullable;

import com.lanvivia.voicemodel.service2.exception.ApiException;

/**
 * @des 处理有空判断
 */
public class RespResult<M> {

    private final M optional;

    public RespResult(@Nullable M optional) {
        this.optional = optional;
    }

    public M get() {
        if (optional == null) {
            throw new ApiException("No value present", "12");
        }
        return optional;
    }

    public M getIncludeNull() {

        return optional == null ? null : optional;
    }

    public boolean isEmpty() {
        return optional == null;
    }
}
