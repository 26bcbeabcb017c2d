/*
 * Wraps text in Android spannables that recolor or resize a range, or that recolor every regex
 * match of a keyword. Each call builds a new spannable copy of the input, so the caller's own text
 * object gets no spans.
 */
package com.lornelia.cloud.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.lornelia.cloud.core.common.AppUtils
import java.util.regex.Pattern

object SpanUtils {

    // *************************
    // ********** 颜色 **********
    // *************************
    /**
     * SpannableStringBuilder:颜色
     *
     * @param text   文本
     * @param color  颜色
     * @param start  起始位置
     * @param length 长度，默认到文本末尾
     * @return SpannableStringBuilder
     */
    @JvmStatic
    @JvmOverloads
    fun colorRange(
        text: CharSequence,
        color: Int,
        start: Int,
        length: Int = text.length - start
    ): SpannableStringBuilder {
        // The span covers start up to start + length, end exclusive; with the default length it
        // runs to the end, so 10 chars with start 3 covers indices 3 through 9.
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            ForegroundColorSpan(color),
            start,
            start + length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }


    // ***********************
    // ********** 尺寸 **********
    // ***********************

    /**
     * SpannableStringBuilder:尺寸
     *
     * @param text   文本
     * @param sp     尺寸
     * @param start  起始位置
     * @param length 长度，默认到文本末尾
     * @return SpannableStringBuilder
     */
    @JvmStatic
    @JvmOverloads
    fun sizeRange(
        text: CharSequence,
        sp: Int,
        start: Int,
        length: Int = text.length - start
    ): SpannableStringBuilder? {
        val ssb = SpannableStringBuilder(text)
        // The sp value is converted to pixels first, because the int constructor of
        // AbsoluteSizeSpan takes pixels.
        ssb.setSpan(
            AbsoluteSizeSpan(AppUtils.sp2px(sp.toFloat())),
            start,
            start + length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    /**
     * SpannableString :高亮指定文本内容
     *
     * @param keyword 高亮部分的文本内容
     * @param text    原始文本(其中需要高亮的部分完全包含高亮文本)
     * @param color   高亮文本的颜色
     * @return spannableString spannableString.length()=text.length()
     */
    fun highlightKeyword(color: Int, text: String, keyword: String): SpannableString? {
        val spannableString = SpannableString(text)
        try {
            // The keyword is compiled as a regular expression, so characters such as a dot or
            // bracket act as pattern syntax; an invalid pattern goes to the catch and the text
            // comes back with no highlights.
            val pattern = Pattern.compile(keyword)
            val matcher = pattern.matcher(text)
            // Each non-overlapping match gets its own color span.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }
}
