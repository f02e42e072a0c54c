/*
 * Lets the web page pick a contact. execute asks for READ_CONTACTS: a grant runs
 * ContactsPickerOpener, which starts the picker under request 21, and a denial sends the failed
 * event. onActivityResult looks up the picked contact's id and display name, then the first phone
 * number stored for that id, and sends both to the page. The hosting fragment hands every activity
 * result to each command, so this one filters on 21.
 */
package com.vk.webapp.commands

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import com.dalsaza.lite.R
import com.vk.permission.PermissionHelper
import org.json.JSONObject

/**
 * The page asks for a contact: with the contacts permission the contact picker opens (request 21),
 * and the picked contact's name and phone go back to the page, or its failure.
 */
class VkUiContactsCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        PermissionHelper.checkAndRequestPermissionsFromContextNoCode(context, arrayOf(Manifest.permission.READ_CONTACTS),
            R.string.vk_apps_contacts_permission, ContactsPickerOpener(this)) { sendFailed() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 21) return
        val uri = data?.data
        val resolver = context?.contentResolver
        // A cancelled pick, no uri or a detached context sends the failed event; returning it is
        // returning Unit.
        if (resultCode != Activity.RESULT_OK || uri == null || resolver == null) return sendFailed()
        var id: String? = null
        var name: String? = null
        // The use block closes the cursor, and only the first row is read. A null or empty cursor
        // leaves id null, which fails below.
        resolver.query(uri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) {
                id = it.getString(0)
                name = it.getString(1)
            }
        }
        if (id == null) return sendFailed()
        var phone: String? = null
        // A contact without a phone still gets a result. JSONObject.put with a null value removes
        // the key, so such a result has no "phone" key.
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)?.use {
            if (it.moveToFirst()) phone = it.getString(0)
        }
        bridge?.sendEvent(buildEvent("VKWebAppOpenContactsResult", JSONObject().put("name", name).put("phone", phone)))
    }

    private fun sendFailed() {
        bridge?.sendEvent(buildEvent("VKWebAppOpenContactsFailed", JSONObject()))
    }
}
