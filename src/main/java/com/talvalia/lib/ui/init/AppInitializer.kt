/*
 * Runs at app startup through androidx.startup and passes the Application to CameraInitializer.
 */
package com.talvalia.lib.ui.init

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class AppInitializer : Initializer<Any> {
     override fun create(context: Context): Any {
        // Only an Application context triggers setup; any other context leaves the camera and
        // picture setup skipped.
        if (context is Application)
            init(context)
        return "null"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun init(application: Application) {
        CameraInitializer.init(application)
    }
}
