/*
 * Read-only user details for payment screens, assigned once through a nine-argument constructor
 * with no defaults. As a plain class it compares by identity, not by field values.
 */
package com.lornelia.cloud.bean

/**
 * 支付相关界面的用户信息保存类
 */
class PayUserInfo {
    val realname:String
    val avatar:String
    val bean:Int
    val vip_status:Int
    val vip_grade:Int
    val next_grade_growth:Int
    val be_vip_money:Int
    val all_recharge_money:Int
    val often_pay_type:Int
    /**
     * Seven of the nine parameters are Int, so the compiler cannot catch misordered arguments.
     * Keep calls aligned with this list.
     */
    constructor(realname:String,avatar:String,bean:Int,vip_status:Int,vip_grade:Int,
                next_grade_growth:Int,be_vip_money:Int,all_recharge_money:Int,often_pay_type:Int){
        this.realname = realname
        this.avatar = avatar
        this.bean = bean
        this.vip_status = vip_status
        this.vip_grade = vip_grade
        this.next_grade_growth = next_grade_growth
        this.be_vip_money = be_vip_money
        this.all_recharge_money = all_recharge_money
        this.often_pay_type = often_pay_type
    }
}
