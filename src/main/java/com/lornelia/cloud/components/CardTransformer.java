/*
 * Lays out ViewPager pages as a stack of cards instead of a plain slide. The code cancels most of
 * the pager's sideways movement, shrinks pages that are away from the centre, and sets
 * translationZ so that nearer pages draw on top: 3 for the front card, 2 for its neighbours, and 1
 * or 0 further out.
 */
package com.lornelia.cloud.components;

import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float TRANSLATION_FACTOR = 0.038f;

    private void applyScale(View view, float scale) {
        view.setScaleY(scale);
        // With the default centre pivot, this shift moves the shrunk page down so its bottom edge
        // stays in place; for example, a scale of 0.8 on a 1000px page gives a shift of 100px.
        view.setTranslationY((1 - scale) / 2 * view.getHeight());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void transformPage(View view, float position) {
        // Get the page width
        int pageWidth = view.getWidth();

        // Both offsets are fractions of the page width
        float baseOffset = 0.962f;
        float extraOffset = 0.0f;

        // Position is 0 for the centred page, -1 for one page to the left and 1 for one page to
        // the right; the four branches cover the ranges beyond -1, from -1 to 0, beyond 1, and
        // from 0 to 1.
        if (position < -1.0f) {
            // Page is off-screen to the left
            extraOffset = Math.abs(position + 1.0f) * 1.076f;
            applyScale(view, 0.8f);
            if (position < -1.3) {
                // Pages more than 1.3 widths away drop to the lowest Z so they never cover the
                // visible stack.
                view.setTranslationZ(0.0f);
            } else {
                view.setTranslationZ(1.0f);
            }
        } else if (position <= 0.0f) {
            // Page is leaving to the left
            applyScale(view, 1.0f - Math.abs(position) * 0.2f);
            if (!(position > -0.55)) {
                // From -1 to -0.55 the extra offset goes from 0 to -0.95, so the total runs from
                // 0.962 to 0.012 page widths. At -1 this leaves the page 0.038 widths left of
                // centre.
                extraOffset = (position + 1.0f) * -0.95f / 0.45f;
                view.setTranslationZ(2.0f);
            } else {
                view.setTranslationZ(3.0f);
                // Near the centre the page simply follows the pager's own slide, with no
                // counter-offset.
                baseOffset = 0.0f;
            }
        } else if (!(position <= 1.0f)) {
            // Page is off-screen to the right
            baseOffset = -0.962f;
            // At position 1 the total is -0.962, which matches where the incoming branch below
            // ends.
            extraOffset = (position - 1.0f) * -1.076f;
            applyScale(view, 0.8f);
            if (position > 1.3) {
                view.setTranslationZ(0.0f);
            } else {
                view.setTranslationZ(1.0f);
            }
        } else {
            // Page is coming in from the right
            applyScale(view, Math.abs(1.0f - position) * 0.2f + 0.8f);
            if (position > 0.45) {
                baseOffset = 0.076f;
                // At 0.45 this gives 0.076, the same as the close-range branch; at 1 it gives
                // 0.076 - 1.038 = -0.962. The pieces therefore join with no jump.
                extraOffset = (0.45f - position) * 1.038f / 0.55f;
                view.setTranslationZ(2.0f);
            } else {
                view.setTranslationZ(3.0f);
                // Rises linearly from 0 at position 0 to 0.076 at position 0.45.
                extraOffset = position * TRANSLATION_FACTOR * 2.0f / 0.45f;
                baseOffset = 0.0f;
            }
        }

        // Counteract the default slide transition
        view.setTranslationX((baseOffset + extraOffset) * pageWidth);
    }
}
