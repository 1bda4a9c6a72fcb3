package com.example.athree_cameraWeb.control.web

/**
 * 处理结果
 */
enum class Result(val value: Int) {

    //成功回调
    SUCCESS(0),

    //失败回调
    FAILED(-1),

    //异常回调
    ERROR(-2),

}
