/*
 * Carries one message between the web page and Android: an event type code, a Result code, an
 * optional message and a payload, with companion factories that set the result code and leave
 * unused fields null.
 */
package com.example.athree_cameraWeb.control.web

/**
 * 用于与WebView交互数据传输
 */

data class WebData(

        //消息类型
        var type: Int,

        //回调结果，成功:0，失败:-1，异常:-2
        var result: Int,

        //消息
        var msg: String?,

        //数据
        var data: Any?,

) {
    companion object {
        fun create(type: Int, result: Result): WebData {
            return WebData(type, result.value, null, null)
        }

        /**
         * For example, success(GET_CAMERA_TYPE, x) gives type 80 and result 0.
         */
        fun success(type: EventType, data: Any?): WebData {
            return WebData(type.value, Result.SUCCESS.value, null, data)
        }

        fun success(type: Int, data: Any?): WebData {
            return WebData(type, Result.SUCCESS.value, null, data)
        }

        fun fail(type: Int): WebData {
            return WebData(type, Result.FAILED.value, null, null)
        }

        /**
         * Only this factory fills msg.
         */
        fun error(type: Int, msg: String?): WebData {
            return WebData(type, Result.ERROR.value, msg, null)
        }
    }
}
