/*
 * Builds the poll form from poll_editor_fragment, starting with two empty answer fields and
 * letting the user add more, up to MAX_ANSWERS. create() trims the inputs and drops empty answers,
 * and sends nothing unless there is a question and at least two answers. On success it returns a
 * Poll with the new id and owner under RESULT_POLL and finishes; on failure it shows a toast and
 * the form stays open. Callers open the screen through Launcher.create with an owner id and a ref.
 */
package com.vk.poll.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.vk.api.polls.PollsCreate
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.dto.polls.Poll
import com.vk.navigation.Navigator
import com.vk.poll.views.PollTimePickerView
import com.dalsaza.lite.R
import io.reactivex.disposables.CompositeDisposable

/**
 * A new poll: its question, two to ten answers, anonymous or not, and optionally the time its
 * voting ends. "Create" sends polls.create and gives the created Poll back as the screen's result
 * ("poll").
 */
class PollEditorFragment : BaseFragment() {

    class Launcher private constructor(args: Bundle) : Navigator(PollEditorFragment::class.java, args) {
        companion object {
            @JvmStatic
            fun create(ownerId: Int, ref: String) = Launcher(Bundle().apply {
                putInt(ARG_OWNER_ID, ownerId)
                putString(ARG_REF, ref)
            })
        }
    }

    private val disposables = CompositeDisposable()
    private lateinit var question: EditText
    private lateinit var answers: LinearLayout
    private lateinit var anonymous: CheckBox
    private lateinit var limitTime: CheckBox
    private lateinit var endTime: PollTimePickerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.poll_editor_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.poll_editor_title)
        toolbar.menu.add(R.string.poll_editor_create).setOnMenuItemClickListener {
            create()
            true
        }
        question = view.findViewById(R.id.poll_editor_question)
        answers = view.findViewById(R.id.poll_editor_answers)
        anonymous = view.findViewById(R.id.poll_editor_anonymous)
        limitTime = view.findViewById(R.id.poll_editor_limit_time)
        endTime = view.findViewById(R.id.poll_editor_time)
        // Two fields to begin with, the fewest a poll needs.
        repeat(2) { addAnswer() }
        val addAnswer = view.findViewById<View>(R.id.poll_editor_add_answer)
        addAnswer.setOnClickListener {
            addAnswer()
            // With 9 fields a tap makes 10 and hides the button, so no more than MAX_ANSWERS
            // fields can be added.
            addAnswer.visibility = if (answers.childCount < MAX_ANSWERS) View.VISIBLE else View.GONE
        }
        limitTime.setOnCheckedChangeListener { _, checked ->
            endTime.visibility = if (checked) View.VISIBLE else View.GONE
            if (!checked) {
                endTime.resetChooser()
            }
        }
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun addAnswer() {
        val answer = EditText(answers.context)
        // The hint number is one past the current count, so the third field added shows 3.
        answer.hint = getString(R.string.poll_editor_answer, answers.childCount + 1)
        answers.addView(answer)
    }

    private fun create() {
        val text = question.text.toString().trim()
        // Answers are trimmed and blank ones dropped, so three fields with one blank give two
        // options, and blanks never count toward the minimum of two.
        val options = (0 until answers.childCount).map { (answers.getChildAt(it) as EditText).text.toString().trim() }.filter { it.isNotEmpty() }
        if (text.isEmpty() || options.size < 2) {
            ToastUtils.show(R.string.poll_editor_incomplete)
            return
        }
        // Without arguments the owner id falls back to 0.
        val ownerId = arguments?.getInt(ARG_OWNER_ID) ?: 0
        // 0 is sent when the voting time is not limited; the picker is read only while the box is
        // checked.
        val endDate = if (limitTime.isChecked) endTime.getUnixTime() else 0L
        disposables.add(PollsCreate(ownerId, text, options, anonymous.isChecked, endDate).toUiObservable().subscribe({ id ->
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_POLL, Poll(id, ownerId, emptyList(), null)))
            finish()
        }, { ToastUtils.show(R.string.notifications_error) }))
    }

    companion object {
        private const val ARG_OWNER_ID = "owner_id"
        private const val ARG_REF = "ref"
        private const val MAX_ANSWERS = 10
        const val RESULT_POLL = "poll"
    }
}
