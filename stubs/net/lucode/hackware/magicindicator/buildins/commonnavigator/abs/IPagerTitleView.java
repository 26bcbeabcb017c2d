// Stand-in for MagicIndicator 1.x (net.lucode.hackware.magicindicator, not served by Maven Central), on the
// com.dalong.tablayoutindicator stand-in (the maker's fork of the same library): IPagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView extends com.dalong.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView {
}
