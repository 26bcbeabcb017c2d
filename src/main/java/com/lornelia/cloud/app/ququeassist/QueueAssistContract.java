/*
 * Pairs the presenter call that requests a queue-assist state with the view callback that reports
 * the outcome.
 */
package com.lornelia.cloud.app.ququeassist;

import mvp.BaseView;

public interface QueueAssistContract {

  interface ViewContract extends BaseView {
    void onQueueAssistResult(boolean success, String msg);
  }

  interface PresenterContract {
    void requestQueueAssist(String userName, boolean open);
  }

}
