/*
 * Pairs a nullable list of PayGearBean tiers with an integer flag, so callers must check the list
 * for null.
 */
package com.lornelia.cloud.bean

/**
 * desc:此类用来决定是否显示其它金额条目
 */
class PayGearTotalBean {
    val list:MutableList<PayGearBean>?
    val is_show_other_money:Int
    constructor(list: MutableList<PayGearBean>?, is_show_other_money: Int) {
        this.list = list
        this.is_show_other_money = is_show_other_money
    }
}
