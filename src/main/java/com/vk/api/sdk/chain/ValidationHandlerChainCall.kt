/*
 * Turns the server's captcha and confirmation errors into answers for a retry: handle blocks until
 * the user answers, puts that answer into ChainArgs and returns true, and the RetryChainCall loop
 * then repeats the inner call with those args.
 */
package com.vk.api.sdk.chain

import com.vk.api.sdk.ValidationCallback
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.ui.VKCaptchaActivity
import java.util.concurrent.CountDownLatch

/**
 * Answers the server's captcha and confirmation requests, then repeats the inner call with the
 * answer, up to retryCount times. An unanswered request, or any other error, is thrown on.
 */
class ValidationHandlerChainCall<T>(manager: VKApiManager, retryCount: Int, chain: ChainCall<T?>) : RetryChainCall<T>(manager, retryCount, chain) {
    override fun handle(e: VKApiExecutionException, args: ChainArgs): Boolean {
        when (e.code) {
            VKApiExecutionException.CAPTCHA_NEEDED -> {
                // askCaptcha blocks until the captcha screen closes; a cancel gives null, so
                // handle returns false and the error is thrown on instead of retried.
                args.captchaKey = VKCaptchaActivity.askCaptcha(manager.config.context, e.error.optString("captcha_img")) ?: return false
                args.captchaSid = e.error.optString("captcha_sid")
                return true
            }
            VKApiExecutionException.CONFIRMATION_REQUIRED -> {
                val handler = manager.config.validationHandler
                // Turns the handler's callback into a blocking answer; fail or a false answer
                // leaves userConfirmed false, and the error is thrown on.
                args.userConfirmed = await<Boolean> { handler.handleConfirmation(e.error.optString("confirmation_text"), it) } == true
                return args.userConfirmed
            }
            else -> return false
        }
    }

    /**
     * Blocks until the asker calls success or fail; if it calls neither, the thread waits
     * indefinitely. A fail returns null.
     */
    private fun <R> await(ask: (ValidationCallback<R>) -> Unit): R? {
        val answered = CountDownLatch(1)
        var answer: R? = null
        ask(object : ValidationCallback<R> {
            override fun success(result: R) {
                answer = result
                answered.countDown()
            }

            override fun fail() {
                answered.countDown()
            }
        })
        answered.await()
        return answer
    }
}
