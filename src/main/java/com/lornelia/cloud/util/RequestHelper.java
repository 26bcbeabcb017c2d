package com.lornelia.cloud.util;

/**
 * The request helpers of {@link RxUtils} (subscribe, transformResponse, ioToMain), under the name
 * part of the app uses.
 */
public class RequestHelper extends RxUtils {
}
