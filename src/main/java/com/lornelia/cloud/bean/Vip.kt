/*
 * Immutable value holder for one reward entry; data class supplies equality and copy over all
 * eight properties.
 */
package com.lornelia.cloud.bean

data class Vip(
    val icon: String,
    val id: Int,
    val product_code: String,
    val reward_desc: String,
    val reward_expire: Int,
    val reward_name: String,
    val reward_type: Int,
    val reward_value: String
)
