/*
 * Groups three non-null strings; SearchPageBean keeps an optional list of these.
 */
package com.lornelia.cloud.bean

data class SearchFind(
    val icon: String,
    val product_code: String,
    val product_name: String
)
