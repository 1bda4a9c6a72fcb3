/*
 * Names XLog's files by each entry's local date, so a new day starts a new file.
 */
package com.talvalia.lib.core.log

import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One log file a day: yyyy-MM-dd.log */
class LogFileNameGenerator : FileNameGenerator {
    /**
     * true makes the printer ask for a name again for each entry.
     */
    override fun isFileNameChangeable() = true

    override fun generateFileName(logLevel: Int, timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp)) + ".log"
}
