/*
 * Loads a poll by owner, id and board flag, then builds its view: the question, the total votes,
 * and a row per answer. Until the user has chosen any answer each row is a button that votes;
 * afterwards each is a text row with share and votes. A vote, once accepted, loads the whole poll
 * again, so the view switches to results from the server's numbers. The loaded poll is kept for
 * the results action, and the companion's argument keys are shared by the other poll fragments.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ResultlessAPIRequest
import com.vk.api.polls.PollsGetById
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.navigation.Navigator
import io.reactivex.disposables.CompositeDisposable

/**
 * A poll: its question and answers. Until the user has voted a tap on an answer votes for it
 * (polls.addVote); then each answer shows its share and votes. The toolbar's action opens the results.
 */
class PollViewerFragment : BaseFragment() {
    class Builder(ownerId: Int, pollId: Int, isBoard: Boolean) : Navigator(PollViewerFragment::class.java) {
        init {
            args.putInt(OWNER_ID, ownerId)
            args.putInt(POLL_ID, pollId)
            args.putBoolean(IS_BOARD, isBoard)
        }

        fun withReferrer(ref: String?) = apply { args.putString(REF, ref) }
    }

    private val disposables = CompositeDisposable()
    /**
     * Null until the first load succeeds; handleMenuAction does nothing until then.
     */
    private var poll: PollsGetById.Result? = null
    private lateinit var question: TextView
    private lateinit var answers: LinearLayout
    private lateinit var votes: TextView

    /**
     * These read the arguments on each use and throw if the fragment has none.
     */
    private val ownerId get() = arguments!!.getInt(OWNER_ID)
    private val pollId get() = arguments!!.getInt(POLL_ID)
    private val isBoard get() = arguments!!.getBoolean(IS_BOARD)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.poll_viewer_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.poll_viewer_title)
        toolbar.menu.add(0, R.id.poll_menu_action, 0, R.string.poll_results)
        toolbar.setOnMenuItemClickListener(MenuClickListener(this))
        question = view.findViewById(R.id.poll_viewer_question)
        answers = view.findViewById(R.id.poll_viewer_answers)
        votes = view.findViewById(R.id.poll_viewer_votes)
        // Runs on each onCreateView, so a view created again fetches the poll again.
        load()
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun load() {
        // On failure only a toast shows, and the view keeps what it had.
        disposables.add(PollsGetById(ownerId, pollId, isBoard).toUiObservable().subscribe({ show(it) }, { ToastUtils.show(R.string.error) }))
    }

    private fun show(poll: PollsGetById.Result) {
        this.poll = poll
        question.text = poll.question
        votes.text = resources.getQuantityString(R.plurals.poll_votes, poll.votes, poll.votes)
        // The answers are rebuilt from scratch, so the reload after a vote does not add a second
        // set of rows.
        answers.removeAllViews()
        // A non-empty answerIds means the user has already voted; those are the chosen answers.
        val voted = poll.answerIds.isNotEmpty()
        for (answer in poll.answers) {
            if (voted) {
                val row = TextView(answers.context)
                val mark = if (answer.id in poll.answerIds) " ✓" else ""
                // The share is rounded to the nearest whole number, e.g. 33.4 gives 33 and 66.6
                // gives 67.
                row.text = getString(R.string.poll_answer_result, answer.text + mark, Math.round(answer.rate).toInt(), answer.votes)
                answers.addView(row)
            } else {
                val button = Button(answers.context)
                button.text = answer.text
                button.setOnClickListener { vote(answer.id) }
                answers.addView(button)
            }
        }
    }

    private fun vote(answerId: Int) {
        // One answer id per vote; the board flag goes as 1 or 0.
        val request = ResultlessAPIRequest("polls.addVote").param("owner_id", ownerId).param("poll_id", pollId)
            .param("answer_ids", answerId).param("is_board", if (isBoard) 1 else 0)
        // Success reloads the poll rather than patching the rows, so share and counts include the
        // new vote.
        disposables.add(request.toUiObservable().subscribe({ load() }, { ToastUtils.show(R.string.error) }))
    }

    /** Opens the poll's results by answer. */
    fun handleMenuAction() {
        val poll = poll ?: return
        // The answer ids go in the poll's order, along with the total votes that the results pass
        // on.
        PollResultsFragment.Builder(ownerId, pollId, isBoard, poll.answers.map { it.id }, poll.votes)
            .withReferrer(arguments?.getString(REF)).open(requireContext())
    }

    companion object {
        const val OWNER_ID = "owner_id"
        const val POLL_ID = "poll_id"
        const val IS_BOARD = "is_board"
        const val REF = "ref"
    }
}
