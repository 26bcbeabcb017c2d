// Stand-in for MagicIndicator 1.x (net.lucode.hackware.magicindicator, not served by Maven Central), on the
// com.dalong.tablayoutindicator stand-in (the maker's fork of the same library): CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;

public class CommonNavigator extends com.dalong.tablayoutindicator.buildins.commonnavigator.CommonNavigator {
    public CommonNavigator(Context context) {
        super(context);
    }
}
