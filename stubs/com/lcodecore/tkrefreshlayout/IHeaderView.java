// Stand-in for TwinklingRefreshLayout 1.0 (com.lcodecore.tkrefreshlayout, not served by Maven Central): a refresh header.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
