/*
 * Keeps the Application and registers itself with PictureAppMaster as the IApp, so the picture
 * selector library gets its context, selector engine and CameraX config from this object. init
 * must run before getAppContext, because application is lateinit.
 */
package com.talvalia.lib.ui.init

import android.app.Application
import android.content.Context
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import com.talvalia.lib.ui.utils.PictureSelectorEngineImp
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine

object CameraInitializer : IApp, CameraXConfig.Provider {
    lateinit var application: Application

    fun init(application: Application) {
        this.application = application
        initPicture()
    }

    private fun initPicture() {
        PictureAppMaster.getInstance().app = this
    }

    override fun getAppContext(): Context {
        return application
    }

    override fun getPictureSelectorEngine(): PictureSelectorEngine {
        // Each call returns a new engine instance.
        return PictureSelectorEngineImp()
    }

    override fun getCameraXConfig(): CameraXConfig {
        // Uses CameraX's default Camera2 configuration.
        return Camera2Config.defaultConfig()
    }
}
