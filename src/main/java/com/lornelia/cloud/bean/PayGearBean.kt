/*
 * Holds one coin top-up tier as read-only values that the single constructor assigns once. It is a
 * plain class, not a data class, so it has no generated equals, hashCode or toString. Two
 * instances with identical fields therefore compare unequal.
 */
package com.lornelia.cloud.bean

/**
 * 云币充值档位
 */
class PayGearBean {
    val bean:Int
    val give_bean:Int
    val give_grow:Int
    val be_vip:Int
    val pay_money:Int
    val original_money:Int
    val corner_image:String
    val is_show_desc_image:Int
    //云币详情中的图标
    val desc_image:String
    //充值明细标题
    val recharge_desc:String
    //赠送详情标题
    val give_desc:String
    /**
     * Arguments are positional, non-null and without defaults. Eight of them are Int and three are
     * String, so swapping two of the same type still compiles. Keep each call in this exact order.
     */
    constructor(bean:Int,give_bean:Int,give_grow:Int,be_vip:Int,pay_money:Int,original_money:Int,
                corner_image:String,is_show_desc_image:Int,desc_image:String,recharge_desc:String,give_desc:String){
        this.bean = bean
        this.give_bean = give_bean
        this.give_grow = give_grow
        this.be_vip = be_vip
        this.pay_money = pay_money
        this.original_money = original_money
        this.corner_image = corner_image
        this.is_show_desc_image = is_show_desc_image
        this.desc_image = desc_image
        this.recharge_desc = recharge_desc
        this.give_desc = give_desc
    }

}
