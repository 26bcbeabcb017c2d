/*
 * Sink for ExposeManager.reportExposure: one int state plus four strings.
 */
package com.lornelia.cloud.expose;

/**
 * @描述 上报接口
 */
public interface ExposeReporter {
    void report( int status, String tag, String reason, String event, String that);
}
