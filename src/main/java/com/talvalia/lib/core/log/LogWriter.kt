package com.talvalia.lib.core.log

import com.elvishew.xlog.printer.file.writer.SimpleWriter
import java.io.File

/** Writes lines as they come; a new file starts with a header naming it. */
class LogWriter : SimpleWriter() {
    override fun onNewFileCreated(file: File) {
        super.onNewFileCreated(file)
        appendLog("==== ${file.name} ====")
    }
}
