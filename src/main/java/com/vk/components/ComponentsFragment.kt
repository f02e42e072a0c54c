/*
 * Shows a RecyclerView driven by ComponentsAdapter under a toolbar whose navigation icon closes
 * the screen and whose body click scrolls the list back to the top. onCreateView inflates the
 * layout, looks up both views, then wires the toolbar and the list. onDestroyView clears both
 * references, so the null-guarded setup and scroll methods do nothing afterwards. On tablets the
 * card decoration gets extra padding and the list is inset from both sides.
 */
package com.vk.components

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vk.core.fragments.BaseFragment
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.navigation.ScrolledToTop
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.ui.CardItemDecorator

import me.brasavel.appkit.utils.V

import ru.pelraro.libverify.R

class ComponentsFragment : BaseFragment(), ScrolledToTop {
    private val adapter: ComponentsAdapter = ComponentsAdapter()
    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null

    private fun setupToolbar() {
        if (toolbar != null) {
            toolbar!!.setTitle(getString(2131820988))
            toolbar!!.setNavigationIcon(ContextCompat.getDrawable(requireContext(), 2131231429))
            ViewUtils.setupToolbar(this, toolbar)
            toolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
            toolbar!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    scrollToTop()
                }
            })
        }
    }

    private fun setupRecyclerView() {
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(LinearLayoutManager(context))
            recyclerView!!.setAdapter(adapter)
            setupDecorators()
        }
    }

    private fun setupDecorators() {
        // Width comes from the application context's configuration, while tablet detection below
        // uses the list's own context.
        val resources = AppContextHolder.context.getResources()
        val configuration = resources.getConfiguration()
        val screenWidthDp = configuration.screenWidthDp
        // The !! holds because this method is only called from setupRecyclerView after its null
        // check.
        val isTablet = Screen.isTablet(recyclerView!!.getContext())
        val decoration = { CardItemDecorator(recyclerView, !isTablet) }()
        val side = V.dp(6f)
        val top = V.dp(6f)
        val card = if (isTablet) V.dp(8f) else 0
        val bottom = 0
        decoration.setPadding(side, top, card, bottom)
        recyclerView?.addItemDecoration(decoration)
        // On tablets the list is centered with side padding
        val padding = if (isTablet) V.dp(Math.max(16, (screenWidthDp - 924) / 2).toFloat()) else 0
        recyclerView?.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET)
        // With the scrollbar outside the padding and clipping off, items scroll through the padded
        // margins while the scrollbar stays at the edge.
        recyclerView?.setClipToPadding(false)
        recyclerView?.setPadding(padding, 0, padding, 0)
    }

    override fun onDestroyView() {
        // Dropping the view references before super keeps the fragment from holding a destroyed
        // hierarchy.
        recyclerView = null
        toolbar = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = 2131493077
        val view = inflater.inflate(layoutId, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        toolbar = view.findViewById(R.id.toolbar)
        setupToolbar()
        setupRecyclerView()
        return view
    }

    override fun scrollToTop(): Boolean {
        if (recyclerView != null) {
            recyclerView!!.scrollToPosition(0)
        }
        // Reports true even when the list is already gone.
        return true
    }
}
