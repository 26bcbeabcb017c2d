// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry): the view of one native express ad.
// No ad is ever loaded, so none is handed out; render() and destroy() keep their contract on an empty view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
