package home

import mvp.BaseView

/**
 * Contract between the "my games / cloud computer" tab (CloudComputerTabFragment) and its
 * presenter (HomePresenter).
 */
interface ComputerShowContract {
    interface ComputerShowView : BaseView {
        /** Whether the cloud-computer page shows beside the game library. */
        fun onComputerShowState(isShow: Boolean)

        fun onFeedbackSuccess()
    }

    interface ComputerShowPresenter {
        fun loadComputerShowState()

        fun submitGameFeedback(phone: String, gameName: String)
    }
}
