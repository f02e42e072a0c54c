/*
 * Returns the user's phone number to a web app, after the user has allowed it. execute parses the
 * app id and calls showPermissionDialog. If PHONE is already granted, the number is requested at
 * once; otherwise a confirmation sheet is shown first. Confirming requests the number and records
 * the grant, while denying or cancelling sends VKWebAppGetPhoneNumberFailed with USER_DENIED.
 * requestPhoneNumber sends either the signed result or an error mapped from the throwable. init
 * must run first, because bridge, disposables and context all come from it.
 */
package com.vk.webapp.commands

import android.support.v4.app.FragmentActivity
import com.vk.api.account.AccountGetPhoneNumber
import com.vk.api.account.AccountGetSignedData
import com.vk.common.view.tips.ConfirmationBottomSheetDialog
import com.vk.webapp.dialogs.PermissionBottomSheetDialog
import com.vk.webapp.helpers.VkAppsErrors
import io.reactivex.functions.Consumer
import org.json.JSONObject

class VkUiGetPhoneNumberCommand : VkUiBaseCommand() {
    private var appId: Int = 0

    private fun buildPhoneNumberResult(signedData: AccountGetSignedData.SignedData): JSONObject =
            JSONObject().apply {
                // The payload carries sign and phone_number. buildEvent then adds request_id and
                // wraps it as VKWebAppGetPhoneNumberResult.
                put("sign", signedData.sign)
                put("phone_number", signedData.phoneNumber)
            }.let { data -> buildEvent("VKWebAppGetPhoneNumberResult", data) }

    private fun showPermissionDialog() {
        // Without an activity context, no dialog is shown and no event or error goes back to the
        // web app.
        if (context !is FragmentActivity) return

        if (permissionsHandler?.isGranted(VkUiPermissionsHandler.Permissions.PHONE) == true) {
            requestPhoneNumber()
        } else {
            with(PermissionBottomSheetDialog.create(context!!)) {
                setConfirmationListener(object : ConfirmationBottomSheetDialog.ConfirmationListener {
                    override fun onConfirm() {
                        requestPhoneNumber()
                        permissionsHandler?.grant(VkUiPermissionsHandler.Permissions.PHONE)
                        analytics?.logEvent("get_phone_number", "allow")
                    }

                    override fun onDeny() {
                        bridge?.let {
                            it.sendError("VKWebAppGetPhoneNumberFailed", VkAppsErrors.Client.USER_DENIED.toJson(requestId))
                        }
                        analytics?.logEvent("get_phone_number", "deny")
                    }

                    override fun onCancel() {
                        bridge?.let {
                            it.sendError("VKWebAppGetPhoneNumberFailed", VkAppsErrors.Client.USER_DENIED.toJson(requestId))
                        }
                        analytics?.logEvent("get_phone_number", "deny")
                    }
                })
                show((this@VkUiGetPhoneNumberCommand.context as FragmentActivity).supportFragmentManager, "")
                analytics?.logEvent("get_phone_number", "show")
            }
        }
    }

    private fun requestPhoneNumber() {
        // If disposables is still null, the safe call skips the whole argument, so the request is
        // never subscribed.
        disposables?.add(AccountGetPhoneNumber(appId).toObservable().subscribe(
                Consumer<AccountGetSignedData.SignedData> { signedData ->
                    bridge?.let {
                        it.sendEvent(buildPhoneNumberResult(signedData))
                    } }, Consumer<Throwable> { throwable ->
            bridge?.let {
                it.sendError("VKWebAppGetPhoneNumberFailed", VkAppsErrors.fromThrowable(throwable, requestId))
            }
        } ))
    }

    override fun execute(data: String?) {
        // Null data gives app id 0, while a non-numeric string makes toInt throw
        // NumberFormatException.
        appId = data?.toInt() ?: 0
        showPermissionDialog()
    }

    companion object
}
