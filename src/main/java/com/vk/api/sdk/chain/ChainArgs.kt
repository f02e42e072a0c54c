package com.vk.api.sdk.chain

/**
 * What the handlers of a chain add to the call's next attempt: a captcha answer, the user's
 * confirmation or the token's confirmation hash.
 */
class ChainArgs {
    var captchaSid: String? = null
    var captchaKey: String? = null
    var userConfirmed: Boolean = false
    var confirmationHash: String? = null
}
