package com.vk.core.fragments

import android.os.Bundle
import android.view.View
import com.vk.mvp.BaseContract
import com.vk.mvp.BaseScreenContract

/** A screen with a presenter (P): the presenter hears when the views are made and the lifecycle. */
abstract class BaseMvpFragment<P : BaseContract.Presenter> : BaseFragment() {
    abstract fun getPresenter(): BaseContract.Presenter?

    open fun getScreenPresenter(): BaseScreenContract.Presenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getScreenPresenter()?.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        getPresenter()?.onResume()
    }

    override fun onPause() {
        getPresenter()?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        getPresenter()?.onDestroy()
        super.onDestroy()
    }
}
