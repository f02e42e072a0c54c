package com.vk.mvp

/** A presenter that starts its work once its screen's views are made. */
interface BaseScreenContract {
    interface Presenter : BaseContract.Presenter {
        fun onViewCreated() {
        }
    }
}
