/*
 * Checks and requests Android runtime permissions for activities and fragments, and builds the
 * settings dialog shown when a permission is refused. The check-and-request entry points all end
 * in checkAndRequestPermissionsWithCallback, which runs the callback at once when every permission
 * is already held. When a permission is missing, it hands a PermissionRequestAction to a headless
 * PermissionFragment attached to the activity. That fragment is created on demand, and the action
 * reaches it only after a main-thread post has flushed the pending fragment transaction. The other
 * requests go straight to EasyPermissions, or to the platform when a fragment passes -1 as its
 * message.
 */
package com.vk.permission

import android.Manifest
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ContextExt
import java.util.LinkedList
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

object PermissionHelper {
    /**
     * These arrays are shared single instances, so callers must not write into them.
     * storagePermissions, writeStoragePermissions and storageOnlyPermissions each hold only
     * WRITE_EXTERNAL_STORAGE.
     */
    val cameraStoragePermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val cameraAudioStoragePermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val cameraAudioStorageLocationPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
    val audioCameraStoragePermissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val writeStoragePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val storageOnlyPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val contactsPermissions = arrayOf(Manifest.permission.READ_CONTACTS)
    val contactsAccountPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    val phoneStatePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    val audioStoragePermissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Sets the shared title and button texts and returns the same builder, so callers can keep
     * chaining and then build it.
     */
    private fun configureDialog(builder: AppSettingsDialog.Builder): AppSettingsDialog.Builder {
        with(builder) {
            setTitle(R.string.permissions_title)
            setPositiveButton(R.string.permissions_ok)
            setNegativeButton(R.string.permissions_cancel)
        }
        return builder
    }

