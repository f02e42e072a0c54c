package com.vk.permission

import android.app.Activity
import android.app.Fragment
import pub.devrel.easypermissions.EasyPermissions

/**
 * A view-less fragment that the helper adds to an activity to ask for permissions and hear the
 * answer: all granted runs the callback, any denied hands the denied ones to the functions.
 */
class PermissionFragment : Fragment(), EasyPermissions.PermissionCallbacks {
    private class Request(val permissions: Array<String>, val callback: (() -> Unit)?, val functions: ((List<String>) -> Unit)?)

    private val requests = HashMap<Int, Request>()

    fun request(permissions: Array<String>, code: Int, message: Int, callback: (() -> Unit)?, functions: ((List<String>) -> Unit)?) {
        // Fragment requests need a code of 0 or more; -1 (no code) gets the highest free one.
        val requestCode = if (code >= 0) code else (0xff downTo 0).first { it !in requests }
        requests[requestCode] = Request(permissions, callback, functions)
        PermissionHelper.requestPermissionsFromFragment(this, requestCode, permissions, if (message == 0) -1 else message)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only a request granted in full runs the callback; a partial grant waits for the denial.
        if (perms.size == requests[requestCode]?.permissions?.size) {
            requests.remove(requestCode)?.callback?.invoke()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        requests.remove(requestCode)?.functions?.invoke(perms)
    }

    companion object {
        @JvmStatic
        fun get(activity: Activity): PermissionFragment? =
            activity.fragmentManager.findFragmentByTag("PermissionFragmentTag") as PermissionFragment?
    }
}
