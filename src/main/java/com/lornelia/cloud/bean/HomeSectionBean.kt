/*
 * Describes one home-page section by its type code, with an optional single game, an optional game
 * list, and optional name, background and tag images.
 */
package com.lornelia.cloud.bean

/**
 * Only id and type are fixed, and every other field is a var with a default, so a section can be
 * filled in after it is created.
 */
data class HomeSectionBean(
        val id: Int,
        val type: Int,
        var game: HomeGameBean? = null,
        var index: Int = 0,
        var module_name: String? = null,
        var gameList: List<HomeGameBean>? = null,
        var background: String? = null, // 背景图
        var pic_tag: String? = null // 标签图
) {

    /**
     * Each TYPE_n equals n + 9, so TYPE_1 is 10 and TYPE_11 is 20. No TYPE_10 is defined, so the
     * value 19 has no constant.
     */
    companion object {
        /**
         *  模板1
         */
        const val TYPE_1 = 10
        /**
         *  模板2
         */
        const val TYPE_2 = 11
        /**
         *  模板3
         */
        const val TYPE_3 = 12
        /**
         *  模板4
         */
        const val TYPE_4 = 13
        /**
         *  模板5
         */
        const val TYPE_5 = 14
        /**
         *  模板6
         */
        const val TYPE_6 = 15
        /**
         *  模板7
         */
        const val TYPE_7 = 16
        /**
         *  模板8
         */
        const val TYPE_8 = 17
        /**
         *  模板9
         */
        const val TYPE_9 = 18
        /**
         *  模板11
         */
        const val TYPE_11 = 20

        /**
         *  模板12
         */
        const val TYPE_12 = 21

        /**
         *  模板13
         */
        const val TYPE_13 = 22
    }
}
