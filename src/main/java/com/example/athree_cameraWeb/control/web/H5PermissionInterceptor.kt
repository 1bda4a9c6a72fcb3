/*
 * Asks for the Android permissions a web page requests, using XXPermissions on the current top
 * activity.
 */
package com.example.athree_cameraWeb.control.web

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.permissions.XXPermissions
import com.just.agentweb.PermissionInterceptor

/**
 * 请求H5所需的Android权限
 */
class H5PermissionInterceptor : PermissionInterceptor {

    override fun intercept(url: String, permissions: Array<String>, action: String): Boolean {
        XXPermissions.with(ActivityUtils.getTopActivity())
                .permission(permissions)
                .request(null)
        // The result always comes back false: the request above has no callback and is not
        // awaited.
        return false
    }

}
