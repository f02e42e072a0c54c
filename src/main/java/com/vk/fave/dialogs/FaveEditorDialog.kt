package com.vk.fave.dialogs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.api.fave.FaveAddTag
import com.vk.api.fave.FaveEditTag
import com.vk.attachpicker.events.NotificationCenter
import com.vk.core.fragments.BaseFragment
import com.vk.fave.entities.FaveTag
import io.reactivex.disposables.Disposable

/**
 * The fave tag editor: a new tag (start mode 0) or the tag of "tag_key" renamed (start mode 1).
 * Enter or the save button saves; the saved tag is the screen's result ("tag_key") and NotificationCenter's event 1204.
 */
class FaveEditorDialog : BaseFragment() {
    private lateinit var nameView: EditText
    private var tag: FaveTag? = null
    private var saving: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fave_editor, container, false)
        tag = if (arguments?.getInt("start_mode") == 1) arguments?.getParcelable("tag_key") else null
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(if (tag == null) R.string.fave_tag_new else R.string.fave_tag_edit)
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        nameView = view.findViewById(R.id.fave_editor_name)
        nameView.setText(tag?.name)
        nameView.setOnKeyListener(EnterKeyListener(this))
        val handler = FaveEditorClickHandler(this)
        view.findViewById<View>(R.id.fave_editor_save).setOnClickListener { handler(it) }
        return view
    }

    /** Saves the name (a blank one is not saved), then closes with the saved tag. */
    fun save() {
        val name = nameView.text.toString().trim()
        if (name.isEmpty() || saving != null) return
        val edited = tag
        val request = if (edited == null) FaveAddTag(name).toUiObservable()
        else FaveEditTag(edited.id, name).toUiObservable().map { FaveTag(edited.id, name) }
        saving = request.subscribe({
            setResult(Activity.RESULT_OK, Intent().putExtra("tag_key", it))
            NotificationCenter.getInstance().fireEvent(1204, it)
            finish()
        }, {
            saving = null
            nameView.error = it.message
        })
    }

    override fun onScreenDestroy() {
        saving?.dispose()
        super.onScreenDestroy()
    }
}
