/*
 * Funnels the camera SDK's three operation outcomes into one lambda as a Result value, so callers
 * handle success, failure and connection errors in one place.
 */
package com.example.athree_cameraWeb.control.web

import com.arashivision.sdkcamera.camera.callback.ICameraOperateCallback

/**
 * 指令发送回调
 */
class CommonOperateResultImpl(private val onResult: (Result) -> Unit) : ICameraOperateCallback {

    override fun onSuccessful() {
        onResult.invoke(Result.SUCCESS)
    }

    override fun onFailed() {
        onResult.invoke(Result.FAILED)
    }

    override fun onCameraConnectError() {
        onResult.invoke(Result.ERROR)
    }

}
