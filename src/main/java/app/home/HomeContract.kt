/*
 * Contract for the home screen: the presenter requests sections by page and player id, and the
 * view receives sections and banners.
 */
package app.home

import mvp.BaseView
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean

interface HomeContract {
    interface HomeView : BaseView {
        fun onSectionsLoaded(sections: List<SectionBean<HomeSectionBean>>)
        fun onBannersLoaded(banners: List<BannerBean>)
    }

    interface HomePresenter {
        fun requestSections(page: Int, playerId: Int)
        fun detachHomeView()
    }
}
