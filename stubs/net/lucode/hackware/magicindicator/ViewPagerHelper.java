// Stand-in for MagicIndicator 1.x (net.lucode.hackware.magicindicator, not served by Maven Central), on the
// com.dalong.tablayoutindicator stand-in (the maker's fork of the same library): ViewPagerHelper.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        com.dalong.tablayoutindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
