// Stand-in for the maker's fork of MagicIndicator (com.dalong.tablayoutindicator, not served by any registry; same
// design as net.lucode.hackware.magicindicator 1.x).
package com.dalong.tablayoutindicator.buildins.commonnavigator.abs;

import java.util.List;

import com.dalong.tablayoutindicator.buildins.commonnavigator.model.PositionData;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
