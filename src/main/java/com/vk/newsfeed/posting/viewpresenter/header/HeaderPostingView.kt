/*
 * Runs the header of the post-composing screen: it binds its views from a root view, shows the
 * current author, fills a horizontal list of authors to pick from, routes taps to the presenter
 * and slides the authors layout in and out while rotating the arrow. Call setPresenter before
 * setupViews, because setupViews casts the presenter to OnAuthorSelectListener for the adapter and
 * then calls onViewCreated. releaseViews calls onViewDestroyed and drops the view references. The
 * animation listeners share authorsEnabled, which is false while a slide runs and true again once
 * it ends or is cancelled.
 */
package com.vk.newsfeed.posting.viewpresenter.header

import android.animation.Animator
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ContextExt
import com.vk.core.util.Screen
import com.vk.extensions.setImageTintMode
import com.vk.extensions.ViewExt
import com.vk.imageloader.view.VKImageView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.decorations.BoundariesSpacesItemDecoration
import com.vk.mvp.BaseContract
import com.vk.newsfeed.posting.OnAuthorSelectListener
import com.vk.newsfeed.posting.PostingContracts
import com.dalsaza.lite.R
import com.vk.sharing.target.Target
import me.brasavel.appkit.utils.V

class HeaderPostingView : View.OnClickListener, PostingContracts.HeaderView {

    private var authorsView: View? = null
    private var authorsLayout: View? = null
    private var authorNameView: TextView? = null
    private var bottomDivider: View? = null
    private var authorAvatar: VKImageView? = null
    private var arrowView: ImageView? = null
    private var authorsList: RecyclerPaginatedView? = null
    private var authorsAdapter: PostingAuthorsAdapter? = null
    private var closeButton: AppCompatImageView? = null
    private var emptyView: TextView? = null
    private var presenter: PostingContracts.HeaderPresenter? = null
    /**
     * Read by isAuthorsEnabled; the show and hide listeners toggle it, and setAuthorsEnabled can
     * also set it directly.
     */
    private var authorsEnabled = true
    private var headerAnimator: ViewPropertyAnimator? = null
    private var arrowAnimator: ViewPropertyAnimator? = null
    /**
     * Both offsets stay 0 until setupViews reads them from dimension resources, and stay 0 if the
     * view has no context.
     */
    private var collapsedOffset: Float = 0f
    private var expandedOffset: Float = 0f
    /**
     * The default is 56dp; setupViews replaces it with the theme's actionBarSize and falls back to
     * 56dp without a context.
     */
    private var actionBarSize: Int = Screen.dp(56)

