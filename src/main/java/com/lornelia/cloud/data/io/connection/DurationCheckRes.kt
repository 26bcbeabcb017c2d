/*
 * Response of the duration check: total, exclusive, free and paid durations, a flag for only
 * virtual coins left, an op_type matched against the OP_TYPE constants, and optional tip texts.
 */
package com.lornelia.cloud.data.io.connection

/**
 * 时长检测接口返回值
 */
data class DurationCheckRes(

        val duration: Int, //总时长
        val exclusive_duration: Int, //专属时长
        val free_duration: Int = 0,//免费时长
        val is_only_use_bean: Int, //是否仅剩虚拟币
        val op_type: Int,
        val pay_duration: Int = 0,
        val vip_mode:Int,
        val tips : Tips? = null,



        ){

        companion object{
                const val OP_TYPE_1 = 1
                const val OP_TYPE_2 = 2
                const val OP_TYPE_3 = 3
                const val OP_TYPE_4 = 4
                const val OP_TYPE_5 = 5
        }
        /**
         * A hint plus left and right texts, all non-null.
         */
        data class Tips(
                val hint:String,
                val left:String,
                val right:String,
        )
}
