package com.vk.webapp.commands

import android.content.Intent
import android.provider.ContactsContract
import com.dalsaza.lite.ViewUtils

// The fragment is a protected member of the command; the bytecode access is legal within this package.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class ContactsPickerOpener(val command: VkUiContactsCommand) : () -> Unit {
    override fun invoke() {
        ViewUtils.post(object : Runnable {
            override fun run() {
                val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                // With no fragment set, no picker starts and the bridge gets no reply.
                command.fragment?.run {
                    // 21 is the request code of the contact picker
                    startActivityForResult(intent, 21)
                }
            }
        })
    }
}
