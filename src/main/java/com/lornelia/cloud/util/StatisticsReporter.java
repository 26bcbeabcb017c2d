package com.lornelia.cloud.util;

/**
 * The analytics events of {@link AnalyticsEvents}, under the name part of the app uses.
 */
public class StatisticsReporter extends AnalyticsEvents {

    /** Reports a failed step (page, error code, error text) like buildErrorParams. */
    public static void reportFailure(String page, String errorCode, String errorContent) {
        buildErrorParams(page, errorCode, errorContent);
    }
}
