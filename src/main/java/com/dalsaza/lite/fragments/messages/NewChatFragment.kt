/*
 * Hosts NewChatComponent inside the vkim_screen layout for the user ids passed in the arguments,
 * and wires the toolbar to it. The toolbar's single menu item asks the component to create the
 * chat. The component answers through the Listener methods: they put the members count in the
 * subtitle and close the screen once the chat exists. The component is built in onCreateView,
 * saves its state along with the fragment and is destroyed with the view, so it lives between
 * those two calls.
 */
package com.dalsaza.lite.fragments.messages

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.im.ImEngineHolder
import com.vk.core.fragments.BaseFragment
import com.vk.im.ui.components.new_chat.NewChatComponent
import com.vk.navigation.Navigator

/** A new chat of the chosen members: the title is given, "Create" makes the chat (messages.createChat) and closes the screen. */
class NewChatFragment : BaseFragment(), NewChatComponent.Listener {
    private var component: NewChatComponent? = null
    private var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_screen, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.vkim_new_chat)
            // The string resource id is also the item id. This is the toolbar's single item, so
            // the click listener does not check which one was tapped.
            menu.add(0, R.string.vkim_create_chat, 0, R.string.vkim_create_chat).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                component?.createChat()
                true
            }
        }
        val content = view.findViewById<ViewGroup>(R.id.vkim_container)
        // With no arguments or no key, the component starts with no members.
        val userIds = arguments?.getIntArray(KEY_USER_IDS) ?: IntArray(0)
        component = NewChatComponent(requireContext(), ImEngineHolder.get(), userIds).apply {
            setListener(this@NewChatFragment)
            // State is restored before the view is created, and the same bundle is also handed to
            // createView.
            restoreState(savedInstanceState)
            content.addView(createView(inflater, content, null, savedInstanceState))
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in onCreateView.
        component?.saveState(outState)
    }

    override fun onDestroyView() {
        component?.destroy()
        // Clearing both turns later menu clicks and subtitle updates into no-ops through the safe
        // calls.
        component = null
        toolbar = null
        super.onDestroyView()
    }

    override fun onCountChanged(count: Int) {
        toolbar?.subtitle = getString(R.string.vkim_members_count, count)
    }

    // "Create" stays enabled: a blank title is answered by the component's toast.
    override fun onEnabledChanged(isEnabled: Boolean) = Unit

    override fun onPositionChanged(position: Int) = Unit

    override fun onSelectionChanged(position: Int) = Unit

    /**
     * The new dialog's id is not used; this callback just closes the screen.
     */
    override fun onChatCreated(dialogId: Int) = finish()

    companion object {
        const val KEY_USER_IDS = "user_ids"

        fun open(context: Context, userIds: IntArray) =
            Navigator(NewChatFragment::class.java, Bundle().apply { putIntArray(KEY_USER_IDS, userIds) }).open(context)
    }
}
