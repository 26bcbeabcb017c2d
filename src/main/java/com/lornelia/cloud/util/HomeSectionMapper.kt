/*
 * Turns the home page's module list into the flat section list the home adapter shows, and holds a
 * few view helpers. filterModules prunes the list in place, and then buildSections walks the
 * modules in order. For each module, addModuleSections may add a header and then adds item
 * sections chosen by web_service_type. mapSectionType converts that service type into a section
 * type. The view helpers only change the views or params they are given and keep no state.
 */
package com.lornelia.cloud.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.util.kotlin.RoundedDrawables
import common.ResourceUtils
import java.util.LinkedList

/**
 * 首页模块数据映射工具类
 * 负责将后台返回的模块数据转换为 UI 层需要的 Section 列表，
 * 以及处理首页相关的数据变换、点击适配、通用 View 辅助等。
 */
object HomeSectionMapper {

    /**
     * The product click is handled first and the analytics parameters are built afterwards, with
     * the fixed code "71" and an empty fourth argument.
     */
    fun onGameItemClick(mContext: Context, moduleName: String, homeGameBean: HomeGameBean) {
        BannerClickHandler.handleProductClick(mContext, homeGameBean, moduleName)
        AnalyticsEvents.buildServiceParams(
            homeGameBean.product_name
            ,"71"
            , moduleName, "", homeGameBean.product_code
        )
    }

    /**
     * Works on the caller's list in place through the iterator, so removal during the walk is
     * allowed, and returns that same instance; null in gives null out.
     */
    fun filterModules(list: LinkedList<HomeModuleBean>?): List<HomeModuleBean>? {
        list?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val module = iterator.next()
                // A module is dropped when it has no products or its service_name equals ""
                // exactly; a null service_name does not match TextUtils.equals("", null).
                if (
                    module.product.isNullOrEmpty()
                    || TextUtils.equals("", module.service_name)
                ) {
                    // For modules that reach this point, web_service_type must be non-null, or the
                    // !! throws.
                    if (!isSpecialServiceType(module.web_service_type!!)) {
                        iterator.remove()
                    }
                }
            }
        }
        return list
    }

    /**
     * Sections keep the order of the modules; a null list yields an empty result.
     */
    fun buildSections(list:List<HomeModuleBean>?): List<SectionBean<HomeSectionBean>> {
        val sections = mutableListOf<SectionBean<HomeSectionBean>>()
        list?.forEach {module ->
            addModuleSections(sections, module)
        }
        return sections
    }

    // --- 内部映射辅助逻辑 ---

    private fun addModuleSections(
        sections: MutableList<SectionBean<HomeSectionBean>>,
        bean: HomeModuleBean
    ) {
        val productList = bean.product
        // Modules without products add nothing, not even a header.
        if (productList.isNullOrEmpty()) return

        // The header goes in before the module's items, so it sits above them in the list.
        if (isHeaderServiceType(bean.web_service_type)) {
            sections.add(SectionBean(true, bean.service_name, bean.pic_tag))
        }

        when (bean.web_service_type) {
            // One section per product, where index is its position. For example, type 2 with three
            // products gives a header, then three type-11 sections with indices 0, 1 and 2.
            1, 2, 3, 7 -> {
                if (bean.product != null && productList.isNotEmpty()) {
                    productList.forEachIndexed { index, product ->
                        sections.add(
                            SectionBean(
                                HomeSectionBean(
                                    bean.id, mapSectionType(bean.web_service_type),
                                    product, index, bean.service_name
                                )
                            )
                        )
                    }
                }
            }

            // A single section carries the whole product list plus bg_img, with no single product
            // and index 0.
            4, 5, 6, 8, 11, 12, 13 -> {
                sections.add(
                    SectionBean(
                        HomeSectionBean(
                            bean.id, mapSectionType(bean.web_service_type), null,
                            0, bean.service_name, productList
                            , bean.bg_img
                        )
                    )
                )
            }

            // The first product becomes a type-18 section, and the rest are shifted down one
            // index. For example, type 9 with three products gives a header, type 18 at index 0,
            // then type 11 at indices 0 and 1.
            9, 10 -> {
                if (bean.product != null && productList.isNotEmpty()) {
                    productList.forEachIndexed { index, product ->
                        if (index == 0) {
                            sections.add(
                                SectionBean(
                                    HomeSectionBean(
                                        bean.id, 18, product, index, bean.service_name
                                    )
                                )
                            )
                        } else {
                            sections.add(
                                SectionBean(
                                    HomeSectionBean(
                                        bean.id, mapSectionType(bean.web_service_type),
                                        product, index - 1, bean.service_name
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun isHeaderServiceType(type: Int?): Boolean {
        // Types 1, 4 and 11, and any unlisted or null type, get no header.
        return type in setOf(2, 3, 5, 6, 7, 8, 9, 10, 12, 13)
    }

    /**
     * Unknown or null types map to 0. Types 9 and 10 reuse the targets of 2 and 3.
     */
    private fun mapSectionType(type: Int?): Int = when (type) {
        1 -> 10
        2 -> 11
        3 -> 12
        4 -> 13
        5 -> 14
        6 -> 15
        7 -> 16
        8 -> 17
        9 -> 11
        10 -> 12
        11 -> 20
        12 -> 21
        13 -> 22
        else -> 0
    }

    // --- View 相关公共拓展 ---

    fun setViewMargins(itemView: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = itemView.layoutParams
        val marginParams = params as? ViewGroup.MarginLayoutParams
            ?: ViewGroup.MarginLayoutParams(params)
        marginParams.setMargins(left, top, right, bottom)
    }

    fun setLayoutMargins(layoutParams: GridLayoutManager.LayoutParams, leftMargin: Int, rightMargin: Int) {
        layoutParams.leftMargin = leftMargin
        layoutParams.rightMargin = rightMargin
    }

    /**
     * A null color is passed on as "", and the px8 dimension is read from resources on each call.
     */
    fun bindTextAndBackground(textView: TextView, text: String?, color: String?) {
        textView.text = text
        textView.background = RoundedDrawables.roundedPaintDrawableFromColor(
            color ?: "",
            ResourceUtils.getDimension(R.dimen.px8),
            0f, 0f, 0f, 0f
        )
    }

    /**
     * 是否是特殊的服务类型，默认false 无数据则不显示，特殊的不受该规则限制
     */
    fun isSpecialServiceType(type: Int): Boolean {
        // These types are exempt from the removal in filterModules.
        return type == 19 || type == 20 || type == 21
    }
}
