/*
 * Defines the callback the presenter uses to report a saved off type and timeout.
 */
package com.lornelia.cloud.app.timedshutdown;

import mvp.BaseView;

public interface TimedShutDownContract {

    interface TimedShutDownView extends BaseView {

        void onTimeSelected(int type, String time);

    }
}
