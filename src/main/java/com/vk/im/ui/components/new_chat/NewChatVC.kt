/*
 * Shows one of three states of the new chat screen: progress, the member list or an error. It
 * keeps the title field in step with the shared model. Typing writes the title into the model and
 * reports whether it is non-blank. showContent lists the admin first, then the users, and reports
 * the count and the same enabled flag. Views exist only between createView and destroy, and every
 * update uses safe calls, so calls outside that span leave the screen untouched.
 */
package com.vk.im.ui.components.new_chat

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.im.ui.R

/** The new chat's view: the title field and the members (the account first), or the progress, or the error. */
class NewChatVC(private val context: Context, private val model: Model) {
    /**
     * Changes made before setCallback are not reported.
     */
    private var callback: VcCallback? = null
    private var titleView: EditText? = null
    private var membersView: TextView? = null
    private var progressView: View? = null
    private var errorView: TextView? = null

    fun setCallback(callback: VcCallback?) {
        this.callback = callback
    }

    fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.vkim_new_chat, parent, false)
        membersView = view.findViewById(R.id.vkim_members)
        progressView = view.findViewById(R.id.vkim_progress)
        errorView = view.findViewById(R.id.vkim_error_text)
        // The field is filled from the model before the watcher is added, so this setText reports
        // no change.
        titleView = view.findViewById<EditText>(R.id.vkim_chat_title).apply {
            setText(model.title)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    model.title = s.toString()
                    // Blank means empty or whitespace only; a title of two spaces disables
                    // creation.
                    callback?.onEnabledChanged(s.isNotBlank())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            })
        }
        return view
    }

    fun showLoading() = show(progress = true)

    fun showContent() {
        show(members = true)
        // The admin is always the first line. With two users the reported count is 3.
        val members = listOf(model.admin) + model.users
        membersView?.text = members.joinToString("\n") { it.title }
        callback?.onCountChanged(members.size)
        // Sent with the content so the enabled state matches the current title even if nothing was
        // typed since the view was made.
        callback?.onEnabledChanged(model.title.isNotBlank())
    }

    fun showError(error: Throwable) {
        show(error = true)
        // Falls back to the generic error string when the throwable has no message.
        errorView?.text = error.message ?: context.getString(R.string.vkim_error)
    }

    /**
     * Each caller sets exactly one flag, so one view is visible and the other two are gone.
     */
    private fun show(progress: Boolean = false, members: Boolean = false, error: Boolean = false) {
        progressView?.visibility = if (progress) View.VISIBLE else View.GONE
        membersView?.visibility = if (members) View.VISIBLE else View.GONE
        errorView?.visibility = if (error) View.VISIBLE else View.GONE
    }

    /**
     * Only views are dropped; the model and callback stay with this object.
     */
    fun destroy() {
        titleView = null
        membersView = null
        progressView = null
        errorView = null
    }
}
