/*
 * Fills a transfer form from the arguments that Builder packs: receiver id, shown name, amount,
 * comment and whether sending is enabled. On Send it posts money.sendTransfer with the receiver id
 * and the fields' current text. The request's subscription is kept in send. Success shows a toast
 * and closes the screen, and failure toasts the error's message. The subscription is disposed with
 * the view.
 */
package com.dalsaza.lite.fragments.money

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.dto.money.MoneyTransfer
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/** A money transfer to a user or a community: the amount and a comment, sent with money.sendTransfer. */
class CreateTransferFragment : BaseFragment() {
    private var send: Disposable? = null

    /** To [to] (shown as [profile]'s name), with the amount and comment filled in. */
    class Builder(to: Int, profile: UserProfile, amount: String, comment: String) : Navigator(CreateTransferFragment::class.java, Bundle().apply {
        putInt("to", to)
        putString("name", profile.fullName)
        putString("amount", amount)
        putString("comment", comment)
    }) {
        /** The receiver takes transfers. */
        fun setMoneyTransfer(transfer: MoneyTransfer?) = apply { args.putBoolean("enabled", transfer?.isEnabled() == true) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.money_transfer_fragment, container, false)
        // Arguments are required; the !! throws without them.
        val args = arguments!!
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.community_send_money)
            setNavigationIcon(R.drawable.ic_components_back)
            setNavigationOnClickListener { finish() }
        }
        view.findViewById<TextView>(R.id.money_transfer_to).text = args.getString("name")
        val amount = view.findViewById<EditText>(R.id.money_transfer_amount).apply { setText(args.getString("amount")) }
        val comment = view.findViewById<EditText>(R.id.money_transfer_comment).apply { setText(args.getString("comment")) }
        view.findViewById<View>(R.id.money_transfer_send).apply { isEnabled = args.getBoolean("enabled", true) }.setOnClickListener {
            // A tap is ignored while the previous subscription is not disposed. Before the first
            // tap, send is null, null == false is false, and the request goes ahead.
            if (send?.isDisposed == false) return@setOnClickListener
            val request = object : ApiRequest<Int>("money.sendTransfer") {
                // The response field is read as an int, 0 if absent; the success handler does not
                // use it.
                override fun parse(r: JSONObject) = r.optInt("response")
            }
            request.param("receiver_id", args.getInt("to"))
            // The amount is sent as typed text, with no parsing here.
            request.param("amount", amount.text.toString())
            request.param("comment", comment.text.toString())
            send = request.toUiObservable().subscribe({
                ToastUtils.show(R.string.money_transfer_sent)
                finish()
            }, { ToastUtils.show(it.message ?: "") })
        }
        return view
    }

    override fun onDestroyView() {
        // Disposing stops a late answer from toasting and calling finish after the view is gone.
        send?.dispose()
        super.onDestroyView()
    }
}
