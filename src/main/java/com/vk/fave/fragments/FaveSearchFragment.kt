/*
 * Loads the faved pages once per view and then filters them in memory. showResults runs on every
 * query edit or tab change and reads the shared pages, type and query. It hands the matches to the
 * adapter.
 */
package com.vk.fave.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.fave.FaveGetPages
import com.vk.core.fragments.BaseFragment
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveSearchType
import com.vk.fave.entities.FaveSearchTypeCompanion
import com.vk.fave.entities.PageSearchRes
import com.vk.fave.fragments.adapters.FaveSearchAdapter
import io.reactivex.disposables.CompositeDisposable

/** Searches the faved people or communities (the tabs) by name, among fave.getPages' pages. */
class FaveSearchFragment : BaseFragment() {
    /**
     * Cleared in onDestroyView so the load's answer does not reach a destroyed view. clear, unlike
     * dispose, leaves it usable for the next view.
     */
    private val disposables = CompositeDisposable()
    private val adapter = FaveSearchAdapter()
    /**
     * Stays empty until the load answers, so earlier typing shows no results.
     */
    private var pages: List<FavePage> = emptyList()
    private var type = FaveSearchType.FAVE_PEOPLE
    private lateinit var query: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fave_search_fragment, container, false)
        // Built in code and placed inside the toolbar.
        query = EditText(inflater.context)
        query.setHint(R.string.search)
        query.setSingleLine()
        query.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = showResults()

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        view.findViewById<Toolbar>(R.id.toolbar).addView(query)
        val tabs = view.findViewById<TabLayout>(R.id.fave_search_tabs)
        // Tab text is each enum title, which onTabSelected maps back to a type.
        FaveSearchType.values().forEach { tabs.addTab(tabs.newTab().setText(it.title)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // When the lookup yields null, the current type and list stay as they are.
                type = FaveSearchTypeCompanion.findByTitle(tab.text?.toString()) ?: return
                showResults()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        disposables.add(FaveGetPages().toUiObservable().subscribe({
            pages = it.pages
            showResults()
        }, { Toast.makeText(inflater.context, it.localizedMessage ?: it.toString(), Toast.LENGTH_SHORT).show() }))
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** The pages of the tab's type whose name holds the query. */
    private fun showResults() {
        val text = query.text.toString().trim()
        // An empty query matches every page of the tab's type, because contains("") is true.
        // Matching ignores case.
        adapter.setItems(pages.filter { it.type == type.pageType && it.name.contains(text, ignoreCase = true) }.map { PageSearchRes(it) })
    }
}
