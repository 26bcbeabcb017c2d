// Stand-in for the Tencent LiteAV live player (com.tencent.rtmp, native, not served by Maven Central).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
