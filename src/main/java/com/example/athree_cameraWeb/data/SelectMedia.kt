package com.example.athree_cameraWeb.data

/**
 * By default, 1 to 9 items can be picked, the camera is on, and videos are capped at 60 seconds.
 */
data class SelectMedia(
    // 请求码
    val requestCode: Int,
    // 请求类型选择图片 照片 视频
    val type: Int,
    // 选择数量总数
    val maxSelectNum:Int = 9,
    // 至少需要选择多少
    val minSelectNum: Int = 1,
    // 是否开启相机
    val openCamera: Boolean = true,
    // 最多选择多少秒内的视频
    val recordMaxSecond: Int = 60,
    // 最少选择多少秒的视频
    val recordMinSecond: Int  = 0,
    // 选择视频后的最大裁剪时长
    val videoMaxSecond: Int = 0,
    // 选择视频后的最少裁剪时长
    val videoMinSecond: Int = 0
)
