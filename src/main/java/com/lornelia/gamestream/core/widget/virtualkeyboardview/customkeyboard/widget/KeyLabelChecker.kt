/*
 * Classifies custom-keyboard key labels by comparing them with localized string resources that are
 * fetched through AppInfo's context on every call, so the results follow the current locale. The
 * trigger, select/start and direction checks compare the whole label and ignore case. The fire
 * check compares the whole label but respects case. The mouse and scroll checks accept any label
 * that contains one of the resource texts, respecting case. isSpecialKey combines the direction,
 * trigger and select/start checks, and every label check returns false for null or blank input.
 * Two helpers work on other data: one counts '@'-separated names and the other screens numeric
 * type/category pairs.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.text.TextUtils
import com.lornelia.base.components.AppInfo
import com.lornelia.gamestream.core.R

/**
 * 自定义键盘绑定按键工具类
 */
object KeyLabelChecker {

    /** The callers reach the checker as KeyLabelChecker.instance. */
    @JvmField
    val instance: KeyLabelChecker = this

    /**
     * 组合键数量
     */
    fun countCombinationKeys(combinationKeysNames: String): Int {
        // Empty input gives 0. Otherwise the count is the number of '@'-separated pieces, so
        // "A@B@C" gives 3 and "A" gives 1, and "A@@B" gives 3 because the empty piece is counted
        // too.
        var keyNum = 0
        if (!TextUtils.isEmpty(combinationKeysNames)) {
            keyNum = combinationKeysNames.split("@").size
        }
        return keyNum
    }

    /**
     * 是否为纯数字
     */
    fun isNumeric(label: String?) :Boolean {
        // Unlike the other checks, only null or empty is rejected up front, so " " reaches
        // isDigitsOnly and returns false, while "123" returns true.
        return if (label.isNullOrEmpty()) {
            false
        } else TextUtils.isDigitsOnly(label)
    }

    /**
     * 判断是否为Fire开火键
     */
    fun isFireKey(label: String?) : Boolean{
        return if (label.isNullOrBlank()) {
            false
        } else {
            // This is an exact, case-sensitive match, unlike the ignoreCase comparisons used for
            // the gamepad labels below.
            label == AppInfo.getContext().getString(R.string.dl_keylabel_keyboard_fire)
        }
    }

    /**
     * 是否为手柄扳机键
     */
    fun isTriggerKey(label: String?) :Boolean  {
        return if (label.isNullOrBlank()) {
            false
        } else {
            label.equals(AppInfo.getContext().getString(R.string.dl_keylabel_lt), ignoreCase = true) ||
            label.equals(AppInfo.getContext().getString(R.string.dl_keylabel_lb), ignoreCase = true) ||
            label.equals(AppInfo.getContext().getString(R.string.dl_keylabel_rt), ignoreCase = true) ||
            label.equals(AppInfo.getContext().getString(R.string.dl_keylabel_rb), ignoreCase = true)
        }
    }

    /**
     * 是否为手柄start、select按键
     */
    fun isSelectOrStartKey(label: String?): Boolean {
        return if (label.isNullOrBlank()) {
            false
        } else {
            label.equals(AppInfo.getContext().getString(R.string.dl_keylabel_select), ignoreCase = true) ||
                    label.equals(AppInfo.getContext().getString(R.string.dl_keylabel_start), ignoreCase = true)
        }
    }

    /**
     * 是否为鼠标按键
     */
    fun isMouseKey(label: String?) : Boolean{
        if (label.isNullOrBlank()) {
            return false;
        }
        // Because this is a substring match, a longer label that embeds one of these texts also
        // counts as a mouse key.
        val mouseLeftKey = AppInfo.getContext().getString(R.string.dl_keylabel_leftkey)
        val mouseRightKey = AppInfo.getContext().getString(R.string.dl_keylabel_rightkey)
        val mouseMiddleKey = AppInfo.getContext().getString(R.string.dl_keylabel_middlekey)

        // 使用 contains 方法，区分大小写
        return label.contains(mouseLeftKey) || label.contains(mouseRightKey) || label.contains(mouseMiddleKey)
    }

    /**
     * 是否为特殊按钮
     */
    fun isSpecialKey(label: String?) : Boolean{
        // Each sub-check handles null and blank itself, so null yields false here without a
        // separate guard.
        return isLfrDirectionKey(label) || isTriggerKey(label) || isSelectOrStartKey(label)
    }

    /**
     * 是否为手柄方向按钮
     */
    fun isLfrDirectionKey (label: String?) : Boolean {
        return if (label.isNullOrBlank()) {
            false
        } else {
            label.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_right), ignoreCase = true) ||
                    label.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_left), ignoreCase = true) ||
                    label.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_up), ignoreCase = true) ||
                    label.equals(AppInfo.getContext().getString(R.string.dl_keyboard_lfr_down), ignoreCase = true)
        }
    }

    /**
     * 是否为滚轮上下按钮
     */
    fun isScrollKey(label: String?) : Boolean {
        if (label.isNullOrBlank()) {
            return false;
        }
        val scrollDownKey = AppInfo.getContext().getString(R.string.dl_keylabel_scroll_down_show)
        // As with the mouse check, a label only needs to contain one of the two scroll texts.
        val scrollUpKey = AppInfo.getContext().getString(R.string.dl_keylabel_scroll_up_show)

        // 使用 contains 方法，区分大小写
        return label.contains(scrollDownKey) || label.contains(scrollUpKey)
    }

    /**
     * 判断keyType与category组合是否允许
     */
    fun isAllowedForType(keyType : Int, category : Int) : Boolean {
        // Category 5 and key types 2, 3, 4 and 6 are rejected whatever the other argument is. For
        // example, (1, 0) is allowed, but (1, 5) and (3, 0) are not.
        if (category == 5 || keyType == 4 || keyType == 3 || keyType == 2 || keyType == 6) {
            return false
        }
        return true
    }
}
