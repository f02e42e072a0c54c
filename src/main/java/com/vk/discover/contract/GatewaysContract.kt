package com.vk.discover.contract

import com.vk.api.discover.GetGateways
import com.vk.lists.PaginationHelper
import com.vk.mvp.BaseScreenContract

interface GatewaysContract {
    interface View {
        fun setPresenter(presenter: Presenter?)

        fun createPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper

        fun showGateways(model: GetGateways.Result)

        /** The list ends with the loading footer's room. */
        fun setShowFooter(show: Boolean)

        /** The list ends with the hint's room. */
        fun setShowHint(show: Boolean)
    }

    interface Presenter : BaseScreenContract.Presenter
}
