// Stand-in for the maker's fork of MagicIndicator (com.dalong.tablayoutindicator, not served by any registry; same
// design as net.lucode.hackware.magicindicator 1.x): the fork's second name for IPagerIndicator.
package com.dalong.tablayoutindicator.buildins.commonnavigator.base;

public interface PagerIndicator extends com.dalong.tablayoutindicator.buildins.commonnavigator.abs.PagerIndicator {
}
