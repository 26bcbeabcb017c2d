package com.lornelia.cloud.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the "my games / cloud computer" tab.
 */
public class VoiceViewPager extends ViewPager {

    public VoiceViewPager(Context context) {
        super(context);
    }

    public VoiceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
