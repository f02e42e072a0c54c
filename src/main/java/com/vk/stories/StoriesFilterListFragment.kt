/*
 * Builds a plain vertical list with a header row and loads the banned users when the view is
 * created. The response adds one row per user under the header, or a single empty-list row. A
 * failure only shows a toast.
 */
package com.vk.stories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.stories.StoriesGetBanned
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.dalsaza.lite.R
import io.reactivex.disposables.Disposable

/**
 * The story settings' filter list: the users whose stories are hidden, from stories.getBanned.
 */
class StoriesFilterListFragment : FragmentImpl() {

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        // The header is added before the request, so the result rows always come after it.
        list.addView(row(list, getString(R.string.stories_filter_list)))
        disposable = StoriesGetBanned().toUiObservable().subscribe({ profiles ->
            if (profiles.isEmpty()) {
                // An empty response gets its own message row, so the header is not left alone.
                list.addView(row(list, getString(R.string.stories_filter_empty)))
            }
            for (profile in profiles) {
                list.addView(row(list, profile.fullName))
            }
        }, { ToastUtils.show(getString(R.string.stories_filter_error)) })
        return list
    }

    private fun row(parent: ViewGroup, text: String): TextView = TextView(parent.context).apply {
        this.text = text
        setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
    }

    /**
     * Dispose before the view goes, so a late response cannot add rows to a list that was dropped.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
