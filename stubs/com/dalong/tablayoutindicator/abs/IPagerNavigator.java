// Stand-in for the maker's fork of MagicIndicator (com.dalong.tablayoutindicator, not served by any registry; same
// design as net.lucode.hackware.magicindicator 1.x): the navigator a MagicIndicator shows.
package com.dalong.tablayoutindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
