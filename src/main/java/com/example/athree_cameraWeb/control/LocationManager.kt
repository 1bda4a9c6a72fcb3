/*
 * Takes one location fix from the Baidu location SDK. startLocation registers this object as the
 * listener and starts the client. The first location delivered is posted to AppData.location, and
 * then the listener is removed and the client stopped, so another fix needs another startLocation
 * call.
 */
package com.example.athree_cameraWeb.control

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.example.athree_cameraWeb.global.AppData
import com.talvalia.lib.base.BaseApp

/**百度地图*/
object LocationManager : BDAbstractLocationListener() {


    /**
     * Created on first use; privacy consent is set before the client is built, and the options ask
     * for address details and GNSS.
     */
    private val locationClient: LocationClient by lazy {
        LocationClient.setAgreePrivacy(true)
        LocationClient(BaseApp.app).apply {
            val option = LocationClientOption()
            option.setIsNeedAddress(true)
            option.setOpenGnss(true)
            locOption = option
        }
    }

    fun startLocation() {
        locationClient.registerLocationListener(this)
        locationClient.start()
    }

    private fun stopLocation() {
        locationClient.unRegisterLocationListener(this)
        locationClient.stop()
    }


    override fun onReceiveLocation(location: BDLocation) {
        // postValue can be called off the main thread, and it delivers the location to observers
        // there.
        AppData.location.postValue(location)
        stopLocation()
    }
}
