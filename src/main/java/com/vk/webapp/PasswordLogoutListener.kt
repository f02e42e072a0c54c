package com.vk.webapp

import android.content.DialogInterface
import com.dalsaza.lite.auth.VKAccountManager

/** The logout confirmation's positive button: forgets the account. */
internal class PasswordLogoutListener(jsInterface: PasswordJsInterface) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        VKAccountManager.logout()
    }
}
