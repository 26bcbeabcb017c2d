// Stand-in for MagicIndicator 1.x (net.lucode.hackware.magicindicator, not served by Maven Central), on the
// com.dalong.tablayoutindicator stand-in (the maker's fork of the same library): MagicIndicator.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;

public class MagicIndicator extends com.dalong.tablayoutindicator.MagicIndicator {
    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
