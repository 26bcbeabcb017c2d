// Stand-in for MagicIndicator 1.x (net.lucode.hackware.magicindicator, not served by Maven Central), on the
// com.dalong.tablayoutindicator stand-in (the maker's fork of the same library): CommonPagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonPagerTitleView extends com.dalong.tablayoutindicator.buildins.commonnavigator.titles.CommonPagerTitleView implements IPagerTitleView {
    public CommonPagerTitleView(Context context) {
        super(context);
    }
}
