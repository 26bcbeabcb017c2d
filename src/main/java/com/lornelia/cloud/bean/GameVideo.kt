/*
 * Pairs a cover_image string with a video_url string, both non-null.
 */
package com.lornelia.cloud.bean

data class GameVideo(
    val cover_image: String,
    val video_url: String
)
