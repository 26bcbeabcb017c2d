/*
 * Turns a failed request's Throwable into a type code and a localized message for the screen.
 * getException is the only way to build one. It tests the throwable's class in a fixed order and
 * returns a new object on each call. Callers then read getExceptionType and getExceptionMsg.
 */
package com.lornelia.base.io.exception;

import android.content.Context;

import com.lornelia.dlbaselib.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * What went wrong with a request, for the screen to show: 1 no connection, 2 timed out, 3 the
 * server answered with an error, 4 anything else.
 */
public class DLException {

    public static final int TYPE_NO_NETWORK = 1;
    public static final int TYPE_TIMEOUT = 2;
    public static final int TYPE_SERVER = 3;
    public static final int TYPE_OTHER = 4;

    private final int exceptionType;
    private final String exceptionMsg;

    private DLException(int exceptionType, String exceptionMsg) {
        this.exceptionType = exceptionType;
        this.exceptionMsg = exceptionMsg;
    }

    public static DLException getException(Context context, Throwable throwable) {
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return new DLException(TYPE_NO_NETWORK, context.getString(R.string.base_error_no_network));
        }
        if (throwable instanceof SocketTimeoutException) {
            return new DLException(TYPE_TIMEOUT, context.getString(R.string.base_error_timeout));
        }
        // UnknownHostException, ConnectException and SocketTimeoutException are IOExceptions too,
        // so the earlier checks must stay first. Any other IOException counts as a server error.
        if (throwable instanceof retrofit2.HttpException || throwable instanceof IOException) {
            return new DLException(TYPE_SERVER, context.getString(R.string.base_error_server));
        }
        // A null throwable also ends here, since instanceof is false for null.
        return new DLException(TYPE_OTHER, context.getString(R.string.base_error_other));
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
