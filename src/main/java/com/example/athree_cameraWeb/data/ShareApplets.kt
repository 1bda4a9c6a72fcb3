package com.example.athree_cameraWeb.data

/**
 * webpageUrl：string -分享类型为网页时需要 兼容低版本的网页链接
 * miniprogramType：number -分享类型为小程序时需要 小程序的版本 0正式 1开发 2体验版 示例:0
 * userName：string -分享类型为小程序时需要 小程序原始id 示例:<MINI_PROGRAM_ID>
 * path：string -分享类型为小程序时需要 web item img 不适用
 * title：string 标题 示例: 我是一个标题
 * description：string 描述 示例: 我是一个描述
 * thumbData：string 如果 本地路径 兼容低版本的图片 示例: 如果 http网络路径 兼容低版本的网页链接
 */
data class ShareApplets(
    var webpageUrl: String? = null,
    var miniprogramType: Int = 0,
    var userName: String? = null,
    var path: String? = null,
    var title: String? = null,
    var description: String? = null,
    var thumbData: String? = null
)
