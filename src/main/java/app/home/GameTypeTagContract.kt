/*
 * Contract between a screen that shows game type tags or an error message and the presenter
 * feeding it.
 */
package app.home

import mvp.BaseView
import com.lornelia.cloud.bean.GameTypeTagBean

interface GameTypeTagContract {
    interface GameTypeTagView : BaseView {
        fun onGameTypeTagsLoaded(tags: List<GameTypeTagBean>)
        fun showTagError(message: String)
    }

    interface GameTypeTagPresenter {
        fun initRequest()
        fun detachTagView()
    }
}
