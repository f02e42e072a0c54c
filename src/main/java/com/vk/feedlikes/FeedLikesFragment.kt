/*
 * Reuses the newsfeed screen with stories and the posting suggestion turned off, and adds a filter
 * spinner to the toolbar. Each page is a FeedLikesGet for the current filter, and picking another
 * filter reloads the list.
 */
package com.vk.feedlikes

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.vk.api.base.ApiRequest
import com.vk.feedlikes.views.FeedLikesFilter
import com.vk.newsfeed.NewsfeedFragment
import com.dalsaza.lite.R
import com.dalsaza.lite.api.newsfeed.FeedLikesGet
import com.dalsaza.lite.api.newsfeed.NewsfeedGet

/** What the user liked, as the feed shows it, of the kind that the toolbar's filter picks. */
class FeedLikesFragment : NewsfeedFragment() {
    private var filter = FeedLikesFilter.ALL

    override val titleRes: Int
        get() = R.string.feed_likes_title

    override val hasPostingSuggest: Boolean
        get() = false

    override val hasStories: Boolean
        get() = false

    /**
     * The filter is read for each page, so it must not change partway through the list without the
     * reload below, or pages of two kinds would mix.
     */
    override fun request(startFrom: String?, count: Int): ApiRequest<NewsfeedGet.Response> =
        FeedLikesGet(filter.serverName, startFrom, count)

    override fun setupToolbar(toolbar: Toolbar) {
        val filters = FeedLikesFilter.values()
        val spinner = Spinner(toolbar.context)
        // The labels follow the order of values(), so a spinner position indexes filters directly.
        spinner.adapter = ArrayAdapter(toolbar.context, android.R.layout.simple_spinner_dropdown_item, filters.map { getString(it.titleResId) })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A report of the filter already in use, such as a repeated selection, causes no
                // reload.
                if (filters[position] != filter) {
                    filter = filters[position]
                    // paginationHelper is nullable, so before the list has one a change of filter
                    // only updates the field.
                    paginationHelper?.reload()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        toolbar.addView(spinner)
    }
}
