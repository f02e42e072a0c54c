/*
 * Builds the search screen from the restore_search layout and starts a users.search request when
 * the query field reports a search action. Each result list replaces the rows of the one before,
 * and each row's click listener closes the screen with that user's id as the result. The screen
 * reads the access token from the arguments that Builder fills in, so it has to be opened through
 * Builder. Pending requests are held in one CompositeDisposable, which is disposed when the screen
 * is destroyed.
 */
package com.vk.search.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.users.UsersSearch
import com.vk.core.fragments.BaseFragment
import com.vk.navigation.Navigator
import io.reactivex.disposables.CompositeDisposable

/**
 * The account restore page's user search: the query (sent on Enter) finds users with the page's access
 * token (users.search); a tapped user closes the screen with its id ("user_id") as the result.
 */
class RestoreSearchFragment : BaseFragment() {
    /**
     * Holds every search request. Disposing it in onScreenDestroy stops late results from touching
     * the views.
     */
    private val disposables = CompositeDisposable()

    /**
     * Puts the token under KEY_ACCESS_TOKEN, the key that onCreateView reads back.
     */
    class Builder(accessToken: String) : Navigator(RestoreSearchFragment::class.java, Bundle().apply { putString(KEY_ACCESS_TOKEN, accessToken) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.restore_search, container, false)
        val results = view.findViewById<LinearLayout>(R.id.restore_search_results)
        val query = view.findViewById<EditText>(R.id.restore_search_query)
        // The event is null for a plain IME action, which is why the key code is read with ?.
        // here.
        query.setOnEditorActionListener { field, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // The !! calls throw if the fragment was opened without a token argument.
                disposables.add(UsersSearch(field.text.toString(), arguments!!.getString(KEY_ACCESS_TOKEN)!!).toUiObservable()
                        .subscribe({ users ->
                            results.removeAllViews()
                            users.forEach { user ->
                                val row = inflater.inflate(R.layout.restore_search_row, results, false) as TextView
                                row.text = user.fullName
                                row.setOnClickListener {
                                    setResult(Activity.RESULT_OK, Intent().putExtra("user_id", user.uid))
                                    finish()
                                }
                                results.addView(row)
                            }
                        }, {
                            // Any failure of the request only shows a short error toast. The
                            // earlier rows stay on screen.
                            Toast.makeText(field.context, R.string.error, Toast.LENGTH_SHORT).show()
                        }))
                // Returning true consumes the action. Other actions return false and keep their
                // default handling.
                true
            } else false
        }
        return view
    }

    override fun onScreenDestroy() {
        disposables.dispose()
        super.onScreenDestroy()
    }

    companion object {
        const val KEY_ACCESS_TOKEN = "access_token"
    }
}
