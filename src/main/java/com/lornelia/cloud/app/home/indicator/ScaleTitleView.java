/*
 * A tab title that turns fake-bold and scales up by 8% when selected, and returns to normal when
 * deselected. It reports its content edges as the scaled text width centered on the view, so an
 * indicator placed on those edges matches the enlarged text.
 */
package com.lornelia.cloud.app.home.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

import com.dalong.tablayoutindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中时加粗并放大的标题
 */
public class ScaleTitleView extends SimplePagerTitleView {
    private final float scaleFactor;

    public ScaleTitleView(Context context) {
        super(context);
        this.scaleFactor = 0.08f;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        getPaint().setFakeBoldText(false);
        setScaleX(1);
        setScaleY(1);
        invalidate();
        super.onDeselected(index, totalCount);

    }

    @Override
    public void onSelected(int index, int totalCount) {
        getPaint().setFakeBoldText(true);
        setScaleX(1 + scaleFactor);
        setScaleY(1 + scaleFactor);
        invalidate();
        super.onSelected(index, totalCount);
    }

    @Override
    public int getContentLeft() {
        Rect bounds = new Rect();
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
        // The scaled width is used even when the title is deselected. For example, text 100px wide
        // in a view at left 200 with width 160 gives wt 108 and a left edge of 200 + 80 - 54 =
        // 226.
        float wt = bounds.width()*(1 + scaleFactor);
        int left = getLeft() + getWidth() / 2 - (int) wt / 2;
        return left;
    }

    @Override
    public int getContentRight() {
        Rect bounds = new Rect();
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
        float wt = bounds.width()*(1 + scaleFactor);
        // The same sum as for the left edge with the half-width added. In the same example the
        // right edge is 200 + 80 + 54 = 334, and wt is cast to int before it is halved.
        int right = getLeft() + getWidth() / 2 + (int) wt / 2;
        return right;
    }
}
