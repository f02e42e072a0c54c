package com.vk.newsfeed.a

import android.os.Bundle
import com.vk.lists.RecyclerPaginatedView
import io.reactivex.disposables.Disposable

/** A list of feed entries shown as cards of rows, loaded page by page by its presenter. */
interface EntriesListContract {
    interface EntriesView {
        val recyclerView: RecyclerPaginatedView?

        /** Ties a load to the view: it is disposed of when the view goes. */
        fun addDisposable(disposable: Disposable)
    }

    interface Presenter {
        fun onCreate(bundle: Bundle?)

        fun onScrolled(dx: Int, dy: Int)
    }
}
