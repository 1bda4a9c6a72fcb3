/*
 * Defines a loading indicator that is started with create and stopped with cancel. obtain always
 * returns a CommonLoading for the given mode and view.
 */
package com.talvalia.lib.net.loading

import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.net.NetLoadingMode

abstract class Loading {

    companion object {
        fun obtain(loadingMode: NetLoadingMode, view: JNetView): Loading {
            return CommonLoading(loadingMode, view)
        }
    }

    abstract fun create()
    abstract fun cancel()
}
