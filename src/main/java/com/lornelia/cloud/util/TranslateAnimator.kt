/*
 * Animates a view's translationX between two absolute positions and stores the running animator in
 * the view's tag. When the animation ends, the listener resets the tag to null.
 */
package com.lornelia.cloud.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import logging.AppLog

/**
 * 封装View平移动画的工具类.
 */
object TranslateAnimator {

    /**
     * 执行平移动画.
     * @param view 平移的View.
     * @param duration 动画时长.
     * @param fromX 平移起始绝对坐标.
     * @param toX 平移终止绝对坐标.
     * @param interpolator 插值器.
     */
    fun animateTranslation(
        view: View, duration: Int,
        fromX: Int = view.translationX.toInt(),
        toX: Int,
        interpolator: TimeInterpolator? = null
    ) {
        // Logs the tag as it was before this animator replaces it.
        AppLog.log(view.tag, "动画")
        // The default fromX truncates the current translation, so 12.7 starts at 12.
        val animator = ObjectAnimator.ofFloat(view, "translationX", fromX.toFloat(), toX.toFloat())
        animator.duration = duration.toLong()
        interpolator?.let { animator.interpolator = it }
        animator.addListener(ClearTagListener(view))
        // This overwrites any earlier tag on the view.
        view.tag = animator
        animator.start()
    }

    /**
     * 清除标记的监听器.
     */
    private class ClearTagListener(private val view: View):AnimatorListenerAdapter(){

        override fun onAnimationEnd(animation: Animator) {
            // Android also calls onAnimationEnd after a cancel, so a cancelled animation clears
            // the tag too.
            view.tag = null
        }
    }
}
