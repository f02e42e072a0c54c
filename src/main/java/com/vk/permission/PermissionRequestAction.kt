package com.vk.permission

/** Asks the activity's permission fragment for the permissions, once the fragment is attached. */
internal class PermissionRequestAction(
    private val permissions: Array<String>,
    private val code: Int,
    private val message: Int,
    private val callback: (() -> Unit)?,
    private val functions: ((List<String>) -> Unit)?
) : (PermissionFragment) -> Unit {
    override fun invoke(fragment: PermissionFragment) = fragment.request(permissions, code, message, callback, functions)
}
