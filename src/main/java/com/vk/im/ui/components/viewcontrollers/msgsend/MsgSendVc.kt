/*
 * Owns the write bar's view from createView to destroyView. The typed text outlives the view in
 * pending, and each send's subscription sits in a CompositeDisposable that is cleared on destroy.
 */
package com.vk.im.ui.components.viewcontrollers.msgsend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.messages.MsgSendViaBgCmd
import com.vk.im.ui.R
import com.vk.navigation.ActivityLauncher
import io.reactivex.disposables.CompositeDisposable

/** The write bar of the dialog [dialogId]: "Send" sends the typed text (`MsgSendViaBgCmd`) and empties the field. */
class MsgSendVc(private val engine: ImEngine, private val launcher: ActivityLauncher, private val dialogId: Int) : IMsgSendVc {
    private val disposables = CompositeDisposable()
    private var edit: EditText? = null
    /**
     * Holds the text while no field is attached; createView copies it into the new field.
     */
    private var pending = ""

    /**
     * Reads the live field while a view exists, and the pending copy otherwise.
     */
    override var text: String
        get() = edit?.text?.toString() ?: pending
        set(value) {
            pending = value
            edit?.setText(value)
        }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vkim_msg_send, parent, false)
        val edit = view.findViewById<EditText>(R.id.writebar_edit).also { this.edit = it }
        edit.setText(pending)
        view.findViewById<View>(R.id.vkim_send).setOnClickListener {
            // Trimmed, so input made only of whitespace sends nothing and stays in the field.
            val text = edit.text.toString().trim()
            if (text.isNotEmpty()) {
                // The field is emptied before the command is submitted, so it clears at once even
                // if the send later fails.
                edit.setText("")
                disposables.add(engine.submitAsync(this, MsgSendViaBgCmd(dialogId, text)).subscribe({}, { e ->
                    Toast.makeText(launcher.context(), e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                }))
            }
        }
        return view
    }

    override fun destroyView() {
        // This must run before edit is nulled, since text reads the field only while edit is set.
        pending = text
        edit = null
        // clear() rather than dispose(), so the same container still accepts sends after a later
        // createView.
        disposables.clear()
    }
}
