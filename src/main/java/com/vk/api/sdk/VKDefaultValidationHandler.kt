package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.ui.VKConfirmationActivity
import com.vk.api.sdk.utils.VKValidationLocker

/**
 * Answers the server's validation requests on the calling (network) thread. A confirmation opens
 * VKConfirmationActivity and waits for its answer. Phone and redirect validation need the sign-in
 * service, which the app does not have, so they fail.
 */
class VKDefaultValidationHandler(private val context: Context) : VKApiValidationHandler {
    override fun handleConfirmation(str: String, validationCallback: ValidationCallback<Boolean>) {
        VKValidationLocker.lock()
        VKConfirmationActivity.showConfirmation(context, str)
        VKValidationLocker.await()
        validationCallback.success(VKConfirmationActivity.isConfirmed())
    }

    override fun handlePhoneValidation(str: String, validationCallback: ValidationCallback<String>) {
        validationCallback.fail()
    }

    override fun handleRedirectValidation(str: String, validationCallback: ValidationCallback<ValidationResult>) {
        validationCallback.fail()
    }
}
