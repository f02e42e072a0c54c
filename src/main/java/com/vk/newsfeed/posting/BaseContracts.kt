package com.vk.newsfeed.posting

import com.vk.mvp.BaseContract

/** A view of the composer's parts; [P] is its presenter. */
interface BaseView<P : BaseContract.Presenter> {
    /** The view's widgets are gone. */
    fun onDestroyView() {
    }
}

/** A presenter of one of the composer's parts: it is attached once its view is bound and hears the screen's lifecycle. */
interface BasePresenter : BaseContract.Presenter {
    fun attach() {
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun release() {
    }
}

/** The lifecycle steps that a [BasePresenter] does not override: none does anything. */
object BasePresenterDefaults {
    @JvmStatic
    fun onStart(presenter: BasePresenter) {
    }

    @JvmStatic
    fun onResume(presenter: BasePresenter) {
    }

    @JvmStatic
    fun onPause(presenter: BasePresenter) {
    }

    @JvmStatic
    fun onStop(presenter: BasePresenter) {
    }

    @JvmStatic
    fun onDestroy(presenter: BasePresenter) {
    }
}

/** The composer's screen (`PostingFragment`). */
interface PostingView : BaseView<PostingScreenContracts.Presenter>
