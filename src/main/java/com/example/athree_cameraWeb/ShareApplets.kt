/*
 * Mutable share payload where every field is optional, defaulting to null, or 0 for
 * miniprogramType.
 */
package com.example.athree_cameraWeb

data class ShareApplets(
        var webpageUrl: String? = null,
        var miniprogramType: Int = 0,
        var userName: String? = null,
        var path: String? = null,
        var title: String? = null,
        var description: String? = null,
        var thumbData: String? = null
)
