/*
 * Checks whether a package is installed by asking the application context's package manager for
 * its info. Overloads without flags pass zero, and isInstalled is true only when that info is
 * non-null.
 */
package com.vk.core.b

import android.content.pm.PackageInfo
import com.vk.core.util.AppContextHolder

object PackageManagerHelper {

    @JvmStatic
    fun isInstalled(packageName: String?): Boolean {
        return isInstalled(packageName, 0)
    }

    @JvmStatic
    fun isInstalled(packageName: String?, flags: Int): Boolean {
        return getPackageInfo(packageName, flags) != null
    }

    @JvmStatic
    fun getPackageInfo(packageName: String?): PackageInfo? {
        return getPackageInfo(packageName, 0)
    }

    @JvmStatic
    fun getPackageInfo(packageName: String?, flags: Int): PackageInfo? {
        return if (packageName.isNullOrEmpty()) {
            null
        } else {
            // Any exception from the lookup, such as a missing package, becomes null.
            try {
                AppContextHolder.context.packageManager.getPackageInfo(packageName, flags)
            } catch (exc: Exception) {
                null
            }

        }
    }

}
