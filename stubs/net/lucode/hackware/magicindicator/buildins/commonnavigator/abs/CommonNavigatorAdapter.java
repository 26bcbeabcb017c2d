// Stand-in for MagicIndicator 1.x (net.lucode.hackware.magicindicator, not served by Maven Central), on the
// com.dalong.tablayoutindicator stand-in (the maker's fork of the same library): CommonNavigatorAdapter.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter extends com.dalong.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    @Override
    public abstract IPagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract IPagerIndicator getIndicator(Context context);
}
