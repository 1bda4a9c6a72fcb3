/*
 * Turns an XXPermissions result into one Boolean callback: on a grant it passes whether every
 * requested permission was granted, and on a denial it either opens the permission settings page
 * or shows a prompt.
 */
package com.example.athree_cameraWeb.port.impl

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.talvalia.lib.core.ext.toastD

class SimplePermissionCallback(
    private val onGranted: (Boolean) -> Unit,
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        onGranted.invoke(allGranted)
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        val topActivity = ActivityUtils.getTopActivity()
        // doNotAskAgain means the system dialog will not appear again, so only the settings page
        // can still grant the permissions.
        if (doNotAskAgain) {
            XXPermissions.startPermissionActivity(topActivity, permissions)
        } else {
            toastD("请授予权限")
        }
    }
}
