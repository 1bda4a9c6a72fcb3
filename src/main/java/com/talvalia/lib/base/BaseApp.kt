package com.talvalia.lib.base

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.talvalia.lib.core.config.Constant

object BaseApp {
    /** The same holder as Constant.app. */
    @JvmStatic
    var app: Application
        get() = Constant.app
        set(value) {
            Constant.app = value
        }

    /** Holds the application and starts following its activities' lifecycles (top activity, stacks). */
    @JvmStatic
    fun bindLifecycleAndAuto(application: Application) {
        app = application
        Utils.init(application)
    }
}