    /**
     * A null activity makes this return without calling `functions`. If a fragment is already
     * attached, `functions` runs synchronously. Otherwise it runs later on the main thread.
     */
    private fun withPermissionFragment(activity: Activity?, functions: (PermissionFragment) -> Unit) {
        activity ?: return
        val permissionFragment = PermissionFragment.get(activity)
        if (permissionFragment != null) {
            functions(permissionFragment)
        } else {
            val permissionFragment = PermissionFragment()
            val fragmentManager = activity.fragmentManager
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. It is queued, not applied, which is why the call below is deferred.
            fragmentManager.beginTransaction().add(permissionFragment, "PermissionFragmentTag").commitAllowingStateLoss()
            // FragmentManager операции выполняем асинхронно
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // ошибки отложенной транзакции игнорируем
                try {
                    // This forces the queued add to finish before the fragment is used. Any
                    // exception here or from `functions` is swallowed, and `functions` then never
                    // runs.
                    fragmentManager.executePendingTransactions()
                    functions(permissionFragment)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * The three overloads differ only in the host type given to the builder. Each one returns an
     * unbuilt builder.
     */
    fun settingsDialogForActivity(activity: Activity): AppSettingsDialog.Builder {
        return configureDialog(AppSettingsDialog.Builder(activity))
    }

    fun settingsDialogForFragment(fragment: Fragment): AppSettingsDialog.Builder {
        return configureDialog(AppSettingsDialog.Builder(fragment))
    }

    fun settingsDialogForFragmentImpl(fragment: FragmentImpl): AppSettingsDialog.Builder {
        return configureDialog(AppSettingsDialog.Builder(fragment))
    }

    fun requestPermissionsWithMessage(host: Activity, code: Int, permissions: Array<String>, @StringRes message: Int) {
        // The message resource id is resolved to text here and passed as the rationale. The shared
        // ok and cancel strings label its buttons.
        EasyPermissions.requestPermissions(host, host.resources.getString(message), R.string.permissions_ok, R.string.permissions_cancel, code, *permissions)
    }

    fun requestPermissionsFromFragment(host: Fragment, code: Int, permissions: Array<String>, @StringRes message: Int) {
        // A message of -1 skips the rationale and asks the platform directly. Below API 23 nothing
        // is requested at all.
        if (message == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                host.requestPermissions(permissions, code)
            }
        } else {
            EasyPermissions.requestPermissions(host, host.resources.getString(message), code, *permissions)
        }
    }

    fun requestPermissionsFromFragmentImpl(host: FragmentImpl, code: Int, permissions: Array<String>, @StringRes message: Int) {
        EasyPermissions.requestPermissions(host, host.resources.getString(message), code, *permissions)
    }

    /**
     * Only permissions not yet granted are checked. For example, with CAMERA granted and
     * RECORD_AUDIO refused, only RECORD_AUDIO is tested. An empty or fully granted list is passed
     * on as an empty list.
     */
    fun isAnyPermissionPermanentlyDenied(host: Activity, permissions: List<String>): Boolean {
        // учитываем только разрешения, которые ещё не выданы
        val isSecondTime = LinkedList<String>()
        for (permission in permissions) {
            if (!EasyPermissions.hasPermissions(host, permission)) {
                isSecondTime += permission
            }
        }
        return EasyPermissions.somePermissionPermanentlyDenied(host, isSecondTime)
    }

    /**
     * Returns true at the first permission that is not granted. An empty array yields false.
     */
    fun isAnyPermissionMissing(host: Activity, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (!EasyPermissions.hasPermissions(host, permission)) {
                return true
            }
        }
        return false
    }

    fun checkAndRequestPermissions(activity: Activity?,
                                   permissions: Array<String>,
                                   code: Int,
                                   @StringRes message: Int,
                                   callback: (() -> Unit)?): Boolean {
        // Same as the WithCallback variant, but with no handler for the list of permissions.
        return checkAndRequestPermissionsWithCallback(activity, permissions, code, message, callback, null)
    }

    /**
     * Returns true only when the activity is non-null and holds every permission. The callback
     * then runs synchronously before returning. A false result means a request was scheduled, or
     * nothing happened if the activity was null.
     */
    fun checkAndRequestPermissionsWithCallback(activity: Activity?,
                                               permissions: Array<String>,
                                               code: Int,
                                               @StringRes message: Int = 0,
                                               callback: (() -> Unit)? = null,
                                               functions: ((List<String>) -> Unit)? = null): Boolean {
        var hasPermissions = false
        if (activity != null) {
            hasPermissions = PermissionHelper.hasPermissions(activity, permissions)
        }
        if (hasPermissions) {
            if (callback != null) {
                callback()
            }
        } else {
            withPermissionFragment(activity, PermissionRequestAction(permissions, code, message, callback, functions))
        }
        return hasPermissions
    }

    /**
     * Returns `true` if the app already has permission to access specified groups of permissions.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        return EasyPermissions.hasPermissions(context, *permissions)
    }

    fun checkAndRequestPermissionsFromContextNoCode(context: Context?,
                                                    permissions: Array<String>,
                                                    @StringRes messageId: Int,
                                                    callback: (() -> Unit)?,
                                                    functions: ((List<String>) -> Unit)?): Boolean {
        // A null context leads to a null activity, so the call returns false without requesting
        // anything.
        val activity = if (context != null) ContextExt.toActivity(context) else null
        // Passes -1 as the request code.
        return checkAndRequestPermissionsWithCallback(activity, permissions, -1, messageId, callback, functions)
    }

    fun checkAndRequestPermissionsFromContext(context: Context?,
                                              permissions: Array<String>,
                                              code: Int,
                                              @StringRes message: Int): Boolean {
        // Passes null for both the callback and the permission-list handler.
        return checkAndRequestPermissionsFromContextWithCallback(context, permissions, code, message, null, null)
    }

    fun checkAndRequestPermissionsFromContextWithCallback(context: Context?,
                                                          permissions: Array<String>,
                                                          code: Int,
                                                          @StringRes message: Int = 0,
                                                          callback: (() -> Unit)? = null,
                                                          functions: ((List<String>) -> Unit)? = null): Boolean {
        val activity = if (context != null) ContextExt.toActivity(context) else null
        return checkAndRequestPermissionsWithCallback(activity, permissions, code, message, callback, functions)
    }
}
