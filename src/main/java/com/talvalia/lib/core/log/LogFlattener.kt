/*
 * Turns an XLog entry into one line of local time, short level name, tag and message, e.g.
 * "14:03:07.125 D/Net: connected"; a null tag or message prints as null.
 */
package com.talvalia.lib.core.log

import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A log line: time, level, tag and message. */
class LogFlattener : Flattener2 {
    override fun flatten(timeMillis: Long, logLevel: Int, tag: String?, message: String?): CharSequence =
        "${SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))} " +
                "${LogLevel.getShortLevelName(logLevel)}/$tag: $message"
}
