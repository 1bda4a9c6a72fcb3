/*
 * Singleton holding app-wide state: two strings kept in the default MMKV store, plus lazily built
 * streams for web-bridge messages, location, sensor readings and refresh signals.
 */
package com.example.athree_cameraWeb.global

import androidx.lifecycle.MutableLiveData
import com.baidu.location.BDLocation
import com.example.athree_cameraWeb.control.web.WebData
import com.talvalia.lib.core.ext.string
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 描述：应用程序数据
 */
object AppData {

    val kv = MMKV.defaultMMKV()

    var h5Version by kv.string()

    var h5Pathname by kv.string()

    /**
     * With no replay, anything emitted before a collector subscribes is lost.
     */
    val jsBridge by lazy { MutableSharedFlow<WebData>() }

    val jsCallback by lazy { MutableSharedFlow<WebData>() }

    /**
     * LiveData keeps the latest value, so observers that attach late still receive it.
     */
    val location by lazy { MutableLiveData<BDLocation>() }

    val lightSensor by lazy { MutableLiveData<Float>() }

    val pressureSensor by lazy { MutableLiveData<Float>() }

    val gyroscopeSensor by lazy { MutableLiveData<FloatArray>() }

    val shareApplets by lazy { MutableLiveData<Int>() }

    val webRefresh by lazy { MutableSharedFlow<Any>() }

}