    /**
     * Built lazily and then reused, so every show animation attaches the same listener instance.
     */
    private val showAuthorsListenerLazy = lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                authorsEnabled = true
            }

            override fun onAnimationCancel(animation: Animator?) {
                authorsEnabled = true
            }

            override fun onAnimationStart(animation: Animator?) {
                // The layout becomes visible as the slide starts, so it can be seen while moving
                // in.
                authorsLayout?.apply { ViewExt.setVisible(this, true) }
                authorsEnabled = false
            }
        }
    }
    private val hideAuthorsListenerLazy = lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            /**
             * The presenter hears onAuthorsLayoutHidden only on a normal end; the cancel path
             * below hides the layout without notifying it.
             */
            override fun onAnimationEnd(animation: Animator?) {
                authorsLayout?.apply { ViewExt.setVisible(this, false) }
                authorsEnabled = true
                presenter?.onAuthorsLayoutHidden()
            }

            override fun onAnimationCancel(animation: Animator?) {
                authorsLayout?.apply { ViewExt.setVisible(this, false) }
                authorsEnabled = true
            }

            override fun onAnimationStart(animation: Animator?) {
                authorsEnabled = false
            }
        }
    }
    private val showInterpolatorLazy = lazy { DecelerateInterpolator() }
    private val hideInterpolatorLazy = lazy { DecelerateInterpolator() }
    private val hideAuthorsLayoutAnimatorListener by hideAuthorsListenerLazy
    private val showAuthorsLayoutAnimatorListener by showAuthorsListenerLazy
    private val showInterpolator by showInterpolatorLazy
    private val hideInterpolator by hideInterpolatorLazy

    /**
     * Returns an empty list until setupViews has created the adapter.
     */
    override fun getAuthors(): List<Target> = authorsAdapter?.getItems() ?: emptyList()

    fun setupViews(view: View) {
        collapsedOffset = view.context?.resources?.getDimension(R.dimen.top_up_offset) ?: 0f
        expandedOffset = view.context?.resources?.getDimension(R.dimen.dialog_up_offset) ?: 0f
        actionBarSize = view.context?.let { ContextExt.resolveDimensionAttr(it, android.R.attr.actionBarSize) } ?: Screen.dp(56)
        // The presenter must already be set and implement OnAuthorSelectListener; a null or other
        // presenter makes this cast throw.
        authorsAdapter = PostingAuthorsAdapter(presenter as OnAuthorSelectListener)
        authorsView = view.findViewById(R.id.dropdown)
        authorsView?.setOnClickListener(this)
        authorsLayout = view.findViewById(R.id.authors_layout)
        authorNameView = view.findViewById(R.id.author_name)
        bottomDivider = view.findViewById(R.id.bottom_divider)
        authorAvatar = view.findViewById(R.id.avatar)
        arrowView = view.findViewById(R.id.icon_arrow)
        authorsList = view.findViewById(R.id.authors_list)
        // This button and the close button both report to onClick, which tells them apart by id.
        view.findViewById<View>(R.id.posting_close_button).apply { setOnClickListener(this@HeaderPostingView) }
        closeButton = view.findViewById(R.id.close)
        closeButton?.apply { setOnClickListener(this@HeaderPostingView) }
        authorsList?.apply {
            setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).setOrientation(LinearLayoutManager.HORIZONTAL).build()
            setAdapter(authorsAdapter)
            setSwipeRefreshEnabled(false)
            recyclerView.addItemDecoration(BoundariesSpacesItemDecoration(0, Screen.dp(4f), true))
        }
        emptyView = view.findViewById(R.id.empty)
        // Called last so the presenter can call back into setAuthor and the other methods with
        // every view bound.
        presenter?.onViewCreated()
    }

    fun setPresenter(presenter: PostingContracts.HeaderPresenter?) {
        this.presenter = presenter
    }

    override fun setAuthor(author: Target) {
        // If the author is not yet in the adapter's list, selectTarget changes nothing, so add it
        // first with addAuthor.
        authorsAdapter?.selectTarget(author)
        authorAvatar?.load(author.photo)
        authorNameView?.setText(author.name)
        // Reassigning layoutParams makes the new weight and width take effect.
        val params = authorNameView?.layoutParams as? LinearLayout.LayoutParams
        params?.weight = 1f
        params?.width = LinearLayout.LayoutParams.WRAP_CONTENT
        authorNameView?.apply {
            params?.let { this.layoutParams = it }
        }
    }

    override fun isAuthorsEnabled(): Boolean = authorsEnabled

    fun setAuthorsEnabled(enabled: Boolean) {
        authorsEnabled = enabled
    }

    override fun setCloseButtonEnabled(enabled: Boolean, animated: Boolean) {
        closeButton?.apply {
            // Only a change from disabled to enabled with animated set shows the pressed state,
            // and only for 250 ms.
            if (!isEnabled && enabled && animated) {
                isPressed = true
                // The delayed lambda reads the field, so after releaseViews it does nothing.
                postDelayed({ closeButton?.isPressed = false }, 250)
            }
        }
        closeButton?.isEnabled = enabled
        closeButton?.apply {
            // The tint is the accent color when enabled and the secondary icon color when
            // disabled.
            setImageTintMode(if (enabled) R.color.accent else R.color.icon_secondary)
        }
    }

    override fun addAuthor(author: Target) {
        authorsAdapter?.addItems(listOf(author))
    }

    override fun showAuthorsList() {
        authorsList?.showList()
    }

    override fun disableAuthorSelection() {
        // The arrow is hidden and dropdown taps are blocked, so the author list can no longer be
        // opened from here.
        arrowView?.apply { ViewExt.setVisible(this, false) }
        authorsView?.isClickable = false
    }

    fun releaseViews() {
        // The presenter is told before the views are dropped, so it can still reach them in
        // onViewDestroyed.
        presenter?.onViewDestroyed()
        closeButton = null
        arrowView = null
        authorsView = null
        authorsLayout = null
        authorAvatar = null
        authorNameView = null
        authorsList = null
        emptyView = null
    }

    override fun setEmptyViewVisible(visible: Boolean, animated: Boolean) {
        if (animated) {
            // Fades through the system short animation time; the non-animated path below toggles
            // visibility at once.
            V.setVisibility(emptyView, if (visible) View.VISIBLE else View.GONE, true, shortAnimTime)
        } else {
            emptyView?.let { ViewExt.setVisible(it, visible) }
        }
    }

    override fun setDropdownVisible(visible: Boolean, animated: Boolean) {
        if (animated) {
            V.setVisibility(authorsView, if (visible) View.VISIBLE else View.GONE, true, shortAnimTime)
        } else {
            authorsView?.let { ViewExt.setVisible(it, visible) }
        }
    }

    override fun getAuthorsList(): RecyclerPaginatedView? = authorsList

    override fun alignAuthorNameToBottom() {
        (authorNameView?.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
            // Half the action bar height, for example 28dp for a 56dp bar.
            bottomMargin = actionBarSize / 2
            authorNameView?.layoutParams = this
        }
        bottomDivider?.let { ViewExt.setVisible(it, true) }
        closeButton?.isEnabled = true
    }

    /**
     * Returns the same presenter that setPresenter stored.
     */
    fun getListener() = presenter

    /**
     * Throws if a non-null presenter does not implement BaseContract.Presenter.
     */
    fun getPresenter(): BaseContract.Presenter? = presenter as BaseContract.Presenter?

    override fun showAuthorsLayout() {
        // The layout starts collapsedOffset above the top and moves down by collapsedOffset +
        // actionBarSize, ending at y = actionBarSize; for example, with collapsedOffset 100 and a
        // 56 bar it goes from -100 to 56.
        authorsLayout?.y = -collapsedOffset
        headerAnimator = authorsLayout?.animate()
            ?.setDuration(250)
            ?.setInterpolator(showInterpolator)
            ?.setListener(showAuthorsLayoutAnimatorListener)
            ?.translationYBy(
                collapsedOffset + actionBarSize
            )
            ?.withLayer()
        headerAnimator?.start()
        // The arrow goes from 0° to 180° to point the other way while the list is open.
        arrowView?.rotation = 0f
        arrowAnimator = arrowView?.animate()
            ?.setDuration(250)
            ?.rotation(180f)
            ?.withLayer()
        arrowAnimator?.start()
    }

    override fun hideAuthorsLayout() {
        // The move is relative to the current y and has no reset first; from y = actionBarSize it
        // ends at -(collapsedOffset + expandedOffset), for example 56 − (100 + E + 56) = −100 − E.
        headerAnimator = authorsLayout?.animate()
            ?.setDuration(250)
            ?.setInterpolator(hideInterpolator)
            ?.setListener(hideAuthorsLayoutAnimatorListener)
            ?.translationYBy(
                -(collapsedOffset + expandedOffset + actionBarSize)
            )
            ?.withLayer()
        headerAnimator?.start()
        // From 180° to 360°, which looks the same as the 0° that show starts from.
        arrowView?.rotation = 180f
        arrowAnimator = arrowView?.animate()
            ?.setDuration(250)
            ?.rotation(360f)
            ?.withLayer()
        arrowAnimator?.start()
    }

    override fun resetAuthorsLayout() {
        // Cancelling fires the listeners' onAnimationCancel, so authorsEnabled returns to true,
        // and a running hide still makes the layout invisible.
        headerAnimator?.cancel()
        arrowAnimator?.cancel()
        // Puts the layout back at the collapsed start position that showAuthorsLayout also uses.
        authorsLayout?.y = -collapsedOffset
        arrowView?.rotation = 0f
    }

    override fun onClick(view: View?) {
        // Clicks from any other id are ignored.
        when (view?.id) {
            R.id.dropdown -> presenter?.onDropdownClick()
            R.id.posting_close_button -> presenter?.onPostingCloseClick()
            R.id.close -> presenter?.onCloseButtonClick()
        }
    }

    private companion object {
        /**
         * Read once from the application context when the companion is first used, and shared by
         * every instance.
         */
        private val shortAnimTime = AppContextHolder.context.resources.getInteger(android.R.integer.config_shortAnimTime)
    }
}
