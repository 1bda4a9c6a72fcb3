package com.talvalia.lib.core.utils

import com.elvishew.xlog.XLog

/**
 * Logs through XLog (set up by the core AppInitializer: logcat and files). The messages are joined
 * with spaces.
 */
object JLog {
    private fun join(msg: Array<out Any?>) = msg.joinToString(" ")

    @JvmStatic
    fun d(tag: String, vararg msg: Any?) = XLog.tag(tag).d(join(msg))

    @JvmStatic
    fun i(tag: String, vararg msg: Any?) = XLog.tag(tag).i(join(msg))

    @JvmStatic
    fun e(tag: String, vararg msg: Any?) = XLog.tag(tag).e(join(msg))

    /** Logs under the default tag and returns the text, so it can be logged again under another. */
    @JvmStatic
    fun e(msg: String?): String = msg.toString().also { XLog.e(it) }
}
