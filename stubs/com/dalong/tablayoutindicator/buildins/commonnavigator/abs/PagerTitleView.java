// Stand-in for the maker's fork of MagicIndicator (com.dalong.tablayoutindicator, not served by any registry; same
// design as net.lucode.hackware.magicindicator 1.x): the fork's name for IPagerTitleView.
package com.dalong.tablayoutindicator.buildins.commonnavigator.abs;

public interface PagerTitleView extends IPagerTitleView {
}
