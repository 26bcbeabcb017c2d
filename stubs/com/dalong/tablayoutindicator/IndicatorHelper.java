// Stand-in for the maker's fork of MagicIndicator (com.dalong.tablayoutindicator, not served by any registry; same
// design as net.lucode.hackware.magicindicator 1.x): the fork's name for ViewPagerHelper.bind.
package com.dalong.tablayoutindicator;

import androidx.viewpager.widget.ViewPager;

public class IndicatorHelper {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
